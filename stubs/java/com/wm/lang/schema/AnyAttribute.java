package com.wm.lang.schema;

import com.wm.util.QName;

/**
 * Stand-in for the schema compiler's attribute wildcard and its namespaces. Every wildcard has the
 * QName {@link #WILDCARD}, so a lookup by name finds a base's wildcard.
 */
public class AnyAttribute extends WmAttribute {
	/** The name of every wildcard. */
	public static final QName WILDCARD = QName.create(null, "*");

	private String namespace;

	/** @param namespace the namespace attribute, such as ##other; null stands for ##any */
	public AnyAttribute(String namespace) {
		super(WILDCARD, null, null);
		this.namespace = namespace == null ? "##any" : namespace;
	}

	/** @return the namespaces the wildcard allows */
	public String getNamespace() {
		return namespace;
	}

	/** @param namespace the namespaces the wildcard allows */
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
}
