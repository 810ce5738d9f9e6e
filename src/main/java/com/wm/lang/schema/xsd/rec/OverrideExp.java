package com.wm.lang.schema.xsd.rec;

import com.wm.lang.schema.xsd.Expression;
import com.wm.lang.schema.xsd.XSDWorkspace;
import com.wm.lang.schema.xsd.resources.XSDCompilerMessageBundle;
import com.wm.lang.xml.ElementNode;
import com.wm.lang.xml.WMDocumentException;
import com.wm.util.LocalizedMessage;

/**
 * Translator for schema override elements
 * 
 */
public class OverrideExp extends Expression
{
	/**
	 * Handle the schema structure for 'override'.
	 *
	 * @param node  the 'override' element to handle
	 * @param workspace  processing elements snapshot
	 * @param baseIdentifier  the location path of the source containing this node
	 */
	public void redefine(ElementNode node, XSDWorkspace workspace, String baseIdentifier)
		throws WMDocumentException
	{
		// Override is not implemented. It is recorded as an exclusion and reported with warning
		// XSDC-082, and none of the override element's content is translated.
		workspace.addExclusion("override");
		workspace.addWarning(baseIdentifier, getSource(node), "XSDC-082",
				new LocalizedMessage(XSDCompilerMessageBundle.class,
						XSDCompilerMessageBundle.MESSAGE_UNIMPLEMENTED_SCHEMA11_FEATURE,
						"", "override"));
	}
}
