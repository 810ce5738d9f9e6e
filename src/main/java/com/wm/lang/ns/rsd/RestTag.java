/*
 * Represents a named tag with an optional description and external documentation link, and
 * converts tags to and from IData. A single tag maps to the keys name and description, plus
 * restExternalDoc holding the nested RestExternalDoc map when a link is present. createRestTags
 * and createIData convert a whole set of tags keyed by tag name.
 */
package com.wm.lang.ns.rsd;

import com.zallador.util.IDataMap;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.util.Strings;
import com.wm.util.coder.IDataCodable;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class RestTag implements IDataCodable, Serializable {
	private static final long serialVersionUID = 1L;
	public static final String KEY_TAG_NAME = "name";
	public static final String KEY_DESCRIPTION = "description";
	private String name;
	private String description;
	private RestExternalDoc restExternalDoc;
	
	public RestTag(final String name, final String description, final RestExternalDoc externalDocs) {
		setName(name);
		setDescription(description);
		setRestExternalDoc(externalDocs);
	}
	
	public RestTag(IData tagIData) {
		setIData(tagIData);
	}

	public void setIData(IData idata) {
		IDataMap map = new IDataMap(idata);
		setName(map.getAsString(KEY_TAG_NAME));
		setDescription(map.getAsString(KEY_DESCRIPTION));
		
		// A nested map with a malformed or empty url makes the RestExternalDoc constructor throw
		// IllegalArgumentException. That exception ends this setIData as well, after name and
		// description have already been set.
		IData externalDocIData = map.getAsIData(RestExternalDoc.KEY_REST_EXTERNAL_DOC);
		
		if(externalDocIData != null) {
			setRestExternalDoc(new RestExternalDoc(externalDocIData));
		}
	}

	public IData getIData() {
		IData data = IDataFactory.create();
		IDataCursor cursor = data.getCursor();
		cursor.insertAfter(KEY_TAG_NAME, name);
		cursor.insertAfter(KEY_DESCRIPTION, description);
		// The restExternalDoc key is written only when a link is set, which matches setIData
		// treating a missing key as no link.
		if(restExternalDoc != null)
			cursor.insertAfter(RestExternalDoc.KEY_REST_EXTERNAL_DOC, restExternalDoc.getIData());
		cursor.destroy();
		return data;
	}
	
	public static IData createIData(Map<String, RestTag> restTags) {
		IData iData = IDataFactory.create();
		
		if(restTags != null && !restTags.isEmpty()) {
			IDataCursor iDataCursor = iData.getCursor();
			
			for(RestTag restTag : restTags.values())	{
				// Entries are keyed by each tag's own name, not by the map key, and follow the
				// map's iteration order.
				iDataCursor.insertAfter(restTag.getName(), restTag.getIData());
			}
			
			iDataCursor.destroy();
		}
		
		return iData;
	}
	
	public static Map<String, RestTag> createRestTags(IData iData) {
		Map<String, RestTag> restTags = new LinkedHashMap<String, RestTag>();
		
		if(iData != null) {
			IDataCursor cursor = iData.getCursor();
			
			while(cursor.next()) {
				RestTag restTag = new RestTag((IData)cursor.getValue());
				// Outer IData keys are ignored and the map key is the tag's name. A later tag with
				// the same name therefore replaces the earlier one while keeping its place in the
				// LinkedHashMap.
				restTags.put(restTag.getName(), restTag);
			}
			
			cursor.destroy();
		}
		
		return restTags;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Both constructors and setIData go through here, so no RestTag can be built without a
	 * non-empty name.
	 */
	public void setName(final String name) {
		if(Strings.isEmpty(name)) {
			throw new IllegalArgumentException("Tag name cannot be empty or contain blank spaces. Provide a valid tag name.");
		}
		
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public RestExternalDoc getRestExternalDoc() {
		return restExternalDoc;
	}

	public void setRestExternalDoc(final RestExternalDoc externalDocs) {
		this.restExternalDoc = externalDocs;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder(100);
		builder.append("Name : ");
		builder.append(name);
		builder.append("Description : ");
		builder.append(description);
		builder.append(" External Doc: ");
		if(restExternalDoc != null)
			builder.append(restExternalDoc.toString());
		return builder.toString();
	}
}
