package com.wm.lang.schema.xsd.rec;

import com.wm.lang.schema.AnyAttribute;
import com.wm.lang.schema.SimpleType;
import com.wm.lang.schema.SimpleTypeUtil;
import com.wm.lang.schema.TypeDef;
import com.wm.lang.schema.WmAttribute;
import com.wm.lang.schema.datatypev2.Constraint;
import com.wm.lang.schema.datatypev2.Datatype;
import com.wm.lang.schema.util.HashSet;
import com.wm.lang.schema.xsd.BuiltIns;
import com.wm.lang.schema.xsd.Space;
import com.wm.lang.schema.xsd.Type;
import com.wm.lang.schema.xsd.XSDCompiler;
import com.wm.lang.schema.xsd.XSDWorkspace;
import com.wm.lang.schema.xsd.cr.RestrictionCommon;
import com.wm.lang.schema.xsd.resources.XSDCompilerMessageBundle;
import com.wm.lang.xml.ElementNode;
import com.wm.lang.xml.Node;
import com.wm.lang.xml.WMDocumentException;
import com.wm.util.LocalizedMessage;
import com.wm.util.QName;

import java.util.Vector;

/**
 * Translator for the 'restriction' declarations
 * 
 */
public class RestrictionExp extends RestrictionCommon {

	/**
	 * Translate the 'restriction' element.
	 *
	 * @param node  the node to translate
	 * @param workspace  processing elements snapshot
	 * @param parentSpace  the space content created elsewhere
	 * @param baseIdentifier  the location path of the source containing this node
	 *
	 * @exception  WMDocumentException  if an error precludes full processing of this node
	 */
	public void translate(ElementNode node, XSDWorkspace workspace, Space parentSpace,
                     String baseIdentifier) throws WMDocumentException {

		// A restriction inside a complex type restricts content and attributes; anywhere else it
		// derives a simple type.
		if (workspace.isCreatingComplexType()) {
			translateC(node, workspace, parentSpace, baseIdentifier);
		}
		else {
			translateS(node, workspace, parentSpace, baseIdentifier);
		}
	}

