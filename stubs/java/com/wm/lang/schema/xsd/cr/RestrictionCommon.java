package com.wm.lang.schema.xsd.cr;

import java.util.Collection;
import java.util.Set;
import java.util.Vector;

import com.wm.lang.schema.AnyAttribute;
import com.wm.lang.schema.SimpleType;
import com.wm.lang.schema.WmAttribute;
import com.wm.lang.schema.datatypev2.Datatype;
import com.wm.lang.schema.xsd.BuiltIns;
import com.wm.lang.schema.xsd.Expression;
import com.wm.lang.schema.xsd.Space;
import com.wm.lang.schema.xsd.Type;
import com.wm.lang.schema.xsd.XSDWorkspace;
import com.wm.lang.schema.xsd.resources.XSDCompilerMessageBundle;
import com.wm.lang.xml.ElementNode;
import com.wm.lang.xml.WMDocumentException;
import com.wm.util.LocalizedMessage;
import com.wm.util.QName;

/**
 * Stand-in for the schema compiler's common part of the restriction translators: finding the base,
 * and merging and restricting attributes.
 */
public abstract class RestrictionCommon extends Expression {
	/** The ur-type, anyType. */
	public static final QName ANY_TYPE = QName.create(BuiltIns.NS, "anyType");
	/** Bases whose restriction defines the built-in type that the enclosing simpleType names. */
	public static final Set<QName> ANY_SIMPLE_TYPE_NAMES = Set.of(QName.create(BuiltIns.NS, "anySimpleType"));

	/** @return the QName of a prefixed name, resolved at node; null for null */
	public static QName computeQName(String name, ElementNode node, XSDWorkspace workspace, String baseIdentifier) {
		if (name == null) {
			return null;
		}
		int colon = name.indexOf(':');
		return QName.create(node.getNamespaceURI(colon < 0 ? null : name.substring(0, colon)), name.substring(colon + 1));
	}

	/**
	 * Puts the base into space: a named type by translating its definition, a built-in type through
	 * createSimpleType. Any other base is reported as XSDC-007 and the ur-type is put.
	 */
	public void processBaseDefinition(String base, ElementNode node, XSDWorkspace workspace, Space space,
			String baseIdentifier) throws WMDocumentException {
		QName qname = computeQName(base, node, workspace, baseIdentifier);
		Type type = workspace.types.get(qname);
		if (type != null) {
			workspace.pushCurrent(type.getDefinition());
			translateElement(type.getDefinition(), workspace, space, baseIdentifier);
			workspace.popCurrent();
		}
		else if (BuiltIns.current().containsKey(qname)) {
			createSimpleType(qname, workspace, space, baseIdentifier, node);
		}
		else {
			workspace.addError(baseIdentifier, getSource(node), "XSDC-007",
					new LocalizedMessage(XSDCompilerMessageBundle.class.getName(),
							XSDCompilerMessageBundle.MESSAGE_MISSING_BUILT_IN_TYPE, base,
							XSDCompilerMessageBundle.class.getClassLoader()));
			space.put(createURTypeDefinition(node));
		}
	}

	/** Puts the built-in type base into space. */
	protected abstract void createSimpleType(QName base, XSDWorkspace workspace, Space space, String baseIdentifier,
			ElementNode context) throws WMDocumentException;

	/** @return the index of the attribute or wildcard with this name, or -1 */
	protected int lookup(Vector<?> attributes, QName name) {
		for (int i = 0; i < attributes.size(); i++) {
			if (((WmAttribute)attributes.get(i)).getQName() == name) {
				return i;
			}
		}
		return -1;
	}

	/** Gives the base attribute the use and type that the restricting one sets. */
	protected void merge(WmAttribute base, WmAttribute restriction) {
		if (restriction.getUse() != null) {
			base.setUse(restriction.getUse());
		}
		if (restriction.getTypeName() != null) {
			base.setTypeName(restriction.getTypeName());
		}
	}

	/** Restricts the base wildcard to the namespaces of the restricting one. */
	protected void applyRestriction(AnyAttribute base, AnyAttribute restriction, ElementNode node,
			XSDWorkspace workspace, String baseIdentifier) {
		base.setNamespace(restriction.getNamespace());
	}

	/** Adds everything in from to to. */
	protected void copy(Collection<?> from, Collection<Object> to) {
		to.addAll(from);
	}

	/** @return a fresh anySimpleType, the type put when a definition is in error */
	protected SimpleType createURTypeDefinition(ElementNode node) {
		return Datatype.create("anySimpleType");
	}
}
