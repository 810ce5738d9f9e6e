package com.zallador.is.health;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springframework.boot.actuate.health.AbstractHealthIndicator;
import org.springframework.boot.actuate.health.Health;

/**
 * Spring Boot health indicator with a name, an enabled flag and named string properties. All of
 * these can be written to an IData document and read back.
 */
public abstract class SagHealthIndicator extends AbstractHealthIndicator {

    public final static String STATUS_KEY = "status";
    public final static String EXCEPTION_KEY = "exception";

    /**
     * Disabled until enable() runs. Of the two constructors, only the one taking a name enables
     * it.
     */
    private boolean enabled = false;
    protected String indicatorName;
    /**
     * This is a HashMap, so properties come out of getAsIData in no fixed order.
     */
    private Map<String, SagHealthIndicatorProperty> properties = new HashMap<>();

    /**
     * Get the properties associated with this indicator
     * 
     * @return Map of HealthIndicator properties
     */
    public Map<String, SagHealthIndicatorProperty> getProperties(){
        return properties;
    }
    
    public enum STATUS {

        UP("UP"), DOWN("DOWN");
        String eValue = null;
        STATUS(String eValue) {
            this.eValue = eValue;
        }

        public String toString() {
            return eValue;
        }
    }

    /**
     * Leaves the name null and the indicator disabled until setName, enable or setFromIData sets
     * them.
     */
    public SagHealthIndicator() {
        // default constructor
    }

    public SagHealthIndicator(String indicatorName) {
        this.indicatorName = indicatorName;
        enable();
    }

    /**
     * Returns status of enabled/disabled for this HealthIndicator
     * @return 
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Disable this HealthIndicator
     */
    public void disable() {
        this.enabled = false;
    }

    /**
     * Enable this HealthIndicator
     */
    public void enable() {
        this.enabled = true;
    }
    
    /**
     * Equality is based on the indicator name
     * 
     * @param obj
     * @return 
     */
    @Override
    public boolean equals(Object obj){

        // Equality uses the name only, so indicators of different subclasses with the same name
        // are equal.
        if ( !(obj instanceof SagHealthIndicator) ) { return false; }
        SagHealthIndicator other = (SagHealthIndicator) obj;

        if (Objects.equals(other.getName(), this.getName())) {
            return true;
        }
        return false;
    }

    /**
     * Hashes the name, which equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(getName());
    }
    
    /**
     * AbstractHealthIndicator.health() calls this method. An exception thrown here makes Spring
     * report the indicator as DOWN.
     */
    public abstract void doHealthCheck(Health.Builder builder) throws SagHealthIndicatorException ;

    /**
     * Convert HealthIndicator and properties information to IData instance
     * 
     * @return an IData instance with HealthIndicator and properties info
     */
    public IData getAsIData() {
        IData data = IDataFactory.create();
        IDataCursor cursor = data.getCursor();
        cursor.insertAfter("classname", this.getClass().getName());
        cursor.insertAfter("name", indicatorName);
        // Stored as the string "true" or "false". setFromIData parses it back and treats any other
        // value as disabled.
        cursor.insertAfter("enabled", Boolean.toString(enabled));

        // Set the properties into the IData under the key "properties", which is an
        // IData document with the property key as the element key and an IData representation
        // of a SagHealthIndicatorProperty instance as the value.             
        Set<String> keys = this.properties.keySet();
        // The "properties" document is added even when there are no properties. The
        // "hasProperties" entry tells readers whether it has entries.
        IData prop = cursor.insertDataAfter("properties");
        IDataCursor cur = prop.getCursor();
        for ( String k : keys ) {
            SagHealthIndicatorProperty p = properties.get(k);
            IData pdata = p.getAsIData();
            cur.insertAfter(k, pdata);
        }
        cur.destroy();
        
        // Indicate whether there are properties defined for this indicator.
        cursor.insertAfter("hasProperties", properties.size()>0 ? "true":"false");
        cursor.destroy();
        return data;
    }

    /**
     * Sets the HealthIndicator and properties from the data in the provided IData 
     * instance.
     * 
     * @param data IData instance with HealthIndicator properties data
     */
    public void setFromIData ( IData data ) {

        IDataCursor cursor = data.getCursor();

        // Get the 'enabled' property
        if (cursor.first("enabled")) {
            // The value must be a String. new Boolean(String) yields true only for "true" in any
            // letter case, and false for anything else, including null. A missing "enabled" entry
            // also disables the indicator.
            this.enabled = new Boolean((String)cursor.getValue());
        } else {
            enabled = false;
        }
        
        // If there is no "name" entry, the current name is kept.
        if (cursor.first("name")) {
            this.indicatorName =(String)cursor.getValue();
        }
        
        // Get the properties and set them
        if ( cursor.first("properties") ) {
            SagHealthIndicatorProperty prty = null;
            IData prop = (IData)cursor.getValue();
            IDataCursor cur = prop.getCursor();
            while ( cur.next() ) {
                String key = cur.getKey();
                Object obj = cur.getValue();
                prty = null;
                if ( obj instanceof IData ) {
                    prty = new SagHealthIndicatorProperty();
                    prty.setFromIData((IData)obj);
                    properties.put(key, prty);
                }
            }
            cur.destroy();
        }
        cursor.destroy();
    }
    
