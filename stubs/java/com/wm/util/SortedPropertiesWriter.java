package com.wm.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the host server's properties writer: stores properties with their keys in sorted
 * order.
 */
public class SortedPropertiesWriter {
	private final Properties properties;

	public SortedPropertiesWriter(Properties properties) {
		this.properties = properties;
	}

	/**
	 * Writes the properties in the format of {@link Properties#store(OutputStream, String)}.
	 */
	public void store(OutputStream out, String comments) throws IOException {
		new Properties() {
			private static final long serialVersionUID = 1L;

			@Override
			public Set<Map.Entry<Object, Object>> entrySet() {
				return Collections.unmodifiableSet(new TreeMap<>(properties).entrySet());
			}
		}.store(out, comments);
	}
}
