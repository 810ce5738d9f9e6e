package com.wm.lang.schema.xsd.rec;

import com.wm.lang.schema.xsd.Expression;
import com.wm.lang.schema.xsd.Space;
import com.wm.lang.schema.xsd.XSDWorkspace;
import com.wm.lang.schema.xsd.resources.XSDCompilerMessageBundle;
import com.wm.lang.xml.ElementNode;
import com.wm.lang.xml.WMDocumentException;
import com.wm.util.LocalizedMessage;

/**
 * Translator for assertions
 *
 */
public class AssertionExp extends Expression
{
	/**
	 * Translate an assertion.
	 * 
	 */
	public void translate(ElementNode node, XSDWorkspace workspace, Space parentSpace,
                     String baseIdentifier) throws WMDocumentException {
		// Assertions are not supported: add them to the workspace's exclusion
		// list and warn about the unimplemented feature.
		workspace.addExclusion("assertion");
		// The assertion contributes nothing to parentSpace; it leaves only the exclusion and this
		// XSDC-082 warning, with "assertion" as the feature named in the message.
		workspace.addWarning(baseIdentifier, getSource(node), "XSDC-082",
			new LocalizedMessage(XSDCompilerMessageBundle.class,
				XSDCompilerMessageBundle.MESSAGE_UNIMPLEMENTED_SCHEMA11_FEATURE,
				"", "assertion"));
	}
}