    /**
     * Get the name of the HealthIndicator
     * 
     * @return name of the HealthIndicator
     */
    public String getName() {
        return indicatorName;
    }

    /**
     * Set the name of the HealthIndicator
     * @param name  Name for the HealthIndicator
     */
    public void setName(String name) {
        indicatorName = name;
    }

    /**
     * Given a property key, return the value associated with that key
     * for this HealthIndicator
     * 
     * @param key   String key used for property lookup
     * @return String value associated with the provided key
     */
    public String getProperty(String key) {
        // Returns null both when the key is absent and when the stored property has a null value.
        if (properties.containsKey(key)) {
            return properties.get(key).getValue();
        }
        return null;
    }

    /**
     * Set a property value using the provided key
     * 
     * @param key   String key for the property
     * @param value String value for the property
     */
    public void setProperty(String key, String value) {
        // A null key or null value is ignored without notice. An existing property is updated in
        // place rather than replaced.
        if ( key == null || value == null ) { return; }
        SagHealthIndicatorProperty property = properties.get( key );
        if ( property != null ) {
            property.setValue(value);
        } else {
            properties.put(key, new SagHealthIndicatorProperty(value, key));
        }
    }

    /**
     * Removes a property key and value associated with a HealthIndicator
     * 
     * @param key   Property key
     */
    protected void removeProperty(String key) {
        properties.remove(key);
    }

    /**
     * Perform validation on the given property key/value.
     * If client program adds new HealthIndicators to the system, they must
     * extend this class and implement a validateProperty method which will
     * validate the format of the provided property key and value.
     * 
     * If the property value is not required to conform to any specific format,
     * then this class should simply return true.
     * 
     * @param key
     * @param value
     * @return
     * @throws SagHealthIndicatorException
     */
    public abstract boolean validateProperty(String key, String value) throws SagHealthIndicatorException;

    /**
     * Put a description of the throwable, its cause chain and its message
     * into the map under the exception key.
     * 
     * @param map
     * @param t 
     */
    protected void reportException(Map<String, Object> map, Throwable t) {
        // For example, a RuntimeException with message "m" caused by an IOException gives
        // "java.lang.RuntimeException: java.io.IOException: m". Only the outer exception's message
        // is appended, written as "null" when it has none. This replaces any earlier entry under
        // EXCEPTION_KEY.
        StringBuilder sb = new StringBuilder();
        sb.append(t.getClass().getName());
        Throwable nested = t.getCause();
        while (nested != null) {
            sb.append(": ").append(nested.getClass().getName());
            nested = nested.getCause();
        }
        sb.append(": ").append(t.getLocalizedMessage());
        map.put(EXCEPTION_KEY, sb.toString());
    }

    /**
     * Validate that the incoming value string represents
     * an integer value between 0 and 100. If the string value contains
     * another character based value, return false.
     * 
     * @param propertyValue
     * @return true if String represents an integer between 0 and 100, false otherwise.
     * @throws SagHealthIndicatorException
     */
    protected boolean validatePercentPropertyValue(String propertyValue)
            throws SagHealthIndicatorException {

        // Only one- or two-character strings get past this check, so the accepted range is 1 to
        // 99. "100" fails here, while "0" and "-5" fail the sign check below. "+5" parses to 5 and
        // passes.
        if (propertyValue == null || propertyValue.length() == 0 || propertyValue.length() >= 3) {
            return false;
        }

        int pct = -1;
        try {
            pct = new Integer(propertyValue).intValue();
        } catch (Exception e) {
            return false;
        }
        if (pct <= 0) {
            return false;
        }

        return true;
    }

    /**
     * Validate that the incoming value string represents
     * an integer value greater than zero. If the string value contains
     * another character based value, return false.
     * 
     * @param propertyValue the property value to validate
     * @return true if String represents an integer greater than zero, false otherwise.
     * @throws SagHealthIndicatorException
     */
    protected boolean validateIntegerPropertyValue(String propertyValue)
            throws SagHealthIndicatorException {

        if (propertyValue == null || propertyValue.length() == 0) {
            return false;
        }

        int value = -1;
        try {
            // Values above Integer.MAX_VALUE, surrounding spaces and non-digits all throw while
            // parsing and yield false. The accepted range is therefore 1 to 2147483647, and the
            // declared exception is never thrown.
            value = new Integer(propertyValue).intValue();
        } catch (Exception e) {
            return false;
        }
        if (value <= 0) {
            return false;
        }

        return true;
    }

}
