package com.wm.lang.schema;

/**
 * Stand-in for the schema compiler's type definition.
 */
public interface TypeDef {
	/** @return 1 for a simple type */
	int getType();
}
