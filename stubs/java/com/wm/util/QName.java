package com.wm.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host server's qualified name. Names are interned: one namespace and name pair is
 * always the same object, so QNames compare with ==.
 */
public final class QName {
	private static final Map<List<String>, QName> NAMES = new HashMap<>();

	private final String ncName;

	private QName(String ncName) {
		this.ncName = ncName;
	}

	/** @return the one QName for this namespace (may be null) and name */
	public static synchronized QName create(String namespace, String ncName) {
		return NAMES.computeIfAbsent(Arrays.asList(namespace, ncName), k -> new QName(ncName));
	}

	/** @return the local name */
	public String getNCName() {
		return ncName;
	}

	/** @return the local name */
	public String toString() {
		return ncName;
	}
}
