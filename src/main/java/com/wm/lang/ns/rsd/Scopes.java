/*
 * Holds a security scope's name and description, converts it to and from IData under the keys name
 * and description, and offers chainable setters name and description. Names set through setName
 * are trimmed and must pass isValidScope; a failure raises a ServiceException through sneakyThrow.
 * Equality and hash code use the name alone.
 */
package com.wm.lang.ns.rsd;

import com.zallador.util.IDataMap;
import com.wm.app.b2b.client.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.lang.ns.rest.resources.RESTV2Bundle;
import com.wm.util.Strings;

import java.util.Objects;

public class Scopes {
	private String name;
	private String description;
	
	public final static String KEY_NAME = "name";
	public final static String KEY_DESCRIPTION = "description";
	
	public Scopes() {
		
	}
	
	public Scopes(final String name, final String description) {
		this.name = name;
		this.description = description;
	}
	
	public IData getIData() {
		final IData scopeIData = IDataFactory.create();
		final IDataCursor scopeCursor = scopeIData.getCursor();
		scopeCursor.insertAfter(KEY_NAME, name);
		scopeCursor.insertAfter(KEY_DESCRIPTION, description);
		scopeCursor.destroy();
		return scopeIData;
	}
	
	/**
	 * Construct scope from IData object. 
	 * @param securityScopeIData IData containing the scope information.
	 */
	public Scopes(final IData securityScopeIData) {
		setIData(securityScopeIData);
	}
	
	public void setIData(IData idata) {
		final IDataMap map = new IDataMap(idata);
		// Fields are assigned directly here, so values read from IData skip the trimming and
		// isValidScope check that setName and setDescription apply.
		name = map.getAsNonEmptyString(KEY_NAME);
		description = map.getAsNonEmptyString(KEY_DESCRIPTION);
	}
	/**
	 * Returns this so calls can chain, as in new Scopes().name("read").description("Read access").
	 */
	public Scopes name(final String name) {
		setName(name);
		return this;
	}
	
	public Scopes description(final String description) {
		setDescription(description);
		return this;
	}

	public String getName() {
		return name;
	}
	
	public void setName(final String name) {
		if(Strings.isEmpty(name)) {
			sneakyThrow(new ServiceException(RESTV2Bundle.class, "48", ""));
		}
		
		// The trimmed value is checked, then stored, so a name such as " read" is accepted as
		// "read" and a rejected name leaves the scope as it was.
		if(!isValidScope(name.trim())) {
			sneakyThrow(new ServiceException(RESTV2Bundle.class, "51", "", new String[] {name}));
		}
		this.name = name.trim();
	}	
	
	public static boolean isValidScope(final String str) {
		final char[] characters = str.toCharArray();
		
		// only printable ASCII except double quote, backslash and comma
		for(char c : characters) {
			if(c < 33 || c > 126 || c == 34 || c == 92 || c == 44) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * T is inferred as an unchecked type at each call site, so the ServiceException can leave
	 * setName even though it declares no throws clause.
	 */
	public static <T extends Throwable> void sneakyThrow(final Throwable ex) throws T {
	    throw (T) ex;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		// Non-empty descriptions are trimmed; empty ones are stored unchanged.
		if(!Strings.isEmpty(description)) {
			description = description.trim();
		}
		this.description = description;
	}
	
	/**
	 * Override toString method for meaningful representation of the object.
	 */
	public String toString() {
		final StringBuilder builder = new StringBuilder(100);
		builder.append("name : ");
		builder.append(name);
		builder.append(" description : ");
		builder.append(description);
		return builder.toString();
	}
	
	@Override
	public boolean equals (final Object obj) {
	    // Descriptions are ignored, so two scopes named read with different descriptions are
	    // equal, and a HashSet keeps only the first one added.
	    if (obj instanceof Scopes) {
	      return Objects.equals(((Scopes)obj).getName(), name);
	    }
	 
	    return false;
	  }
	
	@Override
    public int hashCode()
    {
		return name.hashCode();
    }
}
