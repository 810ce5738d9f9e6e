package com.zallador.is.dynamicvariables;

import com.zallador.is.dynamicvariables.resources.DynamicVariablesMsgBundle;
import com.zallador.util.DebugLogger;

import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * Wrapper class for logging.
 */
public class DynamicVariablesLogger 
{      
    private static final String DYNAMIC_VARIABLES_FAC        = "ISS.0028";
    private static final String LOG_FILENAME                = "configurationvariables.log";
    private static final String LOG_DEBUG_VAR                = "SAG_IS_CONFIG_VARIABLES_DEBUG";
    
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");

	// load resource bundle to get messages
    private static final ResourceBundle bundle = new DynamicVariablesMsgBundle();

    /**
     * Indexed by severity: 0 critical, 1 error, 2 warning, 3 info, 4 debug, 5 "V". Any other
     * severity throws ArrayIndexOutOfBoundsException.
     */
    private static final String[]   LEVELSUFFIX = { "C", "E", "W", "I", "D", "V" };	
	/**
	 * -1 means the environment has not been read yet; afterwards 1 means debug on and 0 means off.
	 */
	private static int logDebug = -1;

    /**
     * Enumerates possible values for screen + log file logging.
     */
    private enum LoggingDestination
    {
        /** Log writes to log file only */
        FILE_ONLY,

        /** Log writes to screen only */
        CONSOLE_ONLY,

        /** Log writes to both screen and log file */
        FILE_AND_CONSOLE
    }
    
    /** Determines where the log output goes. */
    private static LoggingDestination logDestination;

    /** File logger. */
    private static DebugLogger fileLogger;
	    
    /**
     * Initialise.
     * 
     * @param logDir        The directory in which to create the log file.
     * @param args          The command line arguments selecting the log destination.
     */
    public static void init(File logDir, String[] args)
    {    	 
        // parse command line arguments for log destination
        logDestination = getLoggingDestination(args);

        // create fileLogger if output goes to file or file + screen
        if (logDestination == LoggingDestination.FILE_ONLY || logDestination == LoggingDestination.FILE_AND_CONSOLE) 
        {        	
            // log file in the given directory
            File logFile = new File(logDir, LOG_FILENAME);
            try 
            {
            	// Create the file if it isn't already there
                logFile.createNewFile();
                
                // write to this file
                fileLogger = new DebugLogger(logFile);
                // log already stamps each line with date, facility and severity, so the logger
                // adds no prefixes of its own.
                fileLogger.setUseThread(false);
                fileLogger.setUseTimestamp(false);
                
                // If logging to both the console and the log file, echo each message
                // to the console (stdout).
                if (logDestination == LoggingDestination.FILE_AND_CONSOLE) 
                {
                    fileLogger.setEcho(System.out);
                }
            } 
            catch (Exception e) 
            {
                // Problems creating log file.  Print a message to the screen and
                // use the screen from here on for all logging.
                fileLogger = null;            
                // From here on, log prints to stdout because the destination is no longer file
                // based.
                logDestination = LoggingDestination.CONSOLE_ONLY;
                String msg = DynamicVariablesHelper.getMessage(DynamicVariablesMsgBundle.LOG_FILE_ERR, null);
                System.out.println(msg);
                e.printStackTrace();
            }
        }
    }

  /**
    * Releases the file logger.
    */
    public static void stop() 
    {
        fileLogger = null;     
    }

    /**
     * Only the first "-log" counts. "none" or "-" selects console only and "both" selects file and
     * console. Any other value, or none, keeps FILE_ONLY. Example: {"-log","both"} gives
     * FILE_AND_CONSOLE. args must not be null.
     */
    private static LoggingDestination getLoggingDestination(String[] args) 
    {
        LoggingDestination option = LoggingDestination.FILE_ONLY;  // default
        int max = args.length;
        for (int i = 0 ; i < max ; i++) 
        {
            if (!args[i].equals("-log")) 
            {
                continue;
            }
            int j = i + 1;
            if (j < max) 
            {
                if (args[j].equals("none") || args[j].equals("-")) 
                {
                    option = LoggingDestination.CONSOLE_ONLY;
                } 
                else if (args[j].equals("both")) 
                {
                    option = LoggingDestination.FILE_AND_CONSOLE;
                }
            }
            // Stops at the first "-log" even when its value is not recognised.
            break;
        }
        return option;
    }

    /**
     * Log a critical message.
     *
     * @param  msgId the number of the message to extract in the bundle
     */
    public static void logCritical(int msgId) 
    {
    	log(msgId, 0, null);
    }

    /**
     * Log a critical message.
     *
     * @param  msgId the number of the message to extract in the bundle
     * @param  arguments  the argument list of the message
     */
    public static void logCritical(int msgId, Object[] arguments) 
    {
    	log(msgId, 0, arguments);
    }

    /**
     * Log a critical message.
     *
     * @param  msgId the number of the message to extract in the bundle
     * @param  object the argument list of the message
     */
    public static void logCritical(int msgId, Object object) 
    {
    	logCritical(msgId, new Object[]{object});
    }
    
    /**
     * Logs an error message with the given ID and parameters.
     *
     * @param msgId Identifies the error message from the resources bundle 
     */
    public static void logError(int msgId) 
    {
        log(msgId, 1, null);
    }

