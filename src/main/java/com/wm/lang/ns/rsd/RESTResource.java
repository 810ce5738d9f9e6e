package com.wm.lang.ns.rsd;

import com.zallador.util.IDataMap;
import com.wm.data.IData;

import java.io.Serializable;

/**
 * A REST resource of the descriptor, read from its IData: the path it serves and the namespace
 * name of the node that implements it.
 */
public class RESTResource implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	public static final String KEY_PATH = "path";
	public static final String KEY_NS_NAME = "nsName";
	private final IData data;

	public RESTResource(IData data) {
		this.data = data;
	}

	public String getPath() {
		return new IDataMap(data).getAsString(KEY_PATH);
	}

	public String getNsName() {
		return new IDataMap(data).getAsString(KEY_NS_NAME);
	}

	public IData getIData() {
		return data;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
