/*
 * Shares one manager and one encryptor through plain static fields; each setter replaces the
 * previous value, and every getter sees whatever was set last.
 */
package com.zallador.is.dynamicvariables;

/**
 * Holds the manager and the encryptor a host registers; both are null until then.
 */
public class DynamicVariablesManagerHolder
{
	private static IDynamicVariablesManager dynamicVariablesManager;
	private static IDynamicVariablesEncryptor dynamicVariablesEncryptor;

	public static IDynamicVariablesManager getDynamicVariablesManager()
	{
		return dynamicVariablesManager;
	}

	public static void setDynamicVariablesManager(IDynamicVariablesManager manager)
	{
		dynamicVariablesManager = manager;
	}

	public static IDynamicVariablesEncryptor getDynamicVariablesEncryptor()
	{
		return dynamicVariablesEncryptor;
	}

	public static void setDynamicVariablesEncryptor(IDynamicVariablesEncryptor encryptor)
	{
		dynamicVariablesEncryptor = encryptor;
	}
}
