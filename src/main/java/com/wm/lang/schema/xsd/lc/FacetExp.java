/*
 * Records each facet element's raw value string in the workspace facet map, keyed by the element's
 * local name. prepare calls translate only while an attribute group or model group is being
 * created, and otherwise does nothing. An assert facet gets a warning and is never stored.
 */
package com.wm.lang.schema.xsd.lc;

import com.wm.lang.schema.xsd.Expression;
import com.wm.lang.schema.xsd.Space;
import com.wm.lang.schema.xsd.XSDWorkspace;
import com.wm.lang.schema.xsd.resources.XSDCompilerMessageBundle;
import com.wm.lang.xml.ElementNode;
import com.wm.lang.xml.WMDocumentException;
import com.wm.util.LocalizedMessage;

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

  	// Inside attribute or model groups the facet is recorded already at prepare time.
  	if (workspace.isCreatingAttributeGroup() || workspace.isCreatingModelGroup() )  {
  		translate(node, workspace, parentSpace, baseIdentifier);
  		return;
  	}

  }


public void translate(ElementNode node, XSDWorkspace workspace, Space parentSpace,
                     String baseIdentifier) throws WMDocumentException {

  	spitOut(node, workspace);

  	String facet = node.getLocalNameWm().toString();

  	String value = (String)node.getAttributeValue(null, VALUE);
  	
  	// An assert facet is not supported: warn and leave it out of the facets.
	if (facet.equals("assert")) {
		workspace.addWarning(baseIdentifier, getSource(node), "XSDC-082",
				new LocalizedMessage(XSDCompilerMessageBundle.class,
						XSDCompilerMessageBundle.MESSAGE_UNIMPLEMENTED_SCHEMA11_FEATURE,
						"", "assert"));
		return;
	}

  	// Only the raw value string is stored, under a key such as "minInclusive".
  	workspace.facets.put(facet, value);
	}
}
