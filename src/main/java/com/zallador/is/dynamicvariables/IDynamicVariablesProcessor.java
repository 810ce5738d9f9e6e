/*
 * Contract for processors that take a Properties set, report a type string, hold ProcessorInfo and
 * expose template properties.
 */
package com.zallador.is.dynamicvariables;

import java.util.Properties;

public interface IDynamicVariablesProcessor 
{
	public void process(Properties properties) throws DynamicVariablesException;
	
	public String getType();
	
	public void setProcessorInfo(ProcessorInfo processorInfo);

	public ProcessorInfo getProcessorInfo();
	
	public Properties getTemplateProperties();
}
