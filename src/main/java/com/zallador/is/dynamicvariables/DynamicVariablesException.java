package com.zallador.is.dynamicvariables;

/**
 * Raised when configuration variables cannot be processed.
 */
public class DynamicVariablesException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DynamicVariablesException(String message)
	{
		super(message);
	}

	public DynamicVariablesException(Throwable cause)
	{
		super(cause);
	}
}
