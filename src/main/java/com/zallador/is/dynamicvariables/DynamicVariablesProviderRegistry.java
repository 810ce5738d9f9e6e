/*
 * A process-wide registry that maps each variable prefix to the provider handling it. It is
 * created lazily once, via double-checked locking on a volatile field. Construction always
 * registers the environment-variable provider, and callers may add or remove providers later.
 */
package com.zallador.is.dynamicvariables;

import com.zallador.is.dynamicvariables.providers.ENVDynamicVariablesProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DynamicVariablesProviderRegistry 
{
	private static volatile DynamicVariablesProviderRegistry instance;

	private Map<String, IDynamicVariablesProvider> providers;
	
	private DynamicVariablesProviderRegistry() 
	{
		providers = new HashMap<String, IDynamicVariablesProvider>();
		
		registerProviders();		
	}

	public static DynamicVariablesProviderRegistry instance() 
	{
		if (instance == null) 
		{
			synchronized (DynamicVariablesProviderRegistry.class) 
			{
				if (instance == null)
				{
					instance = new DynamicVariablesProviderRegistry();
				}
			}
		}

		return instance;
	}

	public Map<String, IDynamicVariablesProvider> getProviders()
	{
		return providers;
	}
	
	public void registerProviders()
	{
		IDynamicVariablesProvider provider = new ENVDynamicVariablesProvider();
		
		addDynamicVariableProvider(provider);
	}
	
	public IDynamicVariablesProvider getDynamicVariableProvider(String variablePrefix)
	{
		return providers.get(variablePrefix);
	}
	
	public void addDynamicVariableProvider(IDynamicVariablesProvider provider)
	{
		// Providers are keyed by their own prefix, so a second provider with the same prefix
		// replaces the first. Removal likewise matches by prefix, not by instance.
		providers.put(provider.getDynamicVariablePrefix(), provider);
	}
	
	public IDynamicVariablesProvider removeDynamicVariableProvider(IDynamicVariablesProvider provider)
	{
		return providers.remove(provider.getDynamicVariablePrefix());
	}
	
	public Set<String> getDynamicVariablesPrefix()
	{
		// The key set is a live view of the map, so later adds and removes show through it.
		return providers.keySet();
	}
}
