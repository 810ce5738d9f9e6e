package com.zallador.is.dynamicvariables;

import java.util.Properties;

/**
 * The properties to apply to the element of a configuration file that holds the record value.
 */
public class DynamicVariablesRecord
{
	private final String recordValue;
	private final Properties properties;

	public DynamicVariablesRecord(String recordValue, Properties properties)
	{
		this.recordValue = recordValue;
		this.properties = properties;
	}

	public String getRecordValue()
	{
		return recordValue;
	}

	public Properties getProperties()
	{
		return properties;
	}
}
