/*
 * Holds the settings for one config file: a map of records keyed by each record's value, plus
 * flags and key names set by callers. All fields are plain mutable state with no validation.
 */
package com.zallador.is.dynamicvariables;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DynamicVariablesConfig 
{
	private File configFile;
	private Map<String, DynamicVariablesRecord> dynamicVariablesRecords; // Key represents the property value
	/**
	 * All three flags start false, so a new config describes neither an array nor IData until a
	 * setter runs.
	 */
	private boolean isArray = false;
	private boolean isIData = false;
	private boolean isSearchIData = false;
	private String searchKey;
	private String arrayKey;
	private String recordKey;
	
	public DynamicVariablesConfig(File configFile)
	{
		this.configFile = configFile;
	}
	
	public File getConfigFile()
	{
		return configFile;
	}
	
	public void setConfigFile(File configFile)
	{
		this.configFile = configFile;
	}
	
	public Map<String, DynamicVariablesRecord> getDynamicVariablesRecords()
	{
		return this.dynamicVariablesRecords;
	}
	
	public void setDynamicVariablesRecords(Map<String, DynamicVariablesRecord> dynamicVariablesRecords)
	{
		this.dynamicVariablesRecords = dynamicVariablesRecords;
	}
	
	public void addDynamicVariablesRecord(DynamicVariablesRecord record)
	{
		// The map is created on first use. A config that never receives records keeps a null map,
		// and the lookup below then returns null instead of throwing.
		if (dynamicVariablesRecords == null)
		{
			dynamicVariablesRecords = new HashMap<String, DynamicVariablesRecord>();
		}
		
		// A record whose value matches an existing key replaces the earlier record.
		dynamicVariablesRecords.put(record.getRecordValue(), record);
	}
	
	public DynamicVariablesRecord getDynamicVariablesRecord(String key)
	{
		return dynamicVariablesRecords == null ? null : dynamicVariablesRecords.get(key);
	}
	
	public boolean isArray()
	{
		return this.isArray;
	}
	
	public void setArray(boolean isArray)
	{
		this.isArray = isArray;
	}
	
	public boolean isIData()
	{
		return this.isIData;
	}
	
	public void setIData(boolean isIData)
	{
		this.isIData = isIData;
	}
	
	public String getArrayKey()
	{
		return arrayKey;
	}

	public void setArrayKey(String arrayKey)
	{
		this.arrayKey = arrayKey;
	}

	public String getRecordKey()
	{
		return recordKey;
	}

	public void setRecordKey(String recordKey)
	{
		this.recordKey = recordKey;
	}
	
	public boolean isSearchIData()
	{
		return isSearchIData;
	}
	
	public void setSearchIData(boolean isSearchIData)
	{
		this.isSearchIData = isSearchIData;
	}
	
	public String getSearchKey()
	{
		return searchKey;
	}
	
	public void setSearchKey(String searchKey)
	{
		this.searchKey = searchKey;
	}
}
