package com.zallador.is.dynamicvariables;

/**
 * A text that may hold configuration variables, with its resolved value once processed.
 */
public class DynamicVariable
{
	private final String text;
	private final String value;
	private final boolean processed;

	public DynamicVariable(String text)
	{
		this(text, null, false);
	}

	public DynamicVariable(String text, String value, boolean processed)
	{
		this.text = text;
		this.value = value;
		this.processed = processed;
	}

	/**
	 * Returns the resolved value, or the text as written when it was not processed.
	 */
	public String getValue()
	{
		return processed ? value : text;
	}
}
