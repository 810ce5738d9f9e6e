package com.zallador.is.dynamicvariables;

/**
 * Encryption operations available to the dynamic variables extension.
 */
public interface IDynamicVariablesEncryptor 
{
	/**
	 * Encrypt the value
	 * 
	 * @param value Value to be encrypted
	 * @throws Exception
	 */
	public String encryptData(String value) throws Exception;

	/**
	 * Checks if a property value is encrypted
	 * 
	 * @param encryptedValue
	 * @throws Exception
	 */
	public boolean isEncrypted(String encryptedValue) throws Exception;
	
	/**
	 * Update the Password in the specified alias
	 * 
	 * @param password
	 * @param passwordAlias
	 * @throws Exception
	 */
	public void updatePasswordInPassMan(String password, String passwordAlias) throws Exception;
	
	
	/**
	 * Decrypt the value
	 * 
	 * @param value Value to be decrypted
	 * @throws Exception
	 */
	public String decryptData(String value) throws Exception;
	
	
	
}
