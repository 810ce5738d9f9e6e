package com.wm.util.coder;

import com.wm.util.Values;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the host server's XML coder of {@link Values}: the XML form of {@link DocumentXML},
 * optionally with object ids.
 */
public class XMLCoder {
	private boolean useOIDs;

	/**
	 * With object ids, a document that occurs more than once is written once and referred to.
	 */
	public void setUseOIDs(boolean useOIDs) {
		this.useOIDs = useOIDs;
	}

	/**
	 * Writes the document to the stream.
	 */
	public void encode(OutputStream out, Values values) throws IOException {
		DocumentXML.encode(out, values, useOIDs);
	}

	/**
	 * Reads a document; throws IOException on input it cannot read.
	 */
	public Values decode(InputStream in) throws IOException {
		return Values.use(DocumentXML.decode(in));
	}
}
