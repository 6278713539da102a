/*
 * Encrypts and decrypts strings with a password-derived key. createKey turns the passphrase into a
 * PBEWithMD5AndDES key with a fixed salt and iteration count. The constructor builds one cipher
 * for each direction in that key's algorithm, and setKey initialises both with the same salt and
 * count. encrypt turns UTF-8 text into Base64 of the cipher output, and decrypt reverses that. Any
 * exception inside encrypt or decrypt is caught, so they return null rather than throw.
 */
package com.landavia.CarRacing.DuaXe.security;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class DESEncrypter extends Encrypter {
	/**
	 * The same salt and iteration count feed key derivation in createKey and the cipher parameters
	 * in setKey; changing either makes values encrypted earlier unreadable.
	 */
	final private static byte[] salt = { (byte) 0xA9, (byte) 0x9B, (byte) 0xC8, (byte) 0x32,
			(byte) 0x56, (byte) 0x35, (byte) 0xE3, (byte) 0x03 };
	final private static int iterations = 19;

	/**
	 * Two ciphers, so each stays initialised in its own mode between calls; setKey must have run
	 * before encrypt or decrypt.
	 */
	Cipher ecipher;
	Cipher dcipher;

	DESEncrypter(String strKey) {
		try {
			SecretKey key = this.createKey(strKey);
			ecipher = Cipher.getInstance(key.getAlgorithm());
			dcipher = Cipher.getInstance(key.getAlgorithm());

			setKey(key);
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overrides Encrypter's empty setKey: both ciphers are re-initialised, so later calls use the
	 * new key in both directions.
	 */
	public void setKey(SecretKey key) {
		AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt, iterations);
		try {
			ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
			dcipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
	}

	// Encrypt
	public String encrypt(String str) {
		String rc = null;

		try {
			// Text is encoded as UTF-8 before encryption and the cipher bytes are stored as Base64
			// text; a null str throws inside the try, so the result is null.
			byte[] enc = ecipher.doFinal(str.getBytes("UTF8"));
			rc = Base64.encode(enc);
		} catch (Exception e) {
		}

		return rc;
	}

	public String decrypt(String str) {
		String rc = null;

		try {
			// Malformed Base64, a wrong key or bad padding all throw here and leave rc null, so
			// callers must read null as a failed decrypt.
			byte[] utf8 = dcipher.doFinal(Base64.decode(str));
			rc = new String(utf8, "UTF8");
		} catch (Exception e) {
		}

		return rc;
	}

	protected SecretKey createKey(String passphrase) {
		SecretKey key = null;
		// The key comes from the passphrase characters with the shared salt and count; if the
		// factory fails, only a stack trace is printed and null is returned.
		PBEKeySpec keySpec = new PBEKeySpec(passphrase.toCharArray(), salt, iterations);
		try {
			key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return key;
	}
}
