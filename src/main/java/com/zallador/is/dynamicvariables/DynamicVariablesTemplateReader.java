/*
 * Finds a template properties file and loads it once, during construction. A path named by the
 * environment variable wins if it is non-blank and exists; otherwise primaryFile is tried, then
 * secondaryFile. processTemplate records whether any file was found.
 */
package com.zallador.is.dynamicvariables;

import com.zallador.is.dynamicvariables.resources.DynamicVariablesMsgBundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class DynamicVariablesTemplateReader 
{
	private Properties properties;
	
	private boolean processTemplate;
	
	public DynamicVariablesTemplateReader(String envVariable, File primaryFile, File secondaryFile) throws IOException
	{
    	String templateFile = System.getenv(envVariable);

    	File fileToRead = null;
    	
    	if (templateFile != null && templateFile.trim().length() > 0 && new File(templateFile).exists())
    	{
    		fileToRead = new File(templateFile);
    		processTemplate = true;
    	}
    	else if (templateFile != null)
    	{
    		// Reached when the variable is set but blank or names a missing file; an unset
    		// variable logs nothing.
    		DynamicVariablesLogger.logCritical(DynamicVariablesMsgBundle.TEMPLATE_FILE_NOT_FOUND,templateFile);
    	}

    	if (fileToRead == null)
    	{
	    	if (primaryFile.exists())
	    	{
	    		fileToRead = primaryFile;
	    		processTemplate = true;
	    	}
	    	else if (secondaryFile.exists())
	    	{
	    		fileToRead = secondaryFile;
	    		processTemplate = true;
	    	}
    	}
	    
	    // Created even when no file was found, so getProperties returns an empty set rather than
	    // null.
	    properties = new Properties();
	    
	    if (processTemplate)
	    {
	    	DynamicVariablesLogger.logInfo(DynamicVariablesMsgBundle.TEMPLATE_FILE_FOUND,fileToRead.getAbsolutePath());
	    	FileInputStream fs = new FileInputStream(fileToRead);
			
			try
			{
				properties.load(fs);
			}
			finally
			{
				// Closing in finally releases the stream even if load fails; the IOException still
				// reaches the caller.
				fs.close();	
		    }
	    }
	}
	 
	public Properties getProperties()
	{
		return properties;
	}
	
	public boolean processTemplate()
	{
		return processTemplate;
	}
}
