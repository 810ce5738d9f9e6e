package com.wm.lang.xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Stand-in for the host server's XML element node, over a JDK DOM element. {@link #parse} makes one
 * object per element, so nodes can be compared with ==.
 */
public class ElementNode extends Node {
	private final Element element;
	private final List<ElementNode> children = new ArrayList<>();

	private ElementNode(Element element, ElementNode parent) {
		super(parent);
		this.element = element;
		for (org.w3c.dom.Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				children.add(new ElementNode((Element)n, this));
			}
		}
	}

	/**
	 * Parses XML text, with namespaces, into a tree of element nodes.
	 *
	 * @return the root element
	 */
	public static ElementNode parse(String xml) throws WMDocumentException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return new ElementNode(factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
					.getDocumentElement(), null);
		}
		catch (Exception ex) {
			throw new WMDocumentException(ex.toString());
		}
	}

	/** @return the attribute's text, or null when the element does not have it */
	public String getAttributeValue(String namespace, String name) {
		return element.hasAttributeNS(namespace, name) ? element.getAttributeNS(namespace, name) : null;
	}

	/** @return the element's local name */
	public String getLocalNameWm() {
		return element.getLocalName();
	}

	/** @return the child elements, in document order */
	public List<ElementNode> getChildren() {
		return children;
	}

	/** @return the namespace that prefix (null for the default) stands for here, or null */
	public String getNamespaceURI(String prefix) {
		return element.lookupNamespaceURI(prefix);
	}
}
