/*
 * Picks the security scheme class from the map's type entry: oauth2 gives OAuth2Definition, basic
 * gives BasicAuthDefinition, and any other value, compared case-sensitively, gives null.
 */
package com.wm.lang.ns.rsd;

import com.wm.data.IData;
import com.wm.data.IDataCursor;

public class SecuritySechemFactory {
	public static AbstractSecuritySchemeDefinition getScheme(final IData securityIdata) {
		final IDataCursor cursor = securityIdata.getCursor();
		cursor.first("type");
		final String type = (String) cursor.getValue();
		cursor.destroy();
		
		if(type.equals("oauth2"))
			return new OAuth2Definition(securityIdata);
		else if(type.equals("basic"))
			return new BasicAuthDefinition(securityIdata);
		
		return null;
	}
}