	/**
	 * Builds the restricted complex content. Base attributes are collected in baseSpace and the
	 * restriction's own in localSpace, and both are merged into parentSpace.
	 */
	protected void translateC(ElementNode node, XSDWorkspace workspace, Space parentSpace, String baseIdentifier)
		throws WMDocumentException
	{
		String base = (String)node.getAttributeValue(null, BASE);

		Space localSpace = new Space();
		Space baseSpace = new Space();

		if (base != null) {
			boolean isProcessingBaseSupported = true;

			if(workspace.isProcessingRedefine()) {
				QName baseQName = computeQName(base, node, workspace, baseIdentifier);
				QName curRedefName = workspace.getCurrentRedefineName();

				if(curRedefName != null) {
					// In a redefine the base must name the type being redefined. Clearing the name
					// afterwards means later restrictions are not checked against it.
					if(baseQName != curRedefName) {
						workspace.addError(baseIdentifier, getSource(node), "XSDC-017",
							new LocalizedMessage(XSDCompilerMessageBundle.class.getName(),
								XSDCompilerMessageBundle.MESSAGE_REDEFINE_BASE_NAME_MISMATCH,
								XSDCompilerMessageBundle.class.getClassLoader()));
					}

					// The renaming has been done, so we can clean out the redefine name now
					workspace.setCurrentRedefineName(null);
					workspace.setBaseSpecified(true);
				}
			}
			else {
				// When the restriction sits inside its own base's definition, XSDC-019 is reported
				// and the base is not processed, so baseSpace stays empty.
				if(isRestrictingParent(base, node, workspace, baseIdentifier)) {
					isProcessingBaseSupported = false;
				}
			}

			if(isProcessingBaseSupported) {
				processBaseDefinition(base, node, workspace, baseSpace, baseIdentifier);
			}
		}

		super.translate(node, workspace, localSpace, baseIdentifier);

		// a restriction clears the mixed flag
		parentSpace.mixed = false;

		/*
		 * Copy models and elements
		 * these go in the same bucket
		 */
		copy(localSpace.models, parentSpace.models);
		copy(localSpace.elements, parentSpace.elements);

		Vector rAttrs = localSpace.attributes;		// restriction's attributes
		Vector sAttrs = baseSpace.attributes;		// super/parent's attributes
		Vector pAttrs = localSpace.prohibited;		// prohibited attributes

		boolean hasAnyAttributeInBaseDefinition = hasAnyAttributeInBaseDefinition(sAttrs);

		// try to merge restricted set
		int size = rAttrs.size();
		// A restricted attribute must exist in the base unless the base is anyType or has an
		// attribute wildcard; otherwise XSDC-006 is reported and the attribute is dropped.
		for (int i = 0; i < size; i++) {
			QName baseQName = computeQName(base, node, workspace, baseIdentifier);
			String ncName = baseQName.getNCName();

			WmAttribute restrictedAttribute = (WmAttribute)rAttrs.elementAt(i);

			int index = lookup(sAttrs, restrictedAttribute.getQName());
			if (index < 0) {
				if (ANY_TYPE.toString().equals(ncName) || hasAnyAttributeInBaseDefinition) {
					// anyType, or a base with an any attribute, allows arbitrary attribute restrictions
					parentSpace.attributes.addElement(restrictedAttribute);
				}
				else {
					workspace.addError(baseIdentifier, getSource(node), "XSDC-006",
						new LocalizedMessage(XSDCompilerMessageBundle.class.getName(),
							XSDCompilerMessageBundle.MESSAGE_MISSING_RESTRICTED_ATTRIBUTE_DECL,
							XSDCompilerMessageBundle.class.getClassLoader()));
				}
			}
			else if (index >= 0) {

				// notice the merge order is super,sub
				WmAttribute superAttribute = (WmAttribute)sAttrs.elementAt(index);

				// When the base entry is an attribute wildcard, the restriction is applied to the
				// wildcard instead of merged.
				if (superAttribute instanceof AnyAttribute) {
					applyRestriction((AnyAttribute)superAttribute,
						(AnyAttribute)restrictedAttribute, node, workspace, baseIdentifier);
				}
				else {
					// Merged attributes stay in sAttrs and reach parentSpace only through the copy
					// after the prohibition loop.
					merge(superAttribute, restrictedAttribute);
				}
			}
		}

		// try to prohibit
		int size1 = pAttrs.size();

		for (int i = 0; i < size1; i++) {
			QName prohibitedAttributeName = (QName)pAttrs.elementAt(i);

			int index = lookup(sAttrs, prohibitedAttributeName);

			// Prohibiting an attribute that the base does not declare is ignored without error.
			if (index >= 0) {
				sAttrs.removeElementAt(index);
			}
		}

		//
		// copy whatever remains after the prohibition loop

		copy(sAttrs, parentSpace.attributes);

		// add the qname of the base definition
		copy(baseSpace.typeHeirarchy, parentSpace.typeHeirarchy);

		QName baseQName = computeQName(base, node, workspace, baseIdentifier);
		Type type = (Type)workspace.types.get(baseQName);

		// We will derive a new simple type if we are unable bubble up the Simple
		// "Super" Type from the BaseSpace
		//
		SimpleType st = null;
		TypeDef typedef = baseSpace.getType();

		// abstraction type 2 of the base type, type 1 (simple) of the base space's type
		if(type != null && typedef != null &&
				 type.getAbstractionType() == 2 && typedef.getType() == 1) {
			// The restriction's facets are combined with those of the base's simple type, and the
			// combined type becomes this type's content.
			st = (Datatype)typedef;
			Constraint[] facets = workspace.facets.composeConstraint(node);

			// Merge the facets declared on this restriction
			if(facets != null) {
				// Cleared so that facets collected while translating the base definition below are
				// not mixed with this restriction's facets.
				workspace.facets.clear();
				Constraint[] currentFacets = null;

				// Get the baseSpace SimpleType for merge as well as the base definition
				baseQName = st.getQName();
				type = (Type)workspace.types.get(baseQName);

				if(type != null) {
					// Process the Simpletype of base definition
					ElementNode n = type.getDefinition();
					// Translating the named simple type again collects its declared facets. The
					// push and pop must stay paired around the translate.
					workspace.pushCurrent(n);
					super.translate(n, workspace, localSpace, baseIdentifier);
					workspace.popCurrent();
					st = (SimpleType)localSpace.getType();

					// Get the Merged Constraints(Combined with the base)
					currentFacets = workspace.facets.composeConstraint(n);
					currentFacets = combineConstraints(st.getConstraints(), currentFacets);

					// Clear the facets to avoid remnants which may interfere with future runs
					workspace.facets.clear();
				}
				else if (BuiltIns.current().containsKey(baseQName)) {
					// When we are deriving from BuiltIns st will be one of the base types like
					// String . . .
					st = SimpleTypeUtil.cloneBI(workspace.ns,baseQName);
				}

				try { // wrapping up most of the operations in a try catch block

					// When the base was built in or was not found, the simple type's own
					// constraints are the inherited set.
					if(currentFacets == null) {
						currentFacets = st.getConstraints();
					}

					Constraint[] combineFacets = combineConstraints(facets, currentFacets);

					try {
						st.setConstraints(combineFacets, workspace.getLocale());
					}
					catch (Exception ex) {
						Object[] subs = {((Datatype)st).getClass().getName(), ex.toString()};
						// Invalid facet combinations are reported as XSDC-008, naming the datatype
						// class and the exception text.
						workspace.addError(baseIdentifier, getSource(node), "XSDC-008",
							new LocalizedMessage(XSDCompilerMessageBundle.class.getName(),
								XSDCompilerMessageBundle.MESSAGE_INCORRECT_FACETS,
								subs, XSDCompilerMessageBundle.class.getClassLoader()));
					}
				}
				catch(Exception ex) {
					System.out.println(ex.getMessage());
				}
			}
		}

		// Without a derived simple type, the base space's type is passed up unchanged.
		if (st != null) {
			parentSpace.put(st);
		}
		else {
			parentSpace.put(baseSpace.getType());
		}
	}

