/*
 * Reads the OAuth 2 fields on top of the parent's type and description and writes them back in a
 * fixed order.
 */
package com.wm.lang.ns.rsd;

import com.zallador.util.IDataMap;
import com.wm.data.IData;
import com.wm.data.IDataCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The OAuth 2 scheme: its flow, authorization and token URLs and its scopes.
 */
public class OAuth2Definition extends AbstractSecuritySchemeDefinition {
	public static final String KEY_FLOW = "flow";
	public static final String KEY_AUTHORIZATION_URL = "authorizationUrl";
	public static final String KEY_TOKEN_URL = "tokenUrl";
	public static final String KEY_SCOPES = "scopes";
	private String flow;
	private String authorizationUrl;
	private String tokenUrl;
	private List<Scopes> scopes;

	public OAuth2Definition(IData data) {
		super(data);
		IDataMap map = new IDataMap(data);
		flow = map.getAsString(KEY_FLOW);
		authorizationUrl = map.getAsString(KEY_AUTHORIZATION_URL);
		tokenUrl = map.getAsString(KEY_TOKEN_URL);
		IDataCursor cursor = data.getCursor();
		// scopes stays null when the key is absent, so getIData writes no scopes entry; when the
		// key is present, its value must be an IData array or the cast fails.
		if(cursor.first(KEY_SCOPES)) {
			scopes = new ArrayList<>();
			for(IData scope : (IData[])cursor.getValue()) {
				scopes.add(new Scopes(scope));
			}
		}
		cursor.destroy();
	}

	@Override
	public IData getIData() {
		// The parent's entries come first, so the output reads type, description, flow,
		// authorizationUrl, tokenUrl, scopes, and insert skips each null field.
		IData data = super.getIData();
		IDataCursor cursor = data.getCursor();
		insert(cursor, KEY_FLOW, flow);
		insert(cursor, KEY_AUTHORIZATION_URL, authorizationUrl);
		insert(cursor, KEY_TOKEN_URL, tokenUrl);
		if(scopes != null) {
			// Each scope is converted back through its own getIData, keeping list order.
			IData[] scopeData = new IData[scopes.size()];
			for(int i = 0; i < scopeData.length; i++) {
				scopeData[i] = scopes.get(i).getIData();
			}
			cursor.insertAfter(KEY_SCOPES, scopeData);
		}
		cursor.destroy();
		return data;
	}
}
