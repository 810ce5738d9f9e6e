/*
 * Drives the XML Schema restriction translators on small schema fragments and checks the resulting
 * constraints, attributes, type hierarchy and diagnostics. restrict parses a fragment under the
 * urn:t namespace, registers its top-level types in the workspace, and translates one restriction
 * into the shared Space. Errors and warnings accumulate in the workspace across calls within a
 * test, so each test asserts on the full list at the end. JUnit makes a new instance for each
 * test, which gives each one a fresh ws and space.
 */
package com.wm.lang.schema.xsd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.wm.lang.schema.AnyAttribute;
import com.wm.lang.schema.SimpleType;
import com.wm.lang.schema.WmAttribute;
import com.wm.lang.schema.xsd.rec.AssertionExp;
import com.wm.lang.schema.xsd.rec.FacetExp;
import com.wm.lang.schema.xsd.rec.OverrideExp;
import com.wm.lang.schema.xsd.rec.RestrictionExp;
import com.wm.lang.xml.ElementNode;
import com.wm.util.QName;

class XsdTranslatorsTest {
	/**
	 * B declares a as xs:string, while b and c have no use, which prints as null.
	 */
	private static final String BASE = "<xs:complexType name='B'><xs:attribute name='a' type='xs:string'/>"
			+ "<xs:attribute name='b'/><xs:attribute name='c'/></xs:complexType>";
	/**
	 * P restricts integer with a lower bound of 0.
	 */
	private static final String PRICE = "<xs:simpleType name='P'><xs:restriction base='xs:integer'>"
			+ "<xs:minInclusive value='0'/></xs:restriction></xs:simpleType>";

	private XSDWorkspace ws = new XSDWorkspace();
	private Space space = new Space();

