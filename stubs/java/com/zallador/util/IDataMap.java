package com.zallador.util;

import com.wm.data.IData;
import com.wm.data.IDataCursor;

/**
 * Stand-in for the shared helper that reads typed values out of an IData document.
 */
public class IDataMap {
	private final IData data;

	/**
	 * @param data the document to read
	 */
	public IDataMap(IData data) {
		this.data = data;
	}

	private Object get(String key) {
		IDataCursor cursor = data.getCursor();
		Object value = cursor.first(key) ? cursor.getValue() : null;
		cursor.destroy();
		return value;
	}

	/**
	 * @param key the key
	 * @return the value as text, or null when there is none
	 */
	public String getAsString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	/**
	 * @param key the key
	 * @return the value as text, or null when it is absent or empty
	 */
	public String getAsNonEmptyString(String key) {
		String value = getAsString(key);
		return value == null || value.isEmpty() ? null : value;
	}

	/**
	 * @param key the key
	 * @return the nested document, or null when the value is none
	 */
	public IData getAsIData(String key) {
		Object value = get(key);
		return value instanceof IData ? (IData)value : null;
	}

	/**
	 * @param key the key
	 * @return the string list, or null when there is none
	 */
	public String[] getAsStringArray(String key) {
		return (String[])get(key);
	}
}
