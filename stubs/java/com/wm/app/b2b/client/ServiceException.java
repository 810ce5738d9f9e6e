package com.wm.app.b2b.client;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stand-in for the host server's service exception, whose message is taken from a resource bundle.
 */
public class ServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * @param bundle the resource bundle class that holds the message
	 * @param key the message key
	 * @param defaultMessage the message used when the bundle has no such key
	 */
	public ServiceException(Class<?> bundle, String key, String defaultMessage) {
		this(bundle, key, defaultMessage, null);
	}

	/**
	 * @param bundle the resource bundle class that holds the message
	 * @param key the message key
	 * @param defaultMessage the message used when the bundle has no such key
	 * @param args the values formatted into the message
	 */
	public ServiceException(Class<?> bundle, String key, String defaultMessage, Object[] args) {
		super(message(bundle, key, defaultMessage, args));
	}

	private static String message(Class<?> bundle, String key, String defaultMessage, Object[] args) {
		try {
			return MessageFormat.format(ResourceBundle.getBundle(bundle.getName()).getString(key), args);
		} catch (MissingResourceException e) {
			return defaultMessage;
		}
	}
}
