/*
 * Holds the URL and optional description of an external documentation link, and converts them to
 * and from an IData map under the keys url and description. Every path that sets the URL goes
 * through setUrl, including both constructors and setIData. setUrl rejects an empty or malformed
 * value with IllegalArgumentException.
 */
package com.wm.lang.ns.rsd;

import com.zallador.util.IDataMap;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.util.Strings;
import com.wm.util.coder.IDataCodable;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

public class RestExternalDoc implements IDataCodable, Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	public static final String KEY_URL = "url";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_REST_EXTERNAL_DOC = "restExternalDoc";
	private String url;
	private String description;
		
	public RestExternalDoc(String url, String description) {
		setUrl(url);
		setDescription(description);
	}
	
	public RestExternalDoc(IData externalDocIData) {
		setIData(externalDocIData);
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(final String url) {
		if(Strings.isEmpty(url)) {
			throw new IllegalArgumentException("You must provide a URL for External Docs.");
		}
		
		if(!isValidExternalDocsUrl(url)) {
			throw new IllegalArgumentException("Incorrect URL format provided for External Docs.");
		}
		
		this.url = url;
	}
	
	public boolean isValidExternalDocsUrl(String url) {
		try {
			URL u = new URL(url);
			u.toURI();
		} catch (URISyntaxException | MalformedURLException exception) {
			return false;
		}
		
		return true;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setIData(final IData externalDocIData) {
		IDataMap map = new IDataMap(externalDocIData);
		setUrl(map.getAsString(KEY_URL));
		setDescription(map.getAsString(KEY_DESCRIPTION));
	}

	public IData getIData() {
		final IData externalDocIData = IDataFactory.create();
		final IDataCursor cursor = externalDocIData.getCursor();
		// These are the keys setIData reads, so getIData followed by setIData restores the same
		// url and description.
		cursor.insertAfter(KEY_URL, url);
		cursor.insertAfter(KEY_DESCRIPTION, description);
		cursor.destroy();
		return externalDocIData;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder(100);
		builder.append("URL : ");
		builder.append(url);
		builder.append(" Description : ");
		builder.append(description);
		return builder.toString();
	}
	
	@Override
	public Object clone() {
		try {
			// Makes a field-by-field copy; both fields are immutable strings, so the copy shares
			// nothing that can change.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
