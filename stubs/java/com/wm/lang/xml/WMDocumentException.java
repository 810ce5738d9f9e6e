package com.wm.lang.xml;

/**
 * Stand-in for the host server's checked exception for a document that cannot be processed.
 */
public class WMDocumentException extends Exception {
	/** @param message what went wrong */
	public WMDocumentException(String message) {
		super(message);
	}
}
