package com.wm.lang.schema.xsd.rec;

import com.wm.lang.schema.datatypev2.Constraint;
import com.wm.lang.schema.xsd.Expression;
import com.wm.lang.schema.xsd.Space;
import com.wm.lang.schema.xsd.XSDWorkspace;
import com.wm.lang.xml.ElementNode;
import com.wm.lang.xml.WMDocumentException;

/**
 * Translator for local facet declarations
 *
 */
public class FacetExp extends Expression {

  /**
   * Prepare simple type constraints facets
   *
   */
  public void prepare(ElementNode node, XSDWorkspace workspace, Space parentSpace,
                           String baseIdentifier) throws WMDocumentException {

  	// Facets are translated during prepare only while an attribute group or model group is being
  	// built; otherwise prepare does nothing and translate handles them later.
  	if (workspace.isCreatingAttributeGroup() || workspace.isCreatingModelGroup() )  {
  		translate(node, workspace, parentSpace, baseIdentifier);
  		return;
  	}

  }


/**
 * Translate a simple type facet.
 *
 * @param node  the node to translate
 * @param workspace  processing elements snapshot
 * @param parentSpace  the space content created elsewhere
 * @param baseIdentifier  the location path of the source containing this node
 *
 * @exception  WMDocumentException  if an error precludes full processing
 *                                  of this node
 */
public void translate(ElementNode node, XSDWorkspace workspace, Space parentSpace,
                     String baseIdentifier) throws WMDocumentException {

/*
<xsd:restriction base ="xsd:integer">
  <xsd:minInclusive value ="0"/>
  <xsd:maxInclusive value =  "100"/>
  <xsd:fractionDigits value = "2" fixed="true"/>
</xsd:restriction>
*/
  	spitOut(node, workspace);

  	String facet = node.getLocalNameWm().toString();

  	String value = (String)node.getAttributeValue(null, VALUE);

  	String strFixed = (String)node.getAttributeValue(null, FIXED);
	// The test and xpathDefaultNS attributes are passed to Constraint.create along with the value.
	String test = (String)node.getAttributeValue(null, TEST);
	String xpathDefaultNS = (String)node.getAttributeValue(null, XPATH_DEFAULT_NS);
  	boolean isFixed = false;
  	// Parsed as a Boolean, so only "true" in any letter case gives true; any other text, such as
  	// "1" or "yes", gives false.
  	if (strFixed != null) isFixed = new Boolean(strFixed).booleanValue();

  	// Constraint.create takes a value array; one facet element supplies exactly one value.
  	String [] varray = {value};

  	Constraint ct = Constraint.create(facet, varray, isFixed, test, xpathDefaultNS);

  	// Keyed by the facet's local name; RestrictionExp later reads these with composeConstraint and
  	// then clears them.
  	workspace.facets.put(facet, ct);

	}
}
