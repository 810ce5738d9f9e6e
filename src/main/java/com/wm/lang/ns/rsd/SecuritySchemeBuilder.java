package com.wm.lang.ns.rsd;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;

import java.util.LinkedHashMap;
import java.util.Map;

public class SecuritySchemeBuilder {
	/**
	 * Each definition's own IData is stored under its map key, in map iteration order. A null
	 * definition, as createSecurityDefinitions makes for an unknown type, is left out.
	 */
	public static IData createIData(final Map<String, AbstractSecuritySchemeDefinition> securityDefinitions) {
		final IData iData = IDataFactory.create();
		
		if(securityDefinitions != null && !securityDefinitions.isEmpty()) {
			IDataCursor iDataCursor = iData.getCursor();
			
			for(Map.Entry<String, AbstractSecuritySchemeDefinition> entry : securityDefinitions.entrySet()) {
				if(entry.getValue() != null) {
					iDataCursor.insertAfter(entry.getKey(), entry.getValue().getIData());
				}
			}
			
			iDataCursor.destroy();
		}
		
		return iData;
	}
	
	/**
	 * Every value must be an IData. A type the factory does not know is stored as a null
	 * definition under its key.
	 */
	public static Map<String, AbstractSecuritySchemeDefinition> createSecurityDefinitions(final IData iData) {
		final Map<String, AbstractSecuritySchemeDefinition> restDefs = new LinkedHashMap<>();
		
		if(iData != null) {
			IDataCursor cursor = iData.getCursor();
			
			while(cursor.next()) {
				IData securityIdata = (IData) cursor.getValue();
				restDefs.put(cursor.getKey(), SecuritySechemFactory.getScheme(securityIdata));
			}
			
			cursor.destroy();
		}
		
		return restDefs;
	}
}
