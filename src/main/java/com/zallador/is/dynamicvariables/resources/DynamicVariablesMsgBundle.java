/*
 * Supplies the default-locale text for numbered log and error messages through the standard
 * ListResourceBundle lookup. Each int constant is turned into a decimal string that serves as the
 * bundle key, so callers fetch a template with getString(Integer.toString(id)). The template's {n}
 * placeholders are then filled with MessageFormat-style arguments by the caller. The keys are
 * fixed from the constants' values when the class initializes.
 */
package com.zallador.is.dynamicvariables.resources;

import java.util.ListResourceBundle;

public class DynamicVariablesMsgBundle extends ListResourceBundle 
{

    /**
     * Ids 1 to 30 cover configuration, password, health indicator and package messages. Each id
     * must stay unique, because duplicate keys would leave only one template reachable.
     */
    public static int IDATAXML_KEY_NOT_FOUND = 1;
    public static int IDATAXML_RECORD_NOT_FOUND =2;
    public static int XML_KEY_NOT_FOUND = 3;
    public static int CFG_FILE_NOT_FOUND = 4;
    public static int CM_KEY_INVALID = 5;
    public static int XML_ELEMENT_MISSING = 6;
    public static int PROPERTY_CHANGED = 7;
    public static int PASSWORD_CHANGED = 8;
    public static int PROPERTY_MISSING = 9;
    public static int UNEXPECTED_KEY_TOKEN = 10;
    public static int NEW_PASSWORD_IS_NULL = 11;
    public static int PASSWORD_UPDATE_FAILED = 12;
    public static int UNRECOGNIZED_PASSWORD_KEY = 13;
    public static int LOG_FILE_ERR = 14;
    public static int TEMPLATE_FILE_NOT_FOUND = 15;
    public static int TEMPLATE_FILE_FOUND = 16;
    public static int MISSING_PASSWORD_HANDLE = 17;
    public static int MISSING_ENABLED_KEYWORD = 18;
    public static int HEALTHINDICATOR_KEY_MALFORMED = 19;
    public static int HEALTHINDICATOR_PROPERTY_KEY_NOT_FOUND = 20;
    public static int HEALTHINDICATOR_NOT_FOUND = 21;
    public static int MESSAGING_KEY_NOT_FOUND = 22;
    public static int CONSUL_KEY_NOT_FOUND = 23;
    public static int USER_PASSWORD_CHANGED = 24;
    public static int CORE_PACKAGES_NOT_ALLOWED = 25;
    public static int PACKAGE_MANIFEST_NOTFOUND = 26;
    public static int PACKAGE_INVALID_KEY_VALUE = 27;
    public static int PACKAGE_MANIFEST_WRITE_ERROR = 28;
    public static int PACKAGE_MANIFEST_IOERROR = 29;
    public static int PACKAGE_MANIFEST_FORMAT_ERROR = 30;
    
    /**
     * License messages use a separate range starting at 101, so new ids in the lower group can
     * grow without colliding with these.
     */
    public static int INVALID_LICENSE_FILE = 101;
    public static int EXPIRED_LICENSE_FILE = 102;
    public static int NO_MICROSERVICES = 103;
    public static int NO_DYNAMIC_VARIABLES_PROCESSING = 104;
    public static int CANT_READ_LICENSE_FILE = 105;
    public static int CANT_WRITE_LICENSE_FILE = 106;
    public static int COPIED_LICENSE_FILE = 107;
    
