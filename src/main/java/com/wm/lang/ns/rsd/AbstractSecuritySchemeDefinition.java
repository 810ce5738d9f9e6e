package com.wm.lang.ns.rsd;

import com.zallador.util.IDataMap;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;

/**
 * A security scheme definition of the descriptor: its type and description.
 */
public abstract class AbstractSecuritySchemeDefinition {
	public static final String KEY_TYPE = "type";
	public static final String KEY_DESCRIPTION = "description";
	private String type;
	private String description;

	protected AbstractSecuritySchemeDefinition(IData data) {
		IDataMap map = new IDataMap(data);
		type = map.getAsString(KEY_TYPE);
		description = map.getAsString(KEY_DESCRIPTION);
	}

	/**
	 * The entries that are set, in the order they were read.
	 */
	public IData getIData() {
		IData data = IDataFactory.create();
		IDataCursor cursor = data.getCursor();
		insert(cursor, KEY_TYPE, type);
		insert(cursor, KEY_DESCRIPTION, description);
		cursor.destroy();
		return data;
	}

	protected static void insert(IDataCursor cursor, String key, Object value) {
		if(value != null) {
			cursor.insertAfter(key, value);
		}
	}
}
