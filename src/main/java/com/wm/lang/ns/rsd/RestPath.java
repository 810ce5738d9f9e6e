/*
 * Groups REST resources by their path into RestPath holders and flattens them back into IData.
 * createRestPath reads each IData entry as a RESTResource and files it under its path, or under
 * its namespace name when the path is null or empty. createIData walks the groups and writes one
 * entry per resource, using the same key rule.
 */
package com.wm.lang.ns.rsd;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.util.coder.IDataCodable;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RestPath implements IDataCodable, Serializable, Cloneable {
	private String path;
	private Collection<RESTResource> restResources = new LinkedList<>();
	
	public Collection<RESTResource> getRestResources() {
		return restResources;
	}
	
	public void setRestResources(List<RESTResource> restResources) {
		this.restResources = restResources;
	}

	@Override
	public void setIData(IData idata) {
	}

	@Override
	public IData getIData() {
		return null;
	}
	
	/**
	 * Retrieve any one of the resources held by this RestPath object.
	 */
	public RESTResource getRestResource() {
		// LinkedList streams are sequential, but findAny promises no particular element, so
		// callers should treat the result as an arbitrary member of the group.
		if(restResources != null && !restResources.isEmpty())
			return restResources.stream().findAny().get();
		return null;
	}
	
	public void addRestResource(RESTResource restResource) {
		this.restResources.add(restResource);
	}
	
	/**
	 * Extract the IData with path information for all the REST 
	 * resources and group them into RestPath objects keyed by path
	 * (or namespace name when no path is set).
	 */
	public static Map<String, RestPath> createRestPath(IData restResourcesIData) {
		// The LinkedHashMap keeps keys in the order first seen. Example: resources with path /a,
		// then an empty path with namespace name ns1, then /a again give two entries: /a holding
		// two resources and ns1 holding one.
		Map<String, RestPath> restPaths = Collections.synchronizedMap(new LinkedHashMap<>());
		RestPath restPath; 
		
		if(restResourcesIData != null) {
			IDataCursor cursor = restResourcesIData.getCursor();
			
			while(cursor.next()) {
				RESTResource restResource = new RESTResource((IData)cursor.getValue());
				
				String key = restResource.getPath();
				
				if(key == null || key.length() == 0)
					key = restResource.getNsName();
				
				restPath = null;
				
				if(restPaths.containsKey(key))	{
					restPath = restPaths.get(key);
				}	else {
					restPath = new RestPath();
					restPaths.put(key, restPath);
				}
				
				restPath.addRestResource(restResource);
			}
			
			cursor.destroy();
		}
		
		return restPaths;
	}
	
	/**
	 * Creates an IData object from the given RestPath objects.
	 */
	public static IData createIData(Map<String, RestPath> restPaths) {
		IData restPathData = IDataFactory.create();
		
		if(restPaths != null && restPaths.size() > 0) {
			for(Map.Entry<String, RestPath> entry : restPaths.entrySet()) {
				RestPath restPath = entry.getValue();
				
				Collection<RESTResource> resources = restPath.getRestResources();
				
				if(resources != null && resources.size() > 0) {
					IDataCursor iDataCursor = restPathData.getCursor();
					for(final RESTResource resource : resources) {
						// The key is recomputed from the resource, not taken from the map entry,
						// using the same path-or-namespace rule as createRestPath.
						String key = resource.getPath();

						if(key == null || key.length() == 0)
							key = resource.getNsName();
						
						iDataCursor.insertAfter(key, resource.getIData());
					}
					iDataCursor.destroy();
				}
			}
		}
		
		return restPathData;
	}

	@Override
	public Object clone() {
		RestPath restPath = null;
		// Each resource is cloned into a fresh LinkedList, so adding or removing resources on the
		// copy does not touch the original's list.
		List<RESTResource> restResourceList = new LinkedList<>();
		try {
			restPath = (RestPath) super.clone();
			for(RESTResource restResource : restResources) {
				restResourceList.add((RESTResource) restResource.clone());
			}
			restPath.restResources = restResourceList;
			
			return restPath;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
