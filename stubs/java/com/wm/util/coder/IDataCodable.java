package com.wm.util.coder;

import com.wm.data.IData;

/**
 * Stand-in for the host server's interface of objects that convert to and from an IData document.
 */
public interface IDataCodable {

	/**
	 * @return this object as a document
	 */
	IData getIData();

	/**
	 * Sets this object from a document.
	 *
	 * @param data the document
	 */
	void setIData(IData data);
}
