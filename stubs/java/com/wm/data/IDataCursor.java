package com.wm.data;

/**
 * Stand-in for the host server's document cursor: a position in an {@link IData}, which starts
 * before the first entry.
 */
public interface IDataCursor {

	/**
	 * Moves to the first entry with the key.
	 *
	 * @param key the key to look for
	 * @return true when an entry was found
	 */
	boolean first(String key);

	/**
	 * Steps to the next entry.
	 *
	 * @return true when there was one
	 */
	boolean next();

	/**
	 * @return the key of the current entry, or null when the cursor is on no entry
	 */
	String getKey();

	/**
	 * @return the value of the current entry, or null when the cursor is on no entry
	 */
	Object getValue();

	/**
	 * Replaces the value of the current entry.
	 *
	 * @param value the new value
	 */
	void setValue(Object value);

	/**
	 * Inserts an entry after the current one, or at the end when the cursor is on no entry, and
	 * moves onto it.
	 *
	 * @param key the key
	 * @param value the value
	 */
	void insertAfter(String key, Object value);

	/**
	 * Inserts a new empty document as {@link #insertAfter(String, Object)} does.
	 *
	 * @param key the key
	 * @return the new document
	 */
	IData insertDataAfter(String key);

	/**
	 * Releases the cursor.
	 */
	void destroy();
}
