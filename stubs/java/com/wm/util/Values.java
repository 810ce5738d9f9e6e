package com.wm.util;

import com.wm.data.IData;
import com.wm.data.IDataCursor;

/**
 * Stand-in for the host server's Values: a view of an {@link IData} document.
 */
public class Values implements IData {
	private final IData data;

	private Values(IData data) {
		this.data = data;
	}

	/**
	 * Gives a view of the document; changes through the view change the document.
	 *
	 * @param data the document
	 * @return the view
	 */
	public static Values use(IData data) {
		return data instanceof Values ? (Values)data : new Values(data);
	}

	/**
	 * @return the document this view shows
	 */
	public IData getIData() {
		return data;
	}

	public IDataCursor getCursor() {
		return data.getCursor();
	}

	/**
	 * Returns the nested document under the key.
	 *
	 * @param key the key
	 * @return the nested document as Values, or null when there is none under the key
	 */
	public Values getValues(String key) {
		IDataCursor cursor = data.getCursor();
		Object value = cursor.first(key) ? cursor.getValue() : null;
		cursor.destroy();
		return value instanceof IData ? use((IData)value) : null;
	}

	public String toString() {
		return data.toString();
	}
}
