package com.wm.util.coder;

import com.wm.data.IData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the host server's IData XML coder: writes a document as XML and reads it back with
 * the same value types (see {@link DocumentXML} for the form).
 */
public class IDataXMLCoder {

	/**
	 * Writes the document to the stream.
	 */
	public void encode(OutputStream out, IData data) throws IOException {
		DocumentXML.encode(out, data, false);
	}

	/**
	 * Reads a document; throws IOException on input it cannot read.
	 */
	public IData decode(InputStream in) throws IOException {
		return DocumentXML.decode(in);
	}
}