	/**
	 * Walks the parent chain from node upward. It returns true when the restriction is nested
	 * inside its base's own definition.
	 */
	private boolean isRestrictingParent(String base, ElementNode node, XSDWorkspace workspace, String baseIdentifier)
		throws WMDocumentException
	{
		QName baseQName = computeQName(base, node, workspace, baseIdentifier);
		Type type = (Type)workspace.types.get(baseQName);

		if(type != null) {
			Node typeDefinition = type.getDefinition();
			Node n = node;

			while(n != null) {
				if(n == typeDefinition) {
					workspace.addError(baseIdentifier, getSource(node), "XSDC-019",
						new LocalizedMessage(XSDCompilerMessageBundle.class.getName(),
							XSDCompilerMessageBundle.MESSAGE_RESTRICT_PARENT_NOT_SUPPORTED,
							XSDCompilerMessageBundle.class.getClassLoader()));
					return true;
				}
				n = n.getParent();
			}
		}
		return false;
	}

    // If we are trying to restrict from a complex type that has any attribute included in it
	private boolean hasAnyAttributeInBaseDefinition(Vector sAttrs) {
		if (sAttrs == null || sAttrs.isEmpty()) {
			return false;
		}

		for (int i = 0 ; i < sAttrs.size(); i++) {
			if (sAttrs.get(i) instanceof AnyAttribute) {
				return true;
			}
		}

        return false;
	}

