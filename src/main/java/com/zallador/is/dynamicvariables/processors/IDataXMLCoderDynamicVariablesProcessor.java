package com.zallador.is.dynamicvariables.processors;

import com.zallador.is.dynamicvariables.DynamicVariablesConfig;
import com.zallador.is.dynamicvariables.DynamicVariablesException;
import com.wm.data.IData;
import com.wm.util.coder.IDataXMLCoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The IDataXMLCoderDynamicVariablesProcessor class provides support for IData content saved by the IDataXMLCoder compliant with the IDataXML DTD.
 * 
 * <p>Also for other IDataXMLCoder related processors a number of utility methods are provided:
 * <ul>
 * <li>{@link #save(IData, File)}</li>
 * <li>{@link #processIDataXML(File, Properties)}</li>
 * <li>{@link #processIDataXML(DynamicVariablesConfig)}</li>
 * <li>{@link #decodeIDataXML(File)}</li>
 * </ul>
 */
public abstract class IDataXMLCoderDynamicVariablesProcessor extends XMLDynamicVariablesProcessor {
	
	/**
	 * Save IData to passed file using IDataXMLCoder.
	 * @param iData {@link com.wm.data.IData}
	 * @param file {@link java.io.File}
 	 * @throws DynamicVariablesException When file cannot be saved.
	 */
	protected void save(IData iData, File file) throws DynamicVariablesException {
		// Any exception, checked or unchecked, from opening or encoding is rethrown as
		// DynamicVariablesException.
		try {
			IDataXMLCoder idataxml = new IDataXMLCoder();
			// Opening the stream truncates the file, so a failed encode can leave it partly
			// written.
			try (FileOutputStream fos = new FileOutputStream(file)) {
				idataxml.encode(fos, iData);
			}
		} catch (Exception e) {
			throw new DynamicVariablesException(e);
		}
	}
	
	/**
	 * Overloaded processIDataXML method to support processing of Dynamic Variables using IDataXMLCoder.
	 * <p>The file's XML structure should be compliant with IDataXML DTD.
	 * @param cfgFile {@link java.io.File}
	 * @param dynamicProperties {@link java.util.Properties}
	 * @throws DynamicVariablesException Thrown when file cannot be loaded or errors occur 
	 */
	protected void processIDataXML(File cfgFile, Properties dynamicProperties) throws DynamicVariablesException {
		boolean modified;
		IData iData;
		IDataXMLCoder idataxml = new IDataXMLCoder();
		try (FileInputStream fsStream = new FileInputStream(cfgFile)) {
			iData = idataxml.decode(fsStream);
			modified = processVariables(iData,dynamicProperties,cfgFile.getName());			
		} catch (IOException ex) {
			throw new DynamicVariablesException(ex);
		}
		// The file is rewritten only when processVariables reports at least one changed value.
		// Otherwise it is left untouched.
		if(modified) {
			save(iData,cfgFile);
		}
	}

	/**
	 * Overloaded processIDataXML method to support processing of Dynamic Variables using IDataXMLCoder.
	 * <p>Handles processing of both IData as array, which is default behavior and IData as IData.
	 * @param config {@link com.zallador.is.dynamicvariables.DynamicVariablesConfig}
	 * @throws DynamicVariablesException Thrown when errors occur during processing.
	 */	
	protected void processIDataXML(DynamicVariablesConfig config) throws DynamicVariablesException {
		// Decode failures surface as DynamicVariablesException before any value is processed.
		IData iData = decodeIDataXML(config.getConfigFile());
		boolean modified = processIDataXML(iData,config);
		if (modified) {
			// The modified IData overwrites the same file it was read from.
			save(iData,config.getConfigFile());
		}
	}
	
		
	/**
	 * Decodes IDataXML file.
	 * @param cfgFile IDataXML compatible file.
	 * @return {@link com.wm.data.IData} 
	 * @throws DynamicVariablesException When file cannot be loaded.
	 */
	protected IData decodeIDataXML(File cfgFile) throws DynamicVariablesException {
		IData iData;
		IDataXMLCoder idataxml = new IDataXMLCoder();
		try (FileInputStream fsStream = new FileInputStream(cfgFile)) {
			iData = idataxml.decode(fsStream);
		} catch (IOException ex) {
			throw new DynamicVariablesException(ex);
		}
		return iData;
	}
	
}
