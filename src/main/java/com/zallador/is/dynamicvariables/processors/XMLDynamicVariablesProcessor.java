package com.zallador.is.dynamicvariables.processors;

import com.zallador.is.dynamicvariables.DynamicVariable;
import com.zallador.is.dynamicvariables.DynamicVariablesConfig;
import com.zallador.is.dynamicvariables.DynamicVariablesException;
import com.zallador.is.dynamicvariables.DynamicVariablesHelper;
import com.zallador.is.dynamicvariables.DynamicVariablesLogger;
import com.zallador.is.dynamicvariables.DynamicVariablesRecord;
import com.zallador.is.dynamicvariables.resources.DynamicVariablesMsgBundle;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.util.Values;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The XMLDynamicVariablesProcessor class provides support structures and some tools for processing XML-based files.
 *  
 * <p>Also for other processors a number of utility methods are provided:
 * <ul>
 * <li>{@link #processVariables(IData, Properties, String)}</li>
 * <li>{@link #processIDataXML(IData, DynamicVariablesConfig)}</li>
 * <li>{@link #transformKey(String)}</li>
 * </ul>
 *
 */
public abstract class XMLDynamicVariablesProcessor extends AbstractDynamicVariablesProcessor {
	
	/**
	 * Processes the XML keys found in dynamicProperties and substitutes them using the Dynamic Variables Manager.
	 * <p>Handles Password keys and updates the Integration Server PasswordManager with resolved values.
	 * @param iData {@link com.wm.data.IData}
	 * @param dynamicProperties {@link java.util.Properties}
	 * @param fileName file name or name of IData document that's being processed.
	 * @return effect of processing, true if any value has been changed in the file.
	 * @throws DynamicVariablesException when errors occur while processing the file.
	 */
	protected boolean processVariables(IData iData, Properties dynamicProperties, String fileName) throws DynamicVariablesException {
		// One cursor serves all keys. first(key) searches from the start each time, and only the
		// first entry with a duplicate key is updated.
		IDataCursor cursor = iData.getCursor();
		Set<String> keys = dynamicProperties.stringPropertyNames();
		boolean modified = false;
		// Fetched once per call, so any override is consulted once per document.
		Properties passwordFields = getPasswordFields();
		for(String key : keys) {
			String value = dynamicProperties.getProperty(key,"");
			// Check if it's a password field
			if (passwordFields.containsKey(key)) {
				String handleField = passwordFields.getProperty(key);
				if (cursor.first(handleField)) {
					try {
						// The handle field's value must be a String, or the cast fails and the
						// error is rethrown as DynamicVariablesException.
						dynamicVariablesEncryptor.updatePasswordInPassMan(processVariable(value).getValue(),(String)cursor.getValue());
					} catch (Exception e) {
						throw new DynamicVariablesException(e);
					}
				}
			} else {
				if (cursor.first(key)) {
					Object orgValue = cursor.getValue();
					DynamicVariable dynamicVariable = processVariable(value);		
					// The resolved value is checked against the type of the original. A null
					// result leaves the entry untouched.
					Object iDataValue = DynamicVariablesHelper.checkDynamicVariablesType(dynamicVariable.getValue(),orgValue);
					if ( iDataValue != null ) {
						// Only values that really differ are written, logged and counted as a
						// modification.
						if( ! iDataValue.equals(orgValue) ) {
							cursor.setValue(iDataValue);
							modified = true;
							DynamicVariablesLogger.logInfo(DynamicVariablesMsgBundle.PROPERTY_CHANGED,fileName,orgValue,iDataValue,key);
						}
					}
				} else {
					// A key that is missing is logged as an error, and the remaining keys are
					// still processed.
					DynamicVariablesLogger.logError(DynamicVariablesMsgBundle.XML_KEY_NOT_FOUND,key,fileName);
				}
			}
		}
		cursor.destroy();
		return modified;
	}


	/**
	 * Handle IDataXML compliant files. The DynamicVariablesConfig object provides configuration during processing of the XML file.
	 * <p>Either the records of an IData array or the IData elements of a particular node are processed.
	 * @param iData IDataXML compatible IData object {@link com.wm.data.IData}
	 * @param config {@link com.zallador.is.dynamicvariables.DynamicVariablesConfig}
	 * @return boolean indicating if save is required.
	 * @throws DynamicVariablesException Thrown when errors occur during the processing.
	 */
	protected boolean processIDataXML(IData iData, DynamicVariablesConfig config) throws DynamicVariablesException {
		IDataCursor cursor;
		Values values;
		boolean modified = false;
		// In array mode, arrayKey must hold an IData[]. Each element's recordKey value names the
		// record to apply to it.
		if ( config.isArray() ) {
			cursor = iData.getCursor();
			boolean found = cursor.first(config.getArrayKey());
			if ( ! found ) {
				DynamicVariablesLogger.logError(DynamicVariablesMsgBundle.IDATAXML_KEY_NOT_FOUND,config.getArrayKey(),config.getConfigFile());
				// Returns false, so the caller saves nothing.
				return false;
			}
			String recordKey = config.getRecordKey();
			// The value must be an IData[]. An empty array yields false.
			IData[] arrayRecords = (IData[])cursor.getValue();					
			for (IData aliasData : arrayRecords) {
				IDataCursor aliasCursor = aliasData.getCursor();
				boolean keyFound = aliasCursor.first(recordKey);
				if ( ! keyFound ) {
					DynamicVariablesLogger.logError(DynamicVariablesMsgBundle.IDATAXML_RECORD_NOT_FOUND,recordKey,config.getConfigFile());
				} else {
					String alias = (String)aliasCursor.getValue();
					// The alias goes through transformKey before lookup. Elements with no matching
					// record are skipped.
					DynamicVariablesRecord dynamicVariablesRecord = config.getDynamicVariablesRecord(transformKey(alias));
					if ( dynamicVariablesRecord != null ) {
						Properties dynamicProperties = dynamicVariablesRecord.getProperties();
						if (dynamicProperties != null) {
							if(processVariables(aliasData,dynamicProperties,config.getConfigFile().getName())) {
								modified = true;
							}
						}
					} 
				}
				aliasCursor.destroy();
			}	
			cursor.destroy();
		} else {
			// Otherwise records apply to the top level or, when isIData is set, to the document
			// nested under recordKey.
			values = Values.use(iData);
			if ( config.isIData() ) {
				values = values.getValues(config.getRecordKey());
				if ( values == null ) {
					// A missing nested document means nothing is processed and nothing is saved.
					return false;
				}
			}
			Map<String,DynamicVariablesRecord> dynamicVariablesRecords = config.getDynamicVariablesRecords();
			Set<String> keys = dynamicVariablesRecords.keySet();
			Values aliasValue = null;
			for(String key : keys) {
				DynamicVariablesRecord dynamicVariablesRecord = dynamicVariablesRecords.get(key);
				// Records are matched either by searching nested documents for their record value
				// or by taking the entry named by the record key.
				if ( config.isSearchIData() ) {
					aliasValue = searchIData(config, values, dynamicVariablesRecord);
				} else {
					aliasValue = values.getValues(key);
				}
				// Records with no matching element are skipped without logging.
				if ( aliasValue == null || dynamicVariablesRecord == null ) continue;
				Properties dynamicProperties = dynamicVariablesRecord.getProperties();
				// modified stays true once any record changes a value.
				if( processVariables(aliasValue,dynamicProperties,config.getConfigFile().getName()) ) {
					modified = true;
				}
			}
		}
		return modified;
	}
	/**
	 * Transforms keys that occur in collections that are processed by the Dynamic Variables Processor.
	 * Should be overruled by child classes if necessary.
	 * @param passedKey that will be processed.
	 * @return transformed key.
	 */
	protected String transformKey(String passedKey) {
		// Identity by default, so aliases are looked up exactly as found.
		return passedKey;
	}

	/**
	 * Searches the nested IData elements of values for the one whose value under the search key of the
	 * DynamicVariablesConfig equals the record value of the passed record.
	 *  
	 * @param config
	 * @param values
	 * @param dynamicVariableRecord
	 * @return Values object of the matching element, or null when none matches
	 */
	private Values searchIData(DynamicVariablesConfig config, Values values, DynamicVariablesRecord dynamicVariableRecord) {
		IData iData = values.getIData();
		String searchKey = config.getSearchKey();
		Values searchValues = null;
		IDataCursor cursor = iData.getCursor();
		// Only entries whose value is an IData are examined. The first one whose search key equals
		// the record value wins.
		while(cursor.next()) {
			Object value = cursor.getValue();
			IData recordData = null;
			if ( value instanceof IData ) {
				recordData = (IData)value;
			} else {
				continue;
			}
			IDataCursor recordCursor = recordData.getCursor();
			boolean found = recordCursor.first(searchKey);
			if ( ! found ) {
				recordCursor.destroy();
				continue;
			}
			// The search key's value must be a String, or the cast fails.
			String alias = (String)recordCursor.getValue();
			recordCursor.destroy();
			if (alias.equals(dynamicVariableRecord.getRecordValue())) {
				searchValues = Values.use(recordData);
				break;
			}
		}	
		cursor.destroy();
		return searchValues;
	}
	
}
