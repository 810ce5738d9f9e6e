package com.wm.lang.ns.rsd;

import com.zallador.util.IDataMap;
import com.wm.app.b2b.client.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.lang.ns.rest.resources.RESTV2Bundle;
import com.wm.util.coder.IDataCodable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A security scheme name with an optional type and the list of scopes required for it.
 */
public class SecurityRequirement implements IDataCodable, Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private String name; 
	private String type;
	/**
	 * Starts empty. The constructors and setScopes replace it with the caller's list as given,
	 * which may be null.
	 */
	private List<String> scopes = new ArrayList<>();
	
	public static final String KEY_NAME = "name";
	public static final String KEY_SCOPE = "scopes";
	public static final String KEY_TYPE = "type";
	public static final String KEY_REQUIREMENT = "securityMap";
	
	/**
	 * Constructs a new SecurityRequirement from its IData representation.
	 */
	public SecurityRequirement(final IData securityParams)	{
		setIData(securityParams);
	}
	
	public SecurityRequirement(final String name, final List<String> scopes) {
		// A whitespace-only name passes this check and is trimmed to an empty name.
		if(name == null || name.isEmpty()) {
			sneakyThrow(new ServiceException(RESTV2Bundle.class, "54", 
					null, new Object[] {name}));
		}
		
		this.name = name.trim();
		// The list is stored, not copied, so later changes by the caller show through.
		this.scopes = scopes;
	}
	
	public SecurityRequirement(final String name, final List<String> scopes, final String type) {
		if(name == null || name.isEmpty()) {
			sneakyThrow(new ServiceException(RESTV2Bundle.class, "54", 
					null, new Object[] {name}));
		}
		
		this.name = name.trim();
		this.scopes = scopes;
		this.type = type;
	}
	
	public IData getIData() {
		return null;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public List<String> getScopes() {
		return scopes;
	}

	public void setScopes(final ArrayList<String> scopes) {
		this.scopes = scopes;
	}

	public static <T extends Throwable> void sneakyThrow(final Throwable ex) throws T {
	    throw (T) ex;
	}
	
	/**
	 * Creates the list on demand when a constructor or setScopes left it null.
	 */
	public void addScope(final String scope) {
		if(scopes == null)
			scopes = new ArrayList<>();
		
		scopes.add(scope);
	}
	
	/**
	 * Create a list of SecurityRequirement for a given security map value from IData. 
	 * @param parametersIData the security scheme map passed in the IData format.
	 * @return List of SecurityRequirement values.
	 */
	public static List<SecurityRequirement> createSECURITYParams(final IData parametersIData) {
		List<SecurityRequirement> securityparameters = new ArrayList<>();
		
		if(parametersIData != null) {
			IDataCursor cursor = parametersIData.getCursor();
			
			if(cursor.first(KEY_REQUIREMENT))	{
				IData[] securityParamsArray = (IData[])cursor.getValue();
				
				if(securityParamsArray != null && securityParamsArray.length > 0) {
					for(IData securityParams : securityParamsArray) {
						securityparameters.add(new SecurityRequirement(securityParams));
					}
				}
			}
			
			cursor.destroy();
		}
		
		return securityparameters;
	}
	
	/**
	 * Creates an IData representation of a list of security requirements. Each entry of the
	 * security map holds the scheme name and, if present, its list of scope names.
	 * @param security list of scheme and Scope values
	 * @return IData representation of the same.
	 */
	public static IData createIData(List<SecurityRequirement> security) {
		IData data = IDataFactory.create();
		IData[] requirementMaps = null;
		
		if(security != null && !security.isEmpty()) {
			final IDataCursor cursor = data.getCursor();
			requirementMaps = new IData[security.size()];
			
			for(int i=0; i<security.size(); i++) {
				SecurityRequirement requirement = security.get(i);
				String schemeName = requirement.getName();
				List<String> scopes = requirement.getScopes();
				final IData requirementData = IDataFactory.create();
				IDataCursor requirementCursor = requirementData.getCursor();
				requirementCursor.insertAfter(KEY_NAME, schemeName);
				if(scopes != null && !scopes.isEmpty())
					requirementCursor.insertAfter(KEY_SCOPE, scopes.toArray(new String[scopes.size()]));
				requirementMaps[i] = requirementData;
			}
			
			cursor.insertAfter(KEY_REQUIREMENT, requirementMaps);
			cursor.destroy();
		}

		return data;
	}
	
	/**
	 * Construct security requirement from IData.
	 */
	@Override
	public void setIData(final IData securityParam) {
		final IDataMap securityParamMap = new IDataMap(securityParam);
		name = securityParamMap.getAsNonEmptyString(KEY_NAME);
		type = securityParamMap.getAsNonEmptyString(KEY_TYPE);
		String[] scopeData = securityParamMap.getAsStringArray(KEY_SCOPE);
		
		if(scopeData != null)
			scopes = new ArrayList<>(Arrays.asList(scopeData));
	}
	
	public String toString() {
		final StringBuilder builder = new StringBuilder(100);
		builder.append("name : ");
		builder.append(name);
		builder.append("type : ");
		builder.append(type);
		builder.append(" scopes : ");
		builder.append(scopes);
		return builder.toString();
	}
	
	/**
	 * helper method to verify if securityRequirement is already registered
	 * @return boolean
	 */
	public static boolean isSecurityRequirementAvailable(final Collection<SecurityRequirement> sr, final String name) {
		for(SecurityRequirement s : sr) {
			if(s != null && s.getName().equals(name)) {
				return true;
			}
		}
		
		return false;
	}
}
