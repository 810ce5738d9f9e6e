package com.zallador.is.health;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;

/**
 * A named string property of a health indicator, which saves to and loads from an IData document.
 */
public class SagHealthIndicatorProperty {

    public final static String KEY_KEY = "key";
    public final static String KEY_VALUE = "value";

    private String key;
    private String value;

    public SagHealthIndicatorProperty() {
        // filled by setFromIData
    }

    /**
     * @param value the property value
     * @param key   the property key
     */
    public SagHealthIndicatorProperty(String value, String key) {
        this.value = value;
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return an IData instance with the key and value of this property
     */
    public IData getAsIData() {
        IData data = IDataFactory.create();
        IDataCursor cursor = data.getCursor();
        cursor.insertAfter(KEY_KEY, key);
        cursor.insertAfter(KEY_VALUE, value);
        cursor.destroy();
        return data;
    }

    /**
     * Sets the key and value from the provided IData instance.
     *
     * @param data IData instance written by getAsIData
     */
    public void setFromIData(IData data) {
        IDataCursor cursor = data.getCursor();
        key = cursor.first(KEY_KEY) ? (String) cursor.getValue() : null;
        value = cursor.first(KEY_VALUE) ? (String) cursor.getValue() : null;
        cursor.destroy();
    }
}
