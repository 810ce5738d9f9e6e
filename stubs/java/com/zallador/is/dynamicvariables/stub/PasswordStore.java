package com.zallador.is.dynamicvariables.stub;

import com.zallador.is.dynamicvariables.DynamicVariablesLogger;
import com.zallador.is.dynamicvariables.IDynamicVariablesEncryptor;
import com.zallador.is.dynamicvariables.resources.DynamicVariablesMsgBundle;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Stand-in for the host server's secure password store: keeps each password, encrypted with AES
 * under a key made per store, in memory under its handle.
 */
public class PasswordStore implements IDynamicVariablesEncryptor {
	private static final String PREFIX = "{AES}";
	private final SecretKey key;
	private final Map<String, String> passwords = new HashMap<>();

	public PasswordStore() throws Exception {
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		generator.init(128);
		key = generator.generateKey();
	}

	public String encryptData(String value) throws Exception {
		byte[] iv = new byte[12];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
		byte[] data = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
		return PREFIX + Base64.getEncoder().encodeToString(ByteBuffer.allocate(12 + data.length).put(iv).put(data).array());
	}

	/**
	 * True only for a value this store encrypted.
	 */
	public boolean isEncrypted(String encryptedValue) {
		try {
			decryptData(encryptedValue);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public String decryptData(String value) throws Exception {
		if (!value.startsWith(PREFIX)) {
			throw new IllegalArgumentException("Not encrypted by this store");
		}
		byte[] data = Base64.getDecoder().decode(value.substring(PREFIX.length()));
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
		return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
	}

	/**
	 * Keeps the password under the handle and logs PASSWORD_CHANGED.
	 */
	public void updatePasswordInPassMan(String password, String passwordAlias) throws Exception {
		passwords.put(passwordAlias, encryptData(password));
		DynamicVariablesLogger.logInfo(DynamicVariablesMsgBundle.PASSWORD_CHANGED, passwordAlias);
	}

	/**
	 * Returns the password kept under the handle, or null.
	 */
	public String getPassword(String passwordAlias) throws Exception {
		String value = passwords.get(passwordAlias);
		return value == null ? null : decryptData(value);
	}
}
