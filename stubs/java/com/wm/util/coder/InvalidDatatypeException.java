package com.wm.util.coder;

/**
 * Stand-in for the host server's exception for a data type that is not supported.
 */
public class InvalidDatatypeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * @param message what is not supported
	 */
	public InvalidDatatypeException(String message) {
		super(message);
	}
}
