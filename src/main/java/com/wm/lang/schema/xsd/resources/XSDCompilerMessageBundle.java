package com.wm.lang.schema.xsd.resources;

import java.util.ListResourceBundle;

/**
 * Messages of the XML Schema translators, keyed by the MESSAGE_ constants. Each value is a pattern
 * whose {0}, {1} slots take the caller's arguments by position.
 */
public class XSDCompilerMessageBundle extends ListResourceBundle
{
	/** XSDC-006: a restricted attribute the base does not declare. */
	public static final String MESSAGE_MISSING_RESTRICTED_ATTRIBUTE_DECL = "MISSING_RESTRICTED_ATTRIBUTE_DECL";
	/** XSDC-007: a type that cannot be found; {0} is its name. */
	public static final String MESSAGE_MISSING_BUILT_IN_TYPE = "MISSING_BUILT_IN_TYPE";
	/** XSDC-008: facets that do not suit the type; {0} is the datatype class, {1} the reason. */
	public static final String MESSAGE_INCORRECT_FACETS = "INCORRECT_FACETS";
	/** XSDC-013: a restriction with both a base and an inline type, or neither. */
	public static final String MESSAGE_INVALID_SYNTAX = "INVALID_SYNTAX";
	/** XSDC-017: a redefining restriction whose base is not the redefined type. */
	public static final String MESSAGE_REDEFINE_BASE_NAME_MISMATCH = "REDEFINE_BASE_NAME_MISMATCH";
	/** XSDC-019: a restriction of the type that encloses it. */
	public static final String MESSAGE_RESTRICT_PARENT_NOT_SUPPORTED = "RESTRICT_PARENT_NOT_SUPPORTED";
	/** XSDC-082: a schema 1.1 feature that is left out; {0}{1} names it. */
	public static final String MESSAGE_UNIMPLEMENTED_SCHEMA11_FEATURE = "UNIMPLEMENTED_SCHEMA11_FEATURE";

	/** @return the key and message pairs */
	protected Object[][] getContents()
	{
		return new Object[][] {
			{MESSAGE_MISSING_RESTRICTED_ATTRIBUTE_DECL, "The restricted attribute is not declared in the base type."},
			{MESSAGE_MISSING_BUILT_IN_TYPE, "No built-in or defined type named {0} was found."},
			{MESSAGE_INCORRECT_FACETS, "Incorrect facets for datatype {0}: {1}"},
			{MESSAGE_INVALID_SYNTAX, "A restriction needs either a base attribute or a simpleType child, not both."},
			{MESSAGE_REDEFINE_BASE_NAME_MISMATCH, "In a redefine, the base of the restriction must be the redefined type."},
			{MESSAGE_RESTRICT_PARENT_NOT_SUPPORTED, "A type cannot restrict the type that encloses it."},
			{MESSAGE_UNIMPLEMENTED_SCHEMA11_FEATURE, "The XML Schema 1.1 feature {0}{1} is not implemented and was left out."},
		};
	}
}
