package com.wm.lang.schema.xsd;

/**
 * Stand-in for the host server's XML Schema compiler: its diagnostics switch.
 */
public class XSDCompiler {
	/** Whether translators print what they do. */
	public static boolean _diagnostics;
}