	/**
	 * Depth-first search returning the first element with the local name and, when name is given,
	 * that name attribute; null when nothing matches.
	 */
	private static ElementNode find(ElementNode n, String local, String name) {
		if (n.getLocalNameWm().equals(local) && (name == null || name.equals(n.getAttributeValue(null, "name")))) {
			return n;
		}
		for (ElementNode c : n.getChildren()) {
			ElementNode found = find(c, local, name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	// Parses the schema, registers its named types and translates the restriction inside the named type.
	private ElementNode restrict(String schema, String type) throws Exception {
		ElementNode root = ElementNode.parse("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' "
				+ "xmlns:t='urn:t' targetNamespace='urn:t'>" + schema + "</xs:schema>");
		// Re-registering a name in a later call replaces the earlier type.
		for (ElementNode c : root.getChildren()) {
			ws.types.put(QName.create("urn:t", c.getAttributeValue(null, "name")), new Type(c));
		}
		// The workspace flag decides whether a complexType or a simpleType is searched, so complex
		// tests set it first; the first restriction found depth-first is the outer one.
		ElementNode r = find(find(root, ws.isCreatingComplexType() ? "complexType" : "simpleType", type), "restriction", null);
		new RestrictionExp().translate(r, ws, space, "t.xsd");
		return r;
	}

	private String constraints() {
		// Valid only after a simple restriction, which leaves a SimpleType in space.
		return Arrays.toString(((SimpleType)space.getType()).getConstraints());
	}

	private String attributes() {
		// Prints each attribute as qname:use; a use that is not set prints as null, and the
		// wildcard prints as *.
		return space.attributes.stream().map(a -> ((WmAttribute)a).getQName() + ":" + ((WmAttribute)a).getUse())
				.collect(Collectors.joining(" "));
	}

	private List<String> errors() {
		return ws.getErrors().stream().map(XSDWorkspace.Diagnostic::code).toList();
	}

	@Test
	void simpleRestrictionCombinesTheNamedBaseWithItsFacets() throws Exception {
		// Q's minInclusive 5 replaces P's 0, and fractionDigits=0 fixed comes from integer.
		restrict(PRICE + "<xs:simpleType name='Q'><xs:restriction base='t:P'><xs:minInclusive value='5'/>"
				+ "</xs:restriction></xs:simpleType>", "Q");
		assertEquals("[fractionDigits=0 fixed, minInclusive=5]", constraints());
		assertTrue(space.typeHeirarchy.containsAll(List.of(QName.create("urn:t", "P"), QName.create(BuiltIns.NS, "integer"))));
		// Mid's lengths 2 and 5 replace Code's 1 and 10.
		restrict("<xs:simpleType name='Code'><xs:restriction base='xs:string'><xs:minLength value='1'/><xs:maxLength value='10'/>"
				+ "</xs:restriction></xs:simpleType><xs:simpleType name='Mid'><xs:restriction base='t:Code'>"
				+ "<xs:minLength value='2'/><xs:maxLength value='5'/></xs:restriction></xs:simpleType>", "Mid");
		assertEquals("[minLength=2, maxLength=5]", constraints());
		assertEquals(List.of(), errors());
	}

	@Test
	void simpleRestrictionNeedsExactlyOneOfBaseAndInlineType() throws Exception {
		// The inline type supplies maxLength 9 and the outer restriction adds minLength 2.
		restrict("<xs:simpleType name='S'><xs:restriction><xs:simpleType><xs:restriction base='xs:string'>"
				+ "<xs:maxLength value='9'/></xs:restriction></xs:simpleType><xs:minLength value='2'/></xs:restriction></xs:simpleType>", "S");
		assertEquals("[maxLength=9, minLength=2]", constraints());
		// Having both a base and an inline type is XSDC-013, and so is having neither.
		restrict("<xs:simpleType name='S'><xs:restriction base='xs:string'><xs:simpleType>"
				+ "<xs:restriction base='xs:string'/></xs:simpleType></xs:restriction></xs:simpleType>", "S");
		restrict("<xs:simpleType name='S'><xs:restriction><xs:length value='2'/></xs:restriction></xs:simpleType>", "S");
		assertEquals(List.of("XSDC-013", "XSDC-013"), errors());
		// After the last error the type falls back to anySimpleType with no facets left over.
		assertEquals("anySimpleType", ((SimpleType)space.getType()).getQName().getNCName());
		assertTrue(ws.facets.isEmpty());
	}

	@Test
	void simpleRestrictionReportsUnsuitableFacetsAndUnknownBuiltIns() throws Exception {
		// The non-numeric bound is reported as XSDC-008 and dropped, leaving only the integer's
		// fixed fractionDigits.
		restrict("<xs:simpleType name='S'><xs:restriction base='xs:integer'><xs:maxInclusive value='abc'/>"
				+ "</xs:restriction></xs:simpleType>", "S");
		assertEquals("[fractionDigits=0 fixed]", constraints());
		// A type named boolean resolves to the built-in in the schema namespace; the unknown name
		// mine yields XSDC-007.
		restrict("<xs:simpleType name='boolean'><xs:restriction base='xs:anySimpleType'/></xs:simpleType>", "boolean");
		assertTrue(((SimpleType)space.getType()).getTypeHeirarchy().contains(QName.create(BuiltIns.NS, "boolean")));
		restrict("<xs:simpleType name='mine'><xs:restriction base='xs:anySimpleType'/></xs:simpleType>", "mine");
		assertEquals(List.of("XSDC-008", "XSDC-007"), errors());
		assertTrue(ws.getErrors().get(0).message().toString().contains("maxInclusive=abc"));
	}

	@Test
	void complexRestrictionMergesAndProhibitsBaseAttributes() throws Exception {
		ws.setCreatingComplexType(true);
		// In D, a becomes required and keeps the base type string, b is prohibited and dropped, c
		// is inherited unchanged, and z, absent from B, raises XSDC-006 and is not added.
		restrict(BASE + "<xs:complexType name='D'><xs:complexContent><xs:restriction base='t:B'>"
				+ "<xs:attribute name='a' use='required'/><xs:attribute name='b' use='prohibited'/>"
				+ "<xs:attribute name='z'/></xs:restriction></xs:complexContent></xs:complexType>", "D");
		assertEquals("a:required c:null", attributes());
		assertEquals("string", ((WmAttribute)space.attributes.get(0)).getTypeName().getNCName());
		assertTrue(space.typeHeirarchy.contains(QName.create("urn:t", "B")));
		assertEquals(List.of("XSDC-006"), errors());
	}

	@Test
	void complexRestrictionAllowsNewAttributesWithAnyTypeOrWildcardAndRestrictsTheWildcard() throws Exception {
		ws.setCreatingComplexType(true);
		// With anyType as base, a new attribute is accepted without error.
		restrict("<xs:complexType name='D'><xs:complexContent><xs:restriction base='xs:anyType'>"
				+ "<xs:attribute name='z'/></xs:restriction></xs:complexContent></xs:complexType>", "D");
		// A fresh Space keeps z from the first call out of the second result.
		space = new Space();
		// W's wildcard admits z, and the restriction's anyAttribute narrows the namespace to
		// ##other.
		restrict("<xs:complexType name='W'><xs:anyAttribute/></xs:complexType><xs:complexType name='D'><xs:complexContent>"
				+ "<xs:restriction base='t:W'><xs:attribute name='z'/><xs:anyAttribute namespace='##other'/>"
				+ "</xs:restriction></xs:complexContent></xs:complexType>", "D");
		assertEquals("z:null *:null", attributes());
		assertEquals("##other", ((AnyAttribute)space.attributes.get(1)).getNamespace());
		assertEquals(List.of(), errors());
	}

	@Test
	void restrictingTheEnclosingTypeOrAnotherThanTheRedefinedOneIsAnError() throws Exception {
		ws.setCreatingComplexType(true);
		// L restricting itself gives XSDC-019.
		restrict("<xs:complexType name='L'><xs:complexContent><xs:restriction base='t:L'/></xs:complexContent>"
				+ "</xs:complexType>", "L");
		ws.setProcessingRedefine(true);
		ws.setCurrentRedefineName(QName.create("urn:t", "X"));
		// With redefine name X, base B is a mismatch (XSDC-017); the name is cleared afterwards
		// and B's three attributes are still inherited.
		restrict(BASE + "<xs:complexType name='D'><xs:complexContent><xs:restriction base='t:B'/>"
				+ "</xs:complexContent></xs:complexType>", "D");
		assertNull(ws.getCurrentRedefineName());
		assertEquals("a:null b:null c:null", attributes());
		ws.setCreatingComplexType(false);
		ws.setCurrentRedefineName(QName.create("urn:t", "X"));
		// The simple form gives the same error with X; with the redefine name P, the base matches
		// and nothing is reported.
		restrict(PRICE + "<xs:simpleType name='Q'><xs:restriction base='t:P'/></xs:simpleType>", "Q");
		ws.setCurrentRedefineName(QName.create("urn:t", "P"));
		restrict(PRICE + "<xs:simpleType name='Q'><xs:restriction base='t:P'/></xs:simpleType>", "Q");
		assertEquals(List.of("XSDC-019", "XSDC-017", "XSDC-017"), errors());
		assertTrue(ws.isBaseSpecified());
	}

	@Test
	void complexBaseWithSimpleContentGivesASimpleTypeWithCombinedFacets() throws Exception {
		ws.setCreatingComplexType(true);
		// E carries P's content through simpleContent, so D ends with P's minimum, integer's
		// fractionDigits and its own maximum of 100.
		restrict(PRICE + "<xs:complexType name='E'><xs:simpleContent><xs:extension base='t:P'/></xs:simpleContent>"
				+ "</xs:complexType><xs:complexType name='D'><xs:simpleContent><xs:restriction base='t:E'>"
				+ "<xs:maxInclusive value='100'/></xs:restriction></xs:simpleContent></xs:complexType>", "D");
		assertEquals("[minInclusive=0, fractionDigits=0 fixed, maxInclusive=100]", constraints());
		assertTrue(ws.facets.isEmpty());
	}

	@Test
	void facetsAreCollectedAsConstraintsOrRawValues() throws Exception {
		// Its children, in order, are maxLength, minLength and assert, and they are reused below.
		ElementNode r = restrict("<xs:simpleType name='S'><xs:restriction base='xs:string'><xs:maxLength value='5' "
				+ "fixed='TRUE'/><xs:minLength value='1' fixed='1'/><xs:assert test='true()'/></xs:restriction></xs:simpleType>", "S");
		List<ElementNode> facets = r.getChildren();
		// A new workspace drops the facets that restrict collected.
		ws = new XSDWorkspace();
		// prepare collects nothing unless an attribute group is being created.
		new FacetExp().prepare(facets.get(0), ws, space, "t.xsd");
		assertTrue(ws.facets.isEmpty());
		ws.setCreatingAttributeGroup(true);
		new FacetExp().prepare(facets.get(0), ws, space, "t.xsd");
		new FacetExp().translate(facets.get(1), ws, space, "t.xsd");
		// Only maxLength comes out fixed.
		assertEquals("[maxLength=5 fixed, minLength=1]", Arrays.toString(ws.facets.composeConstraint(r)));
		ws = new XSDWorkspace();
		// The lc variant stores raw values by facet name, and it warns XSDC-082 on assert instead
		// of storing it.
		for (ElementNode f : facets) {
			new com.wm.lang.schema.xsd.lc.FacetExp().translate(f, ws, space, "t.xsd");
		}
		assertEquals("{maxLength=5, minLength=1}", ws.facets.toString());
		assertEquals("XSDC-082", ws.getWarnings().get(0).code());
	}

	@Test
	void assertionAndOverrideAreExcludedWithAWarning() throws Exception {
		// Unqualified element names are enough here.
		ElementNode root = ElementNode.parse("<schema><assertion test='true()'/><override/></schema>");
		new AssertionExp().translate(root.getChildren().get(0), ws, space, "t.xsd");
		new OverrideExp().redefine(root.getChildren().get(1), ws, "t.xsd");
		// Both are listed as exclusions in call order with one warning each, and neither sets a
		// type.
		assertEquals(List.of("assertion", "override"), ws.getExclusions());
		assertEquals(List.of("XSDC-082", "XSDC-082"), ws.getWarnings().stream().map(XSDWorkspace.Diagnostic::code).toList());
		assertTrue(ws.getWarnings().get(1).message().toString().contains("override"));
		assertNull(space.getType());
	}
}
