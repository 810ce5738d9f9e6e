package com.wm.lang.schema.xsd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.wm.util.QName;

/**
 * Stand-in for the schema compiler's table of built-in types: a small set of the XML Schema built-in
 * types, each with its base.
 */
public class BuiltIns {
	/** The XML Schema namespace. */
	public static final String NS = "http://www.w3.org/2001/XMLSchema";

	private static final BuiltIns CURRENT = new BuiltIns();

	private final Map<QName, QName> bases = new HashMap<>();

	private BuiltIns() {
		Map<String, String> other = Map.of("anySimpleType", "anyType", "token", "string", "integer", "decimal",
				"long", "integer", "int", "long");
		for (String name : "string token boolean decimal integer int long double float date dateTime anyURI anySimpleType".split(" ")) {
			bases.put(QName.create(NS, name), QName.create(NS, other.getOrDefault(name, "anySimpleType")));
		}
		bases.put(QName.create(NS, "anyType"), null);
	}

	/** @return the table */
	public static BuiltIns current() {
		return CURRENT;
	}

	/** @return whether name is a built-in type */
	public boolean containsKey(Object name) {
		return bases.containsKey(name);
	}

	/** @return the built-in type's name and its bases' names up to anyType, or null when not built in */
	public QName[] getTypeHeirarchy(QName name) {
		if (!bases.containsKey(name)) {
			return null;
		}
		List<QName> names = new ArrayList<>();
		for (QName n = name; n != null; n = bases.get(n)) {
			names.add(n);
		}
		return names.toArray(new QName[0]);
	}
}
