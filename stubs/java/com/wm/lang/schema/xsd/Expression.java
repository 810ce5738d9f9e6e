package com.wm.lang.schema.xsd;

import com.wm.lang.schema.AnyAttribute;
import com.wm.lang.schema.SimpleType;
import com.wm.lang.schema.WmAttribute;
import com.wm.lang.schema.datatypev2.Constraint;
import com.wm.lang.schema.xsd.cr.RestrictionCommon;
import com.wm.lang.schema.xsd.rec.AssertionExp;
import com.wm.lang.schema.xsd.rec.FacetExp;
import com.wm.lang.schema.xsd.rec.RestrictionExp;
import com.wm.lang.xml.ElementNode;
import com.wm.lang.xml.Node;
import com.wm.lang.xml.WMDocumentException;
import com.wm.util.QName;

/**
 * Stand-in for the schema compiler's translator base class: the attribute names translators read,
 * and a translate that hands each child element to its translator by local name. Element and
 * sequence content is left out.
 */
public class Expression {
	/** Attribute names. */
	public static final String VALUE = "value", FIXED = "fixed", TEST = "test",
			XPATH_DEFAULT_NS = "xpathDefaultNamespace", BASE = "base", NAME = "name";

	/** Translates each child element of node into space. */
	public void translate(ElementNode node, XSDWorkspace workspace, Space space, String baseIdentifier)
			throws WMDocumentException {
		translateChildren(node, workspace, space, baseIdentifier);
	}

	// Not overridable, so that translators which override translate still get the children handed out.
	private void translateChildren(ElementNode node, XSDWorkspace workspace, Space space, String baseIdentifier)
			throws WMDocumentException {
		for (ElementNode child : node.getChildren()) {
			translateElement(child, workspace, space, baseIdentifier);
		}
	}

	/**
	 * Translates one element by its local name: facets, restriction and assertions by their
	 * translators; attributes, wildcards, simple types, extensions and content by the least that
	 * restrictions need. A named simpleType names the type it puts; a named simpleType or complexType
	 * adds its name to the space's hierarchy.
	 */
	protected void translateElement(ElementNode node, XSDWorkspace workspace, Space space, String baseIdentifier)
			throws WMDocumentException {
		String name = node.getLocalNameWm();
		if (Constraint.FACETS.contains(name)) {
			new FacetExp().translate(node, workspace, space, baseIdentifier);
			return;
		}
		switch (name) {
			case "restriction" -> new RestrictionExp().translate(node, workspace, space, baseIdentifier);
			case "assert", "assertion" -> new AssertionExp().translate(node, workspace, space, baseIdentifier);
			case "anyAttribute" -> space.attributes.add(new AnyAttribute(node.getAttributeValue(null, "namespace")));
			case "attribute" -> {
				QName qname = QName.create(null, node.getAttributeValue(null, NAME));
				String use = node.getAttributeValue(null, "use");
				if ("prohibited".equals(use)) {
					space.prohibited.add(qname);
				}
				else {
					space.attributes.add(new WmAttribute(qname, use, RestrictionCommon.computeQName(
							node.getAttributeValue(null, "type"), node, workspace, baseIdentifier)));
				}
			}
			case "extension" -> {
				new RestrictionExp().processBaseDefinition(node.getAttributeValue(null, BASE), node, workspace, space,
						baseIdentifier);
				translateChildren(node, workspace, space, baseIdentifier);
			}
			case "simpleType" -> {
				boolean complex = workspace.isCreatingComplexType();
				workspace.setCreatingComplexType(false);
				translateChildren(node, workspace, space, baseIdentifier);
				workspace.setCreatingComplexType(complex);
				String typeName = node.getAttributeValue(null, NAME);
				if (typeName != null && space.getType() instanceof SimpleType) {
					QName qname = QName.create(workspace.getCurrentTargetNamespace(), typeName);
					((SimpleType)space.getType()).setQName(qname);
					space.typeHeirarchy.add(qname);
				}
			}
			case "complexType" -> {
				translateChildren(node, workspace, space, baseIdentifier);
				String typeName = node.getAttributeValue(null, NAME);
				if (typeName != null) {
					space.typeHeirarchy.add(QName.create(workspace.getCurrentTargetNamespace(), typeName));
				}
			}
			case "complexContent", "simpleContent" -> translateChildren(node, workspace, space, baseIdentifier);
			default -> {
			}
		}
	}

	/** Prints the element being translated when diagnostics are on. */
	protected void spitOut(ElementNode node, XSDWorkspace workspace) {
		if (XSDCompiler._diagnostics) {
			System.out.println("translating " + getSource(node));
		}
	}

	/** @return the path of local names from the root to node, such as /schema/simpleType/restriction */
	protected String getSource(ElementNode node) {
		String path = "";
		for (Node n = node; n != null; n = n.getParent()) {
			path = "/" + ((ElementNode)n).getLocalNameWm() + path;
		}
		return path;
	}
}
