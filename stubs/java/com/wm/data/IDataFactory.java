/*
 * Keeps a document's entries as key/value pairs in one list that every cursor on it shares. Each
 * cursor holds only its own index, which starts at -1 before the first entry. An index past the
 * end means the cursor is on no entry.
 */
package com.wm.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host server's document factory. The documents it makes keep their entries
 * in a list, in insertion order.
 */
public class IDataFactory {

	/**
	 * Makes an empty document.
	 *
	 * @return the new document
	 */
	public static IData create() {
		return new Document();
	}

	private static class Document implements IData {
		private final List<Object[]> entries = new ArrayList<>();

		public IDataCursor getCursor() {
			return new Cursor(entries);
		}

		public String toString() {
			StringBuilder text = new StringBuilder("{");
			for (Object[] entry : entries) {
				text.append(text.length() > 1 ? ", " : "").append(entry[0]).append('=')
					.append(entry[1] instanceof Object[] ? java.util.Arrays.deepToString((Object[])entry[1]) : entry[1]);
			}
			return text.append('}').toString();
		}
	}

	private static class Cursor implements IDataCursor {
		private final List<Object[]> entries;
		private int index = -1;

		Cursor(List<Object[]> entries) {
			this.entries = entries;
		}

		private Object[] current() {
			return index >= 0 && index < entries.size() ? entries.get(index) : null;
		}

		public boolean first(String key) {
			for (int i = 0; i < entries.size(); i++) {
				if (entries.get(i)[0].equals(key)) {
					index = i;
					return true;
				}
			}
			return false;
		}

		public boolean next() {
			if (index < entries.size()) {
				index++;
			}
			return current() != null;
		}

		public String getKey() {
			Object[] entry = current();
			return entry == null ? null : (String)entry[0];
		}

		public Object getValue() {
			Object[] entry = current();
			return entry == null ? null : entry[1];
		}

		public void setValue(Object value) {
			Object[] entry = current();
			if (entry != null) {
				entry[1] = value;
			}
		}

		public void insertAfter(String key, Object value) {
			index = current() == null ? entries.size() : index + 1;
			entries.add(index, new Object[] {key, value});
		}

		public IData insertDataAfter(String key) {
			IData data = create();
			insertAfter(key, data);
			return data;
		}

		public void destroy() {
			index = entries.size();
		}
	}
}
