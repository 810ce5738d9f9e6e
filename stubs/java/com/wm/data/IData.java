package com.wm.data;

/**
 * Stand-in for the host server's document type: an ordered list of key/value entries in which
 * a key may repeat. Entries are read and written through a cursor.
 */
public interface IData {

	/**
	 * Opens a cursor that stands before the first entry.
	 *
	 * @return a new cursor on this document
	 */
	IDataCursor getCursor();
}
