package com.wm.lang.schema;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.xml.datatype.DatatypeFactory;

import com.wm.lang.schema.datatypev2.Constraint;
import com.wm.lang.schema.util.HashSet;
import com.wm.util.QName;

/**
 * Stand-in for the schema compiler's simple type: a name, the built-in primitive it derives from,
 * its constraints and the names of the types in its hierarchy (itself included when named).
 */
public abstract class SimpleType implements TypeDef {
	protected QName qname;
	protected String primitive;
	protected Constraint[] constraints = new Constraint[0];
	protected HashSet typeHeirarchy = new HashSet();

	protected SimpleType() {
	}

	/** Makes an anonymous type with base's primitive, constraints and hierarchy. */
	protected SimpleType(SimpleType base) {
		primitive = base.primitive;
		constraints = base.constraints;
		typeHeirarchy.addAll(base.typeHeirarchy);
	}

	/** @return 1, a simple type */
	public int getType() {
		return 1;
	}

	/** @return the name, or null for an anonymous type */
	public QName getQName() {
		return qname;
	}

	/** Names the type and adds the name to its hierarchy. */
	public void setQName(QName qname) {
		this.qname = qname;
		typeHeirarchy.add(qname);
	}

	/** @return the constraints, never null */
	public Constraint[] getConstraints() {
		return constraints;
	}

	/** @return the names of this type and its ancestors */
	public HashSet getTypeHeirarchy() {
		return typeHeirarchy;
	}

	/**
	 * Replaces the constraints.
	 *
	 * @exception IllegalArgumentException when a facet does not suit the type, a value is not valid
	 *            for it, or a facet that is fixed here gets another value
	 */
	public void setConstraints(Constraint[] facets, Locale locale) {
		for (Constraint c : facets) {
			for (Constraint old : constraints) {
				if (old.isFixed() && old.getFacetType() == c.getFacetType() && !Arrays.equals(old.getValues(), c.getValues())) {
					throw new IllegalArgumentException(c + " changes the fixed " + old);
				}
			}
			for (String v : c.getValues()) {
				if (!suits(c.getFacetType(), v)) {
					throw new IllegalArgumentException(c + " does not suit " + primitive);
				}
			}
		}
		constraints = facets;
	}

	private boolean suits(int facet, String v) {
		try {
			return switch (facet) {
				case 0, 1, 2 -> List.of("string", "anyURI").contains(primitive) && new BigInteger(v).signum() >= 0;
				case 3 -> true;
				case 4 -> valid(v);
				case 5 -> List.of("preserve", "replace", "collapse").contains(v);
				case 6, 7, 8, 9 -> List.of("decimal", "double", "float", "date", "dateTime").contains(primitive) && valid(v);
				case 10, 11 -> primitive.equals("decimal") && new BigInteger(v).signum() >= 0;
				case 12 -> primitive.startsWith("date") && List.of("required", "prohibited", "optional").contains(v);
				default -> false;
			};
		}
		catch (Exception ex) {
			return false;
		}
	}

	// Whether v is in the lexical space of the primitive; it throws on a value that does not parse.
	private boolean valid(String v) throws Exception {
		return switch (primitive) {
			case "decimal" -> new BigDecimal(v) != null;
			case "double", "float" -> v.matches("-?INF|NaN") || !Double.isNaN(Double.parseDouble(v));
			case "boolean" -> v.matches("true|false|1|0");
			case "date", "dateTime" -> DatatypeFactory.newInstance().newXMLGregorianCalendar(v).getXMLSchemaType()
					.getLocalPart().equals(primitive);
			default -> true;
		};
	}
}
