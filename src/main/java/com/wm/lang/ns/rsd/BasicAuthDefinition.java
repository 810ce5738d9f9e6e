/*
 * Adds nothing to its parent; the type and description are all it keeps.
 */
package com.wm.lang.ns.rsd;

import com.wm.data.IData;

/**
 * The basic authentication scheme.
 */
public class BasicAuthDefinition extends AbstractSecuritySchemeDefinition {

	public BasicAuthDefinition(IData data) {
		super(data);
	}
}
