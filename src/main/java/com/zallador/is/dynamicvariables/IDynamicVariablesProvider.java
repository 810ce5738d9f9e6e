package com.zallador.is.dynamicvariables;

/**
 * Supplies the values of the variables written with its prefix.
 */
public interface IDynamicVariablesProvider
{
	public String getDynamicVariablePrefix();

	/**
	 * Returns the value of the named variable, or null when it is unknown.
	 */
	public String getDynamicVariableValue(String name);
}
