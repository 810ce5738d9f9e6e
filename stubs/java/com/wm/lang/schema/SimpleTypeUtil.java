package com.wm.lang.schema;

import com.wm.lang.schema.datatypev2.Datatype;
import com.wm.lang.schema.xsd.BuiltIns;
import com.wm.util.QName;

/**
 * Stand-in for the schema compiler's simple type helpers.
 */
public class SimpleTypeUtil {
	/** @return a fresh copy of the built-in type name in namespace ns, or null when there is none */
	public static SimpleType cloneBI(String ns, QName name) {
		// QNames are interned, so name is in ns exactly when it is the QName of ns and its local name
		boolean inNs = QName.create(ns, name.getNCName()) == name;
		return inNs && BuiltIns.current().containsKey(name) ? new Datatype(name) : null;
	}

	/** @return a new anonymous type derived from base */
	public static SimpleType deriveFrom(SimpleType base) {
		return new Datatype(base);
	}
}