	/**
	 * Translate the 'restriction' element.
	 *
	 * @param node  the node to translate
	 * @param workspace  processing elements snapshot
	 * @param parentSpace  the space content created elsewhere
	 * @param baseIdentifier  the location path of the source containing this node
	 *
	 * @exception  WMDocumentException  if an error precludes full processing of this node
	 */
	protected void translateS(ElementNode node, XSDWorkspace workspace, Space parentSpace, String baseIdentifier)
		throws WMDocumentException
	{
		String base = (String)node.getAttributeValue(null, BASE);

		Space localSpace = new Space();
		Space baseSpace = new Space();

		super.translate(node, workspace, localSpace, baseIdentifier);

		// Facets gathered while translating the children are taken and then cleared, so they
		// cannot leak into the next restriction.
		Constraint [] facets = workspace.facets.composeConstraint(node);
		workspace.facets.clear();

		// validate the definition context
		boolean facetsFound = (facets != null) && (facets.length > 0);
		boolean baseFound = base != null;
		boolean simpleTypeFound = localSpace.getType() != null;

		if ((baseFound && simpleTypeFound)||(!baseFound && !simpleTypeFound)) {
			// exactly one of a base attribute or an inline simple type is required
			workspace.addError(baseIdentifier, getSource(node), "XSDC-013",
				new LocalizedMessage(XSDCompilerMessageBundle.class.getName(),
					XSDCompilerMessageBundle.MESSAGE_INVALID_SYNTAX,
					XSDCompilerMessageBundle.class.getClassLoader()));
			// On the syntax error, the parent receives the result of createURTypeDefinition
			// instead of a derived type.
			parentSpace.put(createURTypeDefinition(node));
		}
		else {
			SimpleType baseType = null;
	
			if (simpleTypeFound) {
				baseType = (SimpleType)localSpace.getType();
				copy(localSpace.typeHeirarchy, parentSpace.typeHeirarchy);
			}
			else {
				if(workspace.isProcessingRedefine()) {
					QName baseQName = computeQName(base, node, workspace, baseIdentifier);
					QName curRedefName = workspace.getCurrentRedefineName();
	
					if(curRedefName != null) {
						if(baseQName != curRedefName) {
							workspace.addError(baseIdentifier, getSource(node), "XSDC-017",
								new LocalizedMessage(XSDCompilerMessageBundle.class.getName(),
									XSDCompilerMessageBundle.MESSAGE_REDEFINE_BASE_NAME_MISMATCH,
									XSDCompilerMessageBundle.class.getClassLoader()));
						}
	
						// The renaming has been done, so we can clean out the redefine name now
						workspace.setCurrentRedefineName(null);
						workspace.setBaseSpecified(true);
					}
				}
	
				processBaseDefinition(base, node, workspace, baseSpace, baseIdentifier);
	
				baseType = (SimpleType)baseSpace.getType();
	
				copy(baseSpace.typeHeirarchy, parentSpace.typeHeirarchy);
			}
	
			// Top off the base
			SimpleType st = null;
	
			try {
				// If deriveFrom throws, the exception is only printed and st stays null, and that
				// null is still put into parentSpace.
				st = SimpleTypeUtil.deriveFrom(baseType);
				if(XSDCompiler._diagnostics && st == null) {
					System.out.println("Unexpected error: Simple Type is null in Restriction derived from: "+base);
				}
			}
			catch (Exception ex) {
				System.out.println("deriveFrom is wrong in RestrictionExp "+ex.toString());
			}
	
			if (facetsFound) {
				try {
					Constraint[] currentFacets = st.getConstraints();
					Constraint[] combineFacets = combineConstraints(facets, currentFacets);
	
					try {
						st.setConstraints(combineFacets, workspace.getLocale());
					}
					catch (Exception ex) {
						Object[] subs = {((Datatype)st).getClass().getName(), ex.toString()};
						workspace.addError(baseIdentifier, getSource(node), "XSDC-008",
							new LocalizedMessage(XSDCompilerMessageBundle.class.getName(),
								XSDCompilerMessageBundle.MESSAGE_INCORRECT_FACETS,
								subs, XSDCompilerMessageBundle.class.getClassLoader()));
					}
				}
				catch(Exception ex) {
					System.out.println(ex.getMessage());
				}
			}
	
			parentSpace.put(st);
		}
	}

