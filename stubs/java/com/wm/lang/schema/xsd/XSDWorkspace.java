package com.wm.lang.schema.xsd;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import com.wm.lang.schema.datatypev2.Constraint;
import com.wm.lang.xml.ElementNode;
import com.wm.lang.xml.Node;
import com.wm.util.LocalizedMessage;
import com.wm.util.QName;

/**
 * Stand-in for the schema compiler's workspace: the state shared by the translators, and the
 * errors, warnings and exclusions they report.
 */
public class XSDWorkspace {
	/** Namespace of the built-in types. */
	public String ns = BuiltIns.NS;
	/** Named type definitions. */
	public HashMap<QName, Type> types = new HashMap<>();
	/** Facets collected by the facet translators. */
	public Facets facets = new Facets();

	private boolean creatingComplexType, creatingAttributeGroup, creatingModelGroup, processingRedefine, baseSpecified;
	private QName currentRedefineName;
	private final Deque<ElementNode> current = new ArrayDeque<>();
	private final List<Diagnostic> errors = new ArrayList<>(), warnings = new ArrayList<>();
	private final List<String> exclusions = new ArrayList<>();

	/** @return whether a complex type is being created */
	public boolean isCreatingComplexType() {
		return creatingComplexType;
	}

	/** Marks whether a complex type is being created. */
	public void setCreatingComplexType(boolean creating) {
		creatingComplexType = creating;
	}

	/** @return whether an attribute group is being created */
	public boolean isCreatingAttributeGroup() {
		return creatingAttributeGroup;
	}

	/** Marks whether an attribute group is being created. */
	public void setCreatingAttributeGroup(boolean creating) {
		creatingAttributeGroup = creating;
	}

	/** @return whether a model group is being created */
	public boolean isCreatingModelGroup() {
		return creatingModelGroup;
	}

	/** Marks whether a model group is being created. */
	public void setCreatingModelGroup(boolean creating) {
		creatingModelGroup = creating;
	}

	/** @return whether a redefine is being processed */
	public boolean isProcessingRedefine() {
		return processingRedefine;
	}

	/** Marks whether a redefine is being processed. */
	public void setProcessingRedefine(boolean processing) {
		processingRedefine = processing;
	}

	/** @return the name of the type being redefined, or null */
	public QName getCurrentRedefineName() {
		return currentRedefineName;
	}

	/** Sets the name of the type being redefined. */
	public void setCurrentRedefineName(QName name) {
		currentRedefineName = name;
	}

	/** @return whether the redefined type's base was given */
	public boolean isBaseSpecified() {
		return baseSpecified;
	}

	/** Marks whether the redefined type's base was given. */
	public void setBaseSpecified(boolean specified) {
		baseSpecified = specified;
	}

	/** Records an error. */
	public void addError(String baseIdentifier, String source, String code, LocalizedMessage message) {
		errors.add(new Diagnostic(baseIdentifier, source, code, message));
	}

	/** Records a warning. */
	public void addWarning(String baseIdentifier, String source, String code, LocalizedMessage message) {
		warnings.add(new Diagnostic(baseIdentifier, source, code, message));
	}

	/** Records a schema feature that was left out. */
	public void addExclusion(String feature) {
		exclusions.add(feature);
	}

	/** @return the errors, in order */
	public List<Diagnostic> getErrors() {
		return errors;
	}

	/** @return the warnings, in order */
	public List<Diagnostic> getWarnings() {
		return warnings;
	}

	/** @return the features left out, in order */
	public List<String> getExclusions() {
		return exclusions;
	}

	/** Makes the component defined by node the current one. */
	public void pushCurrent(ElementNode node) {
		current.push(node);
	}

	/** Returns to the component that was current before. */
	public void popCurrent() {
		current.pop();
	}

	/** @return the targetNamespace of the schema holding the current component, or null */
	public String getCurrentTargetNamespace() {
		Node n = current.peek();
		while (n != null && n.getParent() != null) {
			n = n.getParent();
		}
		return n == null ? null : ((ElementNode)n).getAttributeValue(null, "targetNamespace");
	}

	/** @return the locale of messages */
	public Locale getLocale() {
		return Locale.getDefault();
	}

	/** An error or warning: where, its code and its message. */
	public record Diagnostic(String baseIdentifier, String source, String code, LocalizedMessage message) {
	}

	/** Facet values by facet name; a repeated enumeration or pattern Constraint collects its values. */
	public static class Facets extends LinkedHashMap<String, Object> {
		/** Puts the facet, merging the values of a repeated enumeration or pattern Constraint. */
		public Object put(String facet, Object value) {
			Object old = get(facet);
			if ((facet.equals("enumeration") || facet.equals("pattern"))
					&& old instanceof Constraint && value instanceof Constraint) {
				Constraint o = (Constraint)old;
				value = Constraint.create(facet, Stream.concat(Arrays.stream(o.getValues()),
						Arrays.stream(((Constraint)value).getValues())).toArray(String[]::new), o.isFixed(), null, null);
			}
			return super.put(facet, value);
		}

		/** @return the Constraints held, or null when there are none */
		public Constraint[] composeConstraint(ElementNode node) {
			Constraint[] all = values().stream().filter(v -> v instanceof Constraint).toArray(Constraint[]::new);
			return all.length == 0 ? null : all;
		}
	}
}
