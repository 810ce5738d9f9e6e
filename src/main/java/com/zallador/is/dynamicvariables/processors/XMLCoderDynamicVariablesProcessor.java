package com.zallador.is.dynamicvariables.processors;

import com.zallador.is.dynamicvariables.DynamicVariablesConfig;
import com.zallador.is.dynamicvariables.DynamicVariablesException;
import com.wm.data.IData;
import com.wm.util.Values;
import com.wm.util.coder.XMLCoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The XMLCoderDynamicVariablesProcessor class provides support for IData content saved by the XMLCoder.<br>
 * The structure of these files is not compliant with an iDataXML DTD.
 * <p>Also for other XMLCoder related processors a number of utility methods are provided:
 * <ul>
 * <li>{@link #save(IData, File)}</li>
 * <li>{@link #processIDataXML(DynamicVariablesConfig)}</li>
 * <li>{@link #processIDataXML(File, Properties)}</li>
 * </ul>
 *  
 */
public abstract class XMLCoderDynamicVariablesProcessor extends XMLDynamicVariablesProcessor {
	/**
	 * False by default. The coder's own OID setting is changed only when this is true.
	 */
	protected boolean useOIDs = false;
	
	/**
	 * Save IData to passed file using XMLCoder.
	 * @param iData {@link com.wm.data.IData}
	 * @param file {@link java.io.File}
 	 * @throws DynamicVariablesException When file cannot be saved.
	 */
	protected void save(IData iData, File file) throws DynamicVariablesException {
		try {
			XMLCoder xmlCoder = new XMLCoder();
			// The same flag is applied here and in processIDataXML(DynamicVariablesConfig), so a
			// file decoded with OIDs is encoded the same way.
			if ( isUseOIDs() ) {
				xmlCoder.setUseOIDs(true);
			}	
			try (FileOutputStream fos = new FileOutputStream(file)) {
				// XMLCoder encodes Values, so the IData is wrapped first.
				Values values = Values.use(iData);
				xmlCoder.encode(fos, values);
			}
		} catch (IOException ex) {
			throw new DynamicVariablesException(ex);
		}
	}

	/**
	 * Overloaded processIDataXML method that supports both IData and as array handling.
	 * @param config {@link com.zallador.is.dynamicvariables.DynamicVariablesConfig}
	 * @throws DynamicVariablesException Thrown when file cannot be saved or errors occur during processing.
	 */
	protected void processIDataXML(DynamicVariablesConfig config) throws DynamicVariablesException {
		File cfgFile = config.getConfigFile();
		Values values;
		try {
			XMLCoder xmlCoder = new XMLCoder();
			if ( isUseOIDs() ) {
				xmlCoder.setUseOIDs(true);
			}				
			try (FileInputStream fsStream = new FileInputStream(cfgFile)) {
				values = xmlCoder.decode(fsStream);
			}
		} catch (IOException ex) {
			throw new DynamicVariablesException(ex);
		}
		IData iData = values.getIData();
		boolean modified = processIDataXML(iData,config);
		if (modified) {
			// The decoded Values wrapper is written back. Its IData was changed in place by
			// processIDataXML.
			save(values,config.getConfigFile());
		}
	}

	/**
	 * Overloaded processIDataXML method to support processing of Dynamic Variables using XMLCoder.
	 * @param cfgFile {@link java.io.File}
	 * @param dynamicProperties {@link java.util.Properties}
	 * @throws DynamicVariablesException Thrown when file cannot be loaded or errors occur 
	 */
	protected void processIDataXML(File cfgFile, Properties dynamicProperties) throws DynamicVariablesException {
		boolean modified;
		IData iData;
		XMLCoder xmlCoder = new XMLCoder();
		try (FileInputStream fsStream = new FileInputStream(cfgFile)) {
			// Only the top-level IData of the decoded Values is processed and later saved.
			iData = xmlCoder.decode(fsStream).getIData();
			modified = processVariables(iData,dynamicProperties,cfgFile.getName());			
		} catch (IOException ex) {
			throw new DynamicVariablesException(ex);
		}
		// The file is saved only when a value changed.
		if(modified) {
			save(iData,cfgFile);
		}
	}

	/**
	 * Returns current OIDs parameter value used by the XMLCoder.
	 * @return true when OIDs are used by the XMLCoder.
	 */
	public boolean isUseOIDs() {
		return useOIDs;
	}
	
	/**
	 * Set OIDs parameter.
	 * @param useOIDs
	 */
	public void setUseOIDs(boolean useOIDs) {
		this.useOIDs = useOIDs;
	}
	
}
