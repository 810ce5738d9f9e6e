package com.wm.lang.schema;

import com.wm.util.QName;

/**
 * Stand-in for the schema compiler's attribute declaration: a name, a use and a type.
 */
public class WmAttribute {
	private final QName qname;
	private String use;
	private QName type;

	/** Declares an attribute; use and type may be null. */
	public WmAttribute(QName qname, String use, QName type) {
		this.qname = qname;
		this.use = use;
		this.type = type;
	}

	/** @return the attribute's name */
	public QName getQName() {
		return qname;
	}

	/** @return the use, or null when not given */
	public String getUse() {
		return use;
	}

	/** @param use the new use */
	public void setUse(String use) {
		this.use = use;
	}

	/** @return the type's name, or null when not given */
	public QName getTypeName() {
		return type;
	}

	/** @param type the new type's name */
	public void setTypeName(QName type) {
		this.type = type;
	}
}
