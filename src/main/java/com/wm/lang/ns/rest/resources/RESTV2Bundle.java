package com.wm.lang.ns.rest.resources;

import java.util.ListResourceBundle;

/**
 * Messages of the REST descriptor model, keyed by message number.
 */
public class RESTV2Bundle extends ListResourceBundle {

	private static final Object[][] CONTENTS = {
		{"48", "The scope name is empty. Provide a scope name."},
		{"51", "The scope name {0} has characters that are not allowed."},
		{"54", "The security requirement name {0} is empty. Provide a name."},
	};

	protected Object[][] getContents() {
		return CONTENTS;
	}
}
