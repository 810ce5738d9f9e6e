/*
 * Static helpers that split flat property keys into per-group Properties and pass variable lookup
 * and replacement to the manager from DynamicVariablesManagerHolder. They also convert replaced
 * strings back to a value's original type and format bundle messages. Each manager-facing method
 * checks for a null manager and then returns the input unchanged, an empty map or null.
 */
package com.zallador.is.dynamicvariables;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

public class DynamicVariablesHelper
{

	/**
	 * Returns the part of a key before its first single dot, turning each doubled dot into one
	 * literal dot. For "a..b.c" it reads a, then ".." becomes "." with i skipping the second dot,
	 * then b, then stops at the lone dot before c, giving "a.b".
	 */
	private static String getGroupKey(String key)
	{
		StringBuffer temp = new StringBuffer();
		
		char[] chars = key.toCharArray();
		
		int length = chars.length;
		
		for(int i=0;i<length;i++)
		{
			char singleChar = chars[i];
			
			if (((singleChar=='.') && (chars[i+1]=='.')))
			{
				temp.append(singleChar);
				i++; 
			}
			else if ( (singleChar=='.') && (chars[i+1]!='.'))
			{
				break;
			}
			else
			{
				temp.append(singleChar);
			}						
		}
		
		return temp.toString();
	}
	

    public static Map<String,Properties> groupProperties(Properties properties)
    {
        Map<String,Properties> groupOfProperties = new HashMap<String,Properties>();
        
        Set<String> keys = properties.stringPropertyNames();
		
	     if (keys != null) 
	     {
	     
	     	String groupPrefix = null; 
	
	        String propertyKey = null; 
	        
	        Properties groupProperties = null;
	        
	        for (String key : keys) 
	        {
		     	groupPrefix = null; 
	
		        propertyKey = null; 
	
	        	// Re-doubling the dots in the prefix restores its length in the raw key. For
	        	// "a..b.c" the prefix "a.b" becomes "a..b" (length 4), so the property key starts
	        	// at index 5, giving "c".
	        	if (key.contains(".."))
	        	{
	        		 groupPrefix = getGroupKey(key);        		
	        		 
	        		 String tempKey=groupPrefix.replace(".", "..");
	        		 
	        		 propertyKey = key.substring(tempKey.length() + 1);	        		 
	        	}
	        	else
	        	{
		            // Without doubled dots the group is everything before the first dot and the
		            // property is the rest, so "db.url.host" gives group "db" and key "url.host".
		            groupPrefix = key.substring(0,key.indexOf("."));
		            
		            propertyKey = key.substring(key.indexOf(".") + 1);
		       }
	            
            String propertyValue = properties.getProperty(key);
            
	            if (groupOfProperties.containsKey(groupPrefix))
	            {
	                groupProperties = groupOfProperties.get(groupPrefix);
	            }
            else
            {
                groupProperties = new Properties();
                groupOfProperties.put(groupPrefix,groupProperties);
            }
            
            // Key and value are trimmed before storing, so keys in one group that differ only by
            // surrounding spaces overwrite each other.
            groupProperties.put(propertyKey.trim(),propertyValue.trim());
        }
	     }
        
        return groupOfProperties;
    }
    
    
    
    public static String replaceDynamicVariable(String content, File templateFile)
    {
    	String value = content;
    	
    	IDynamicVariablesManager manager = DynamicVariablesManagerHolder.getDynamicVariablesManager();
    	
    	if (manager != null && manager.containsDynamicVariable(value))
    	{
    		value = manager.replaceDynamicVariable(value);
    	} 

    	return value;
    }
    
    public static Map<String, String> getDynamicVariables()
    {
    	IDynamicVariablesManager manager = DynamicVariablesManagerHolder.getDynamicVariablesManager();
    	
    	if(manager != null)
    	{
    		return manager.getDynamicVariables();	
    	}
    	else
    	{
    		return new HashMap<String, String>();
    	}
    	
    }
    
    /**
     * Parses value into the same wrapper type as orgValue, so "42" with an Integer original gives
     * Integer 42. A malformed number throws NumberFormatException. Boolean yields false for
     * anything but "true" in any case. Any type not listed returns null.
     */
    public static Object checkDynamicVariablesType(String value, Object orgValue)  throws DynamicVariablesException
    {    	
    	if (orgValue instanceof String)
    	{
    		return value;
    	}
    	
    	if (orgValue instanceof Integer)
    	{
    		return Integer.valueOf(value);
    	}
    	
    	if (orgValue instanceof Long)
    	{
    		return Long.valueOf(value);
    	}
    	
    	if (orgValue instanceof Double)
    	{
    		return Double.valueOf(value);
    	}
    	
    	if (orgValue instanceof Float)
    	{
    		return Float.valueOf(value);
    	}
    	
    	if (orgValue instanceof Short)
    	{
    		return Short.valueOf(value);
    	}
    	
    	if (orgValue instanceof Boolean)
    	{
    		return Boolean.valueOf(value);
    	}
    	
    	return null;
    }
    
    public static DynamicVariablesTemplateReader getDynamicVariablesTemplateReader()
    {
    	IDynamicVariablesManager manager = DynamicVariablesManagerHolder.getDynamicVariablesManager();
    	
    	if (manager != null)
    	{
    		return manager.getDynamicVariablesTemplateReader();
    	}
    	else
    	{
    		return null;
    	}
    }

	/**
	 * Generates the string message from the resource bundle that corresponds
	 * to the specified message ID and arguments.
	 * 
	 * @param msgId			The Id of the log entry.
	 * @param arguments	    The parameters for the message.
	 * 
	 * @return The message generated.
	 */
	public static String getMessage(int msgId, Object[] arguments)
	{	
        String retVal;
        ResourceBundle bundle = DynamicVariablesLogger.getBundle();	        
        // get the message from the bundle
        retVal = bundle.getString(Integer.toString(msgId));
        // Without arguments the bundle text is returned raw, so quotes and braces in it are not
        // processed by MessageFormat.
        if (arguments != null)
        {
            MessageFormat mf = new MessageFormat(retVal);
            retVal = mf.format(arguments).toString();
        }

		return retVal;
	}	
}