    /**
     * Logs an error message with the given ID and parameters.
     *
     * @param msgId Identifies the error message from the resources bundle
     * @param  arguments  the argument list of the message
     */
    public static void logError(int msgId, Object... arguments) 
    {
      log(msgId, 1, arguments);
    }

    /**
     * Logs an error message with the given ID and parameters.
     *
     * @param msgId Identifies the error message from the resources bundle
     * @param  object the one argument of the message
     */
	public static void logError(int msgId, Object object) 
	{
		log(msgId, 1, new Object[]{object});    
	}
	
	/**
     * Logs an warning message with the given ID. 
     *
     * @param msgId Identifies the warning / informational message from the resources bundle.
     */
    public static void logWarning(int msgId) 
    {
        log(msgId, 2, null);
    }

    /**
     * Logs an warning message with the given ID and parameters. 
     *
     * @param msgId Identifies the warning / informational message from the resources bundle
     * @param  arguments  the argument list of the message
     */
    public static void logWarning(int msgId, Object[] arguments) 
    {
      log(msgId, 2, arguments);
    }

     
    /**
     * Logs an warning message with the given ID and parameters. 
     *
     * @param msgId Identifies the warning / informational message from the resources bundle
     * @param  object the one argument of the message
     */
	public static void logWarning(int msgId, Object object) 
	{
		log(msgId, 2, new Object[]{object});    
	}
	
	/**
     * Logs an informational message with the given ID. 
     *
     * @param msgId Identifies the warning / informational message from the resources bundle
     */
    public static void logInfo(int msgId) 
    {
        log(msgId, 3, null);
    }

    /**
     * Logs an informational message with the given ID and parameters. 
     *
     * @param msgId Identifies the warning / informational message from the resources bundle
     * @param  arguments  the argument list of the message
     */
    public static void logInfo(int msgId, Object... arguments) 
    {
      log(msgId, 3, arguments);
    }

    /**
     * Logs an informational message with the given ID and parameters. 
     *
     * @param msgId Identifies the warning / informational message from the resources bundle
     * @param  object one object argument of the list of the message
     */
	public static void logInfo(int msgId, Object object) 
	{
		log(msgId, 3, new Object[]{object});    
	}
	
	/**
	 * Logs an debug message with the given ID and parameters. 
	 * 
	 * @param msgId The id of the message in the resource bundle
	 * @param object The object to put as parameter in the message
	 */
	public static void logDebug(int msgId, Object object) 
	{
		log(msgId, 4, new Object[]{object});
	}
	
	/**
	 * Logs an debug message with the given ID and parameters. 
	 * 
	 * @param msgId The id of the message in the resource bundle
	 * @param arguments The arguments
	 */
	public static void logDebug(int msgId, Object[] arguments) 
	{
		log(msgId, 4, arguments);
	}
	
	/**
	 * Severities above 3 (debug and "V") are dropped unless the debug environment variable is
	 * "true".
	 */
	public static void log(int code, int severity, Object[] args)
	{
		// if debugging is off and the severity is debug ... do nothing
		if ( severity > 3 && logDebugMessages() == false )
		{
			return;
		}		
		
		// Create the message.
		StringBuffer str = new StringBuffer();
	    str.append(dateFormat.format(new Date())); 
	    str.append(" [").append(DYNAMIC_VARIABLES_FAC).append('.');
	    // Pads the code to four digits: 7 gives "0007", producing "[ISS.0028.0007E]" for an error.
	    // Codes above 9999 keep only their last four digits, so 12345 gives "2345".
	    String msgNum = "0000" + Integer.toString(code);
	    str.append(msgNum.substring(msgNum.length()-4)) .append(getSeverity(severity)).append("] ");
		String message = bundle.getString(Integer.toString(code));
	    // Unlike getMessage, the text always goes through MessageFormat, so single quotes are
	    // consumed even with null args, and placeholders then stay as "{0}".
	    message = MessageFormat.format(message, args);
		str.append(message);
	 
		// log it out
		if (logDestination == LoggingDestination.CONSOLE_ONLY) 
        {
           System.out.println(str.toString());
        } 
        else 
        {
            fileLogger.log(str.toString());
        }
	}
	
	/**
	 * Checks if must log debugging messages
	 * 
	 * @return True if must log debug messages
	 */
	private static boolean logDebugMessages()
	{
		// The variable is read once; later changes to the environment are ignored.
		if ( logDebug == -1 )
		{
			if ( "true".equalsIgnoreCase(System.getenv(LOG_DEBUG_VAR)) )
			{
				logDebug = 1;
			}
			else
			{
				logDebug = 0 ;
			}
		}
		
		return logDebug == 1;
	}
		
	/**
     * Returns a string representation of a severity level.
     *
     * @param  severity  the severity level
     * @return a string representation of a severity level
     */
    private static String getSeverity(int severity) 
    {
        return LEVELSUFFIX[severity];
    }
    
    /**
     * Returns the resource bundle for logging messages.
     *
     * @return the resource bundle for logging messages
     */
    public static ResourceBundle getBundle() 
    {
        return bundle;
    }
}
