package com.zallador.is.dynamicvariables.processors;

import com.zallador.is.dynamicvariables.DynamicVariable;
import com.zallador.is.dynamicvariables.DynamicVariablesException;
import com.zallador.is.dynamicvariables.DynamicVariablesHelper;
import com.zallador.is.dynamicvariables.DynamicVariablesManagerHolder;
import com.zallador.is.dynamicvariables.IDynamicVariablesEncryptor;
import com.zallador.is.dynamicvariables.IDynamicVariablesManager;
import com.zallador.is.dynamicvariables.IDynamicVariablesProcessor;
import com.zallador.is.dynamicvariables.ProcessorInfo;
import com.zallador.is.dynamicvariables.resources.DynamicVariablesMsgBundle;

import java.io.File;
import java.util.Properties;

/**
 * The AbstractDynamicVariablesProcessor class provides functionality shared by processors.
 *  
 * <p>Also for other services a number of utility methods are provided:
 * <ul>
 * <li>{@link #containsDynamicVariable(String)}</li>
 * <li>{@link #replaceDynamicVariable(String)}</li>
 * <li>{@link #processVariable(String)}</li>
 * <li>{@link #getPasswordFields()}</li>
 * <li>{@link #checkIfFileExists(File)}</li>
 * </ul>
 *
 */
public abstract class AbstractDynamicVariablesProcessor implements IDynamicVariablesProcessor {

	/**
	 * Dynamic Variables manager that handles the search for Dynamic Variables and their resolution.
	 */
	protected IDynamicVariablesManager dynamicVariablesManager = DynamicVariablesManagerHolder.getDynamicVariablesManager();
	
	/**
	 * Dynamic Variables encryptor that handles the encryption and decryption of values before processing and after processing.
	 */
    protected IDynamicVariablesEncryptor dynamicVariablesEncryptor = DynamicVariablesManagerHolder.getDynamicVariablesEncryptor();
    
    /**
     * Current processor information/name.
     */
	protected ProcessorInfo processorInfo;
    
    /**
     * Default constructor.
     */	
	protected AbstractDynamicVariablesProcessor() {
	}

	/**
	 * Returns true if passed text contains Dynamic Variables.
	 * @param text {@link java.lang.String}
	 * @return true if passed text contains Dynamic Variables.
	 */	
	protected boolean containsDynamicVariable(String text) {
		// Delegates to the manager taken from DynamicVariablesManagerHolder when this processor
		// was constructed, so every processor shares the holder's manager.
		return this.dynamicVariablesManager.containsDynamicVariable(text);
	}
	
	/**
	 * Replaces all Dynamic Variables in passed text. 
	 * @param text {@link java.lang.String}
	 * @return text with replaced Dynamic Variables
	 */	
	protected String replaceDynamicVariable(String text) {
		return this.dynamicVariablesManager.replaceDynamicVariable(text);
    }

	/**
	 * Set's current processor information e.g. processor name.
	 * @param processorInfo
	 */
	public void setProcessorInfo(ProcessorInfo processorInfo) {
		this.processorInfo = processorInfo;
	}
		
	/**
	 * Get's current processor information e.g. processor name.
	 * @return processor info associated with current processor.
	 */
	public ProcessorInfo getProcessorInfo() {
		return this.processorInfo;
	}

	/**
	 * Process variable and resolve Dynamic Variables, if available.  
	 * @param text {@link java.lang.String}
	 * @return processed variable {@link com.zallador.is.dynamicvariables.DynamicVariable}
	 */	
	protected DynamicVariable processVariable(String text) {
		// The manager is asked first, so text without Dynamic Variables never reaches
		// replaceDynamicVariable and is wrapped unchanged.
		if(containsDynamicVariable(text)) {
			// Keeps the original text next to the resolved value and flags the variable as
			// processed.
			return new DynamicVariable(text,replaceDynamicVariable(text),true);
		} else {
			return new DynamicVariable(text);
		}
	}

	/**
	 * Returns the fields that contain passwords, mapped to their handle fields. Empty by default.
	 * @return fields that contain passwords
	 */
	protected Properties getPasswordFields() {
		// Subclasses override this to map a password key to the field that holds its handle.
		// processVariables sends such keys to the encryptor instead of writing them into the
		// IData. A new instance is returned on each call.
		return new Properties();
	}
	
	/**
	 * Checks that passed cfgFile exists.
	 * @param cfgFile {@link java.io.File}
	 * @throws DynamicVariablesException Thrown, when passed cfgFile is not found.
	 */
	protected void checkIfFileExists(File cfgFile) throws DynamicVariablesException {
		// Only existence is checked. The absolute path goes into the message, so a relative
		// cfgFile is reported with its resolved location.
		if ( ! cfgFile.exists() ) {
			String name = cfgFile.getAbsolutePath();
			throw new DynamicVariablesException(DynamicVariablesHelper.getMessage(DynamicVariablesMsgBundle.CFG_FILE_NOT_FOUND, new Object[] {name}));	
		}
	}
	
	
	
	@Override
	public Properties getTemplateProperties() {
		// A new empty instance is returned on every call, so one caller's changes never reach
		// another.
		return new Properties();
	}
}
