/*
 * Finds each $prefix{name} in a text, asks the registry for the provider of that prefix, and
 * substitutes what the provider returns. It also records every successful substitution in a map
 * that lives as long as the manager.
 */
package com.zallador.is.dynamicvariables;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves $prefix{name} through the providers of {@link DynamicVariablesProviderRegistry}.
 */
public class DynamicVariablesManager implements IDynamicVariablesManager
{
	/**
	 * For example, in "$env{DB_PORT}" group 1 is env and group 2 is DB_PORT; the name ends at the
	 * first closing brace, so names cannot contain one.
	 */
	private static final Pattern VARIABLE = Pattern.compile("\\$(\\w+)\\{([^}]*)\\}");

	private final DynamicVariablesTemplateReader templateReader;

	/**
	 * Maps the whole matched text to its value; it is never cleared, and a repeated variable
	 * overwrites its earlier entry.
	 */
	private final Map<String, String> dynamicVariables = new HashMap<String, String>();

	public DynamicVariablesManager(DynamicVariablesTemplateReader templateReader)
	{
		this.templateReader = templateReader;
	}

	public boolean containsDynamicVariable(String text)
	{
		Matcher matcher = VARIABLE.matcher(text);
		while (matcher.find())
		{
			// Stops at the first match whose prefix has a provider; matches with unknown prefixes
			// are skipped.
			if (DynamicVariablesProviderRegistry.instance().getDynamicVariableProvider(matcher.group(1)) != null)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * A variable without provider or value stays as written.
	 */
	public String replaceDynamicVariable(String text)
	{
		Matcher matcher = VARIABLE.matcher(text);
		StringBuilder result = new StringBuilder();
		while (matcher.find())
		{
			IDynamicVariablesProvider provider = DynamicVariablesProviderRegistry.instance().getDynamicVariableProvider(matcher.group(1));
			String value = provider == null ? null : provider.getDynamicVariableValue(matcher.group(2));
			if (value == null)
			{
				value = matcher.group();
			}
			else
			{
				dynamicVariables.put(matcher.group(), value);
			}
			// quoteReplacement keeps a $ or backslash inside a value literal; otherwise
			// appendReplacement would read "$1" as a group reference.
			matcher.appendReplacement(result, Matcher.quoteReplacement(value));
		}
		return matcher.appendTail(result).toString();
	}

	public Map<String, String> getDynamicVariables()
	{
		return dynamicVariables;
	}

	public DynamicVariablesTemplateReader getDynamicVariablesTemplateReader()
	{
		return templateReader;
	}
}
