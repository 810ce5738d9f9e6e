/*
 * Supplies the env prefix; an unset name yields null from System.getenv, so the manager leaves
 * that variable as written.
 */
package com.zallador.is.dynamicvariables.providers;

import com.zallador.is.dynamicvariables.IDynamicVariablesProvider;

/**
 * Resolves $env{NAME} from the process environment.
 */
public class ENVDynamicVariablesProvider implements IDynamicVariablesProvider
{
	public String getDynamicVariablePrefix()
	{
		return "env";
	}

	public String getDynamicVariableValue(String name)
	{
		return System.getenv(name);
	}
}
