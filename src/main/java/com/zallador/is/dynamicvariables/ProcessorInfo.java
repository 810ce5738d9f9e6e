package com.zallador.is.dynamicvariables;

/**
 * Describes a processor by its name.
 */
public class ProcessorInfo
{
	private final String name;

	public ProcessorInfo(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
