package com.wm.lang.schema.xsd;

import java.util.Vector;

import com.wm.lang.schema.TypeDef;
import com.wm.lang.schema.util.HashSet;

/**
 * Stand-in for the schema compiler's space: what translating a component produced.
 */
public class Space {
	/** Content models. */
	public Vector<Object> models = new Vector<>();
	/** Element declarations. */
	public Vector<Object> elements = new Vector<>();
	/** Attribute declarations and wildcards. */
	public Vector<Object> attributes = new Vector<>();
	/** Names of prohibited attributes. */
	public Vector<Object> prohibited = new Vector<>();
	/** Names of the base types. */
	public HashSet typeHeirarchy = new HashSet();
	/** Whether the content is mixed. */
	public boolean mixed;

	private TypeDef type;

	/** Sets the type the space holds. */
	public void put(TypeDef type) {
		this.type = type;
	}

	/** @return the type the space holds, or null */
	public TypeDef getType() {
		return type;
	}
}