    /**
     * Maps to the template "{0}", so the formatted result is just the first argument. This gives a
     * way to log free text through the same numbered-message path.
     */
    public static int DEBUG_MSG = 9999;
    /**
     * Row order does not matter, because ListResourceBundle looks rows up by their first element.
     * For example, NEW_PASSWORD_IS_NULL is 11, so its key is "11". Formatting that row with the
     * argument "db.pass" yields "Password cannot be NULL or empty for key db.pass". Placeholder
     * order follows the caller's argument order, not the position in the text: PROPERTY_MISSING
     * prints {1} before {0}. Some templates, such as LOG_FILE_ERR and
     * NO_DYNAMIC_VARIABLES_PROCESSING, take no arguments.
     */
    static final Object[][] contents = {
        {Integer.toString(NEW_PASSWORD_IS_NULL), "Password cannot be NULL or empty for key {0}"},
        {Integer.toString(PASSWORD_UPDATE_FAILED), "Update Password failed for key {0}; Exception={1}"},
        {Integer.toString(UNRECOGNIZED_PASSWORD_KEY), "Unrecognized password key {0}"},
        {Integer.toString(IDATAXML_KEY_NOT_FOUND), "Property corresponding to key {0} not found in configuration file {1}."},
        {Integer.toString(IDATAXML_RECORD_NOT_FOUND), "Record {0} not found in configuration file {1}."},
        {Integer.toString(XML_KEY_NOT_FOUND), "Property corresponding to key {0} not found in XML file {1}."},
        {Integer.toString(CFG_FILE_NOT_FOUND), "Configuration file {0} not found."},
        {Integer.toString(CM_KEY_INVALID), "CacheManager key is not valid: {0}."},
        {Integer.toString(XML_ELEMENT_MISSING), "{0} does not have a {1} element."},
        {Integer.toString(PROPERTY_CHANGED), "Changed property in {0}. Old value: {1}. New value: {2}. Configuration variable key: {3}."},
        {Integer.toString(PASSWORD_CHANGED), "Set password in secure password store. Password handle: {0}"},
        {Integer.toString(PROPERTY_MISSING), "Property {1} is missing in {0}."},
        {Integer.toString(UNEXPECTED_KEY_TOKEN), "Unexpected token \"{0}\" found in {1} key: {2}. Ignoring this property."},
        {Integer.toString(LOG_FILE_ERR), "Unable to write to logs/configurationvariables.log. Configuration variables log messages will be written to the standard output stream."},
        {Integer.toString(TEMPLATE_FILE_NOT_FOUND), "Configuration variables template file not found at {0}."},
        {Integer.toString(TEMPLATE_FILE_FOUND), "Configuration variables template file found at {0} will be used for processing."},
        {Integer.toString(MISSING_PASSWORD_HANDLE), "Encryptor is creating password handle because the given password handle {0} does not exist in the password store."},
        {Integer.toString(MISSING_ENABLED_KEYWORD), "HealthIndicator configuration for indicator {0} missing element 'enabled'."},
        {Integer.toString(HEALTHINDICATOR_KEY_MALFORMED), "HealthIndicator property key {0} for indicator {1} malformed."},
        {Integer.toString(HEALTHINDICATOR_PROPERTY_KEY_NOT_FOUND), "HealthIndicator property key {0} for indicator {1} not found."},
        {Integer.toString(HEALTHINDICATOR_NOT_FOUND), "HealthIndicator {0} not found in configuration file."},
        {Integer.toString(MESSAGING_KEY_NOT_FOUND), "Messaging alias {0} key {1} not found in configuration file."},
        {Integer.toString(CONSUL_KEY_NOT_FOUND), "Consul alias {0} key {1} not found in configuration file."},
        {Integer.toString(INVALID_LICENSE_FILE), "License file {0} is not valid."},
        {Integer.toString(EXPIRED_LICENSE_FILE), "License file {0} is expired."},
        {Integer.toString(NO_MICROSERVICES), "License file {0} is not enabled for the Microservices functionality."},
        {Integer.toString(NO_DYNAMIC_VARIABLES_PROCESSING), "Unable to perform configuration variables processing because license is not valid."},
        {Integer.toString(CANT_READ_LICENSE_FILE), "Unable to read license file {0}. Cannot use this license file."},
        {Integer.toString(CANT_WRITE_LICENSE_FILE), "Unable to write license file {0}. Cannot use the license file {1}."},
        {Integer.toString(COPIED_LICENSE_FILE), "Successfully copied source license file {0} to destination {1}."},
        {Integer.toString(USER_PASSWORD_CHANGED), "Changed password for user {0}."},
        {Integer.toString(CORE_PACKAGES_NOT_ALLOWED), "Changing core package active state not allowed for {0}."},
        {Integer.toString(PACKAGE_MANIFEST_NOTFOUND), "Manifest file for package {0} not found."},
        {Integer.toString(PACKAGE_INVALID_KEY_VALUE), "Only 'true' or 'false' allowed for package {0}, found {1}."},
        {Integer.toString(PACKAGE_MANIFEST_WRITE_ERROR), "Error writing Manifest file for package {0}, exception: {1}."},
        {Integer.toString(PACKAGE_MANIFEST_IOERROR), "Error reading Manifest file for package {0}, exception: {1}."},
        {Integer.toString(PACKAGE_MANIFEST_FORMAT_ERROR), "Encountered format error in Manifest file for package {0}, exception: {1}."},
        {Integer.toString(DEBUG_MSG), "{0}"}    // for debugging purposes.
    };

    /**
     * ListResourceBundle calls this to build its key-to-value lookup. Every row must therefore
     * hold a non-null String key and a non-null value.
     */
    @Override
    protected Object[][] getContents() {
        // Returns the shared static array itself rather than a new one for each call.
        return contents;
    }   
    
}
