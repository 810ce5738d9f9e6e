package com.wm.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Stand-in for the host server's localized message: a message pattern taken from a resource bundle
 * by key and filled with arguments.
 */
public class LocalizedMessage {
	private final String text;

	/** A message from the bundle class, with two arguments. */
	public LocalizedMessage(Class<?> bundle, String key, String arg0, String arg1) {
		this(bundle.getName(), key, new Object[] {arg0, arg1}, bundle.getClassLoader());
	}

	/** A message from the named bundle, without arguments. */
	public LocalizedMessage(String bundle, String key, ClassLoader loader) {
		this(bundle, key, new Object[0], loader);
	}

	/** A message from the named bundle, with one argument. */
	public LocalizedMessage(String bundle, String key, String arg, ClassLoader loader) {
		this(bundle, key, new Object[] {arg}, loader);
	}

	/** A message from the named bundle, with the arguments. */
	public LocalizedMessage(String bundle, String key, Object[] args, ClassLoader loader) {
		text = MessageFormat.format(ResourceBundle.getBundle(bundle, Locale.getDefault(), loader).getString(key), args);
	}

	/** @return the message text */
	public String toString() {
		return text;
	}
}
