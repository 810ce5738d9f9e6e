package com.zallador.is.dynamicvariables;

import java.util.Map;

/**
 * Finds and resolves variables written $prefix{name}.
 */
public interface IDynamicVariablesManager
{
	/**
	 * True when the text holds a variable whose prefix has a provider.
	 */
	public boolean containsDynamicVariable(String text);

	/**
	 * Returns the text with each variable its provider knows replaced by its value.
	 */
	public String replaceDynamicVariable(String text);

	/**
	 * Returns each variable replaced so far, mapped to its value.
	 */
	public Map<String, String> getDynamicVariables();

	public DynamicVariablesTemplateReader getDynamicVariablesTemplateReader();
}