	/**
	 * For names in ANY_SIMPLE_TYPE_NAMES, the datatype is created from the name attribute of the
	 * context's parent element rather than from base. Its hierarchy is looked up under the current
	 * target namespace. A failure reports XSDC-007 and puts the result of createURTypeDefinition.
	 */
	protected void createSimpleType(QName base, XSDWorkspace workspace, Space space, String baseIdentifier, ElementNode context)
		throws WMDocumentException
	{
		SimpleType type = null;

		if (XSDCompiler._diagnostics && base.toString().startsWith("token")) {
			System.out.println("token");
		}

		if (ANY_SIMPLE_TYPE_NAMES.contains(base)) {
			ElementNode sComponent = (ElementNode) context.getParent();
			String name = (String)sComponent.getAttributeValue(null, NAME);
			try {
				if (XSDCompiler._diagnostics) System.out.println(">>> loading definition: " + name);
				type = (SimpleType)Datatype.create(name);
				if (type != null) {
					QName[] types = BuiltIns.current().
							getTypeHeirarchy(QName.create(workspace.getCurrentTargetNamespace(), name));
					if (types != null) {
						for	(int i = 0; i < types.length; i++) {
							space.typeHeirarchy.add(types[i]);
						}
					}
				}
				space.put(type);
			}
			catch (Exception ex) {
				workspace.addError(baseIdentifier, getSource(context), "XSDC-007",
					new LocalizedMessage(XSDCompilerMessageBundle.class.getName(),
						XSDCompilerMessageBundle.MESSAGE_MISSING_BUILT_IN_TYPE, name,
						XSDCompilerMessageBundle.class.getClassLoader()));
				space.put(createURTypeDefinition(context));
			}
		}
		else {
			// Other bases are cloned from the built-ins in workspace.ns. The result is put even
			// when null, but its hierarchy is copied only when it is non-null.
			type = SimpleTypeUtil.cloneBI(workspace.ns,base);
			
			// Add Type Heirarchy information
			space.put(type);
			
			if(type != null) {
				HashSet set = type.getTypeHeirarchy();
				if(set != null) {
					QName[] types = new QName[set.size()];
					set.toArray(types);
					
					for(int i = 0; i < types.length; i++) {
						space.typeHeirarchy.add(types[i]);
					}
				}
			}
		}
	}

	/**
	 * Builds a derived type's constraints: inherited facets whose facet type no new facet has,
	 * followed by the new facets. Example: new [length 3] and inherited [length 5, pattern]
	 * give [pattern, length 3]. The facets argument must not be null.
	 */
	private Constraint[] combineConstraints(Constraint[] facets, Constraint[] currentFacets)
	{
		Constraint[] combineFacets = null;
		int fType = -1; // Facet Type of the New Constraints
		int cfType = -1; //Facet Type of the Inherited Constraints

		Vector holder = new Vector();
        int i, j;
		// If we can find a Constraint in the Inherited that is same as the Constraint
		// on the Newer type, then we will discard the Constraint from the Inherited
		// Type
		if (currentFacets != null) {
			for ( j = 0; j < currentFacets.length; j++) {
				cfType = currentFacets[j].getFacetType();

				// Inherited constraints with facet type -1 are never carried over.
				if (cfType != -1) {
					for ( i = 0; i < facets.length; i++) {
						fType = facets[i].getFacetType();
						if (cfType == fType) {
							break;
						}
					}
					if (i == facets.length) {
						holder.addElement(currentFacets[j]);
					}
				}
			}
		}

		// Anyway add all the new(Non Inherited) Constraints defined on the new type
		for ( i = 0; i < facets.length; i++) {
			holder.addElement(facets[i]);
		}

		combineFacets = new Constraint[holder.size()];

		for	( i = 0; i < combineFacets.length; i++) {
			combineFacets[i] = (Constraint)holder.elementAt(i);
		}

		return combineFacets;
	}
}
