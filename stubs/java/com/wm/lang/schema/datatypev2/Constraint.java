package com.wm.lang.schema.datatypev2;

import java.util.List;

/**
 * Stand-in for the schema compiler's facet constraint: one facet of a simple type with its values.
 */
public class Constraint {
	/** The XML Schema facet names; a facet's type is its index here. */
	public static final List<String> FACETS = List.of("length", "minLength", "maxLength", "pattern", "enumeration",
			"whiteSpace", "maxInclusive", "maxExclusive", "minExclusive", "minInclusive", "totalDigits",
			"fractionDigits", "explicitTimezone");

	private final String facet;
	private final String[] values;
	private final boolean fixed;

	private Constraint(String facet, String[] values, boolean fixed) {
		this.facet = facet;
		this.values = values;
		this.fixed = fixed;
	}

	/**
	 * Creates a constraint. test and xpathDefaultNS belong to assertions, which this stand-in does
	 * not evaluate.
	 */
	public static Constraint create(String facet, String[] values, boolean fixed, String test, String xpathDefaultNS) {
		return new Constraint(facet, values, fixed);
	}

	/** @return the facet's index in {@link #FACETS}, or -1 for any other name */
	public int getFacetType() {
		return FACETS.indexOf(facet);
	}

	/** @return the facet's values */
	public String[] getValues() {
		return values;
	}

	/** @return whether derived types may not change the facet */
	public boolean isFixed() {
		return fixed;
	}

	/** @return facet=value|value, with " fixed" when fixed */
	public String toString() {
		return facet + "=" + String.join("|", values) + (fixed ? " fixed" : "");
	}
}
