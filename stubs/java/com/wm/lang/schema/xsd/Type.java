package com.wm.lang.schema.xsd;

import com.wm.lang.xml.ElementNode;

/**
 * Stand-in for the schema compiler's named type: the element that defines it.
 */
public class Type {
	private final ElementNode definition;

	/** @param definition the simpleType or complexType element */
	public Type(ElementNode definition) {
		this.definition = definition;
	}

	/** @return the defining element */
	public ElementNode getDefinition() {
		return definition;
	}

	/** @return 2 for a complex type, 1 for a simple type */
	public int getAbstractionType() {
		return "complexType".equals(definition.getLocalNameWm()) ? 2 : 1;
	}
}
