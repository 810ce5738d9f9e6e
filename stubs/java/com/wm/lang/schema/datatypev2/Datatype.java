package com.wm.lang.schema.datatypev2;

import java.util.Arrays;

import com.wm.lang.schema.SimpleType;
import com.wm.lang.schema.xsd.BuiltIns;
import com.wm.util.QName;

/**
 * Stand-in for the schema compiler's datatype: a built-in XML Schema simple type, or a type derived
 * from one.
 */
public class Datatype extends SimpleType {
	/** A fresh copy of the built-in type; integer and the types under it carry a fixed fractionDigits 0. */
	public Datatype(QName builtIn) {
		QName[] names = BuiltIns.current().getTypeHeirarchy(builtIn);
		qname = builtIn;
		primitive = names[Math.max(0, names.length - 3)].getNCName();
		typeHeirarchy.addAll(Arrays.asList(names));
		if (typeHeirarchy.contains(QName.create(BuiltIns.NS, "integer"))) {
			constraints = new Constraint[] {Constraint.create("fractionDigits", new String[] {"0"}, true, null, null)};
		}
	}

	/** An anonymous type derived from base. */
	public Datatype(SimpleType base) {
		super(base);
	}

	/**
	 * @return a fresh copy of the built-in type with this name
	 * @exception IllegalArgumentException when there is no such built-in type
	 */
	public static Datatype create(String name) {
		QName qname = QName.create(BuiltIns.NS, name);
		if (!BuiltIns.current().containsKey(qname)) {
			throw new IllegalArgumentException("no built-in type " + name);
		}
		return new Datatype(qname);
	}
}
