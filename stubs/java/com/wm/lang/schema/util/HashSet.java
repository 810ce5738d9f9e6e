package com.wm.lang.schema.util;

import java.util.LinkedHashSet;

/**
 * Stand-in for the schema compiler's hash set; it keeps insertion order.
 */
public class HashSet extends LinkedHashSet<Object> {
}
