package com.zallador.is.dynamicvariables.processors;

import com.zallador.is.dynamicvariables.DynamicVariable;
import com.zallador.is.dynamicvariables.DynamicVariablesException;
import com.zallador.is.dynamicvariables.DynamicVariablesLogger;
import com.zallador.is.dynamicvariables.resources.DynamicVariablesMsgBundle;
import com.wm.util.SortedPropertiesWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Set;

/**
 * The PropertiesDynamicVariablesProcessor class provides support for Java properties files.
 * 
 * <p>Also for other processors a number of utility methods are provided:
 * <ul>
 * <li>{@link #save(Properties, File)}</li>
 * <li>{@link #getProperties(File)}</li>
 * <li>{@link #processProperties(File, Properties)}</li>
 * </ul>
 */
public abstract class PropertiesDynamicVariablesProcessor extends AbstractDynamicVariablesProcessor {
	
	/**
	 * Save passed Properties object to passed file.
	 * @param properties {@link java.util.Properties}
	 * @param cfgFile configuration file {@link java.io.File}
	 * @throws IOException when error occurs during saving of the file.
	 */
	protected void save(Properties properties, File cfgFile) throws IOException {
		try (FileOutputStream fos = new FileOutputStream(cfgFile)) {
			SortedPropertiesWriter spw = new SortedPropertiesWriter(properties);
			// The comment argument is the empty string.
			spw.store(fos, "");
		}
	}
	
	/**
	 * Returns Properties object for passed file.
	 * @param cfgFile {@link java.io.File}
	 * @return Properties object {@link java.util.Properties}
	 * @throws IOException when error occurs during loading of the file.
	 */
	protected Properties getProperties(File cfgFile) throws IOException {
		Properties properties = new Properties();
		try (FileInputStream fis = new FileInputStream(cfgFile)) {
			properties.load(fis);
		}
		return properties;
	}

	/**
	 * Process the Java Properties file and transform each value which property style key is defined in the dynamicProperties parameter.
	 * @param cfgFile Java Properties File {@link java.io.File}
	 * @param dynamicProperties Java Properties File {@link java.util.Properties}
	 * @throws DynamicVariablesException when the file cannot be loaded or saved.
	 */
	protected void processProperties(File cfgFile, Properties dynamicProperties) throws DynamicVariablesException {
		try {
	        String orgValue;
	        String value;
			Properties properties = getProperties(cfgFile);
			Set<String> keys = dynamicProperties.stringPropertyNames();
			boolean modified = false;
			for(String key : keys) {
				// Keys missing from either side default to "". A key absent from the file whose
				// dynamic value is empty therefore counts as unchanged and is not added.
				value = dynamicProperties.getProperty(key,"");
				orgValue = properties.getProperty(key,"");
				// The file value is compared with the resolved dynamic value, so a file that
				// already holds it is left as it is.
				DynamicVariable dynamicVariable = processVariable(value);
				if( ! dynamicVariable.getValue().equals(orgValue) ) {
					properties.put(key,dynamicVariable.getValue());
					modified = true;
					// Logs the unresolved dynamic value, not the value actually stored.
					DynamicVariablesLogger.logInfo(DynamicVariablesMsgBundle.PROPERTY_CHANGED,cfgFile.getAbsolutePath(),orgValue,value,key);
				}
			}
			// The file is saved only when at least one key changed.
			if ( modified ) {
				save(properties,cfgFile);
			}
		} catch (IOException ex) {
			throw new DynamicVariablesException(ex);
		}	
	}

}
