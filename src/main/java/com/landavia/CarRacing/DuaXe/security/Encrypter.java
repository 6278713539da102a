package com.landavia.CarRacing.DuaXe.security;

import java.security.SecureRandom;

import javax.crypto.SecretKey;

/**
 * Base of the value ciphers MyPreferenceManager saves with. A cipher that takes no new key keeps
 * the key it was built with.
 */
public abstract class Encrypter {
	private static final SecureRandom random = new SecureRandom();

	public abstract String encrypt(String str);

	public abstract String decrypt(String str);

	public void setKey(SecretKey key) {
	}

	protected SecretKey createKey(String passphrase) {
		return null;
	}

	// A fresh random phrase for each saved value
	public String generatePhraseKey() {
		byte[] phrase = new byte[24];
		random.nextBytes(phrase);
		return Base64.encode(phrase);
	}
}
