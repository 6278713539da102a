/*
 * Wraps an AES-family cipher pair, one set to encrypt and one to decrypt, both keyed from a
 * passphrase through password-based key derivation. The constructor derives the key with createKey
 * and passes it to setKey, which must succeed before encrypt or decrypt can work. Calling setKey
 * again with a new passphrase rekeys both ciphers together. Text becomes UTF-8 bytes, goes through
 * the cipher and travels as Base64 text, and decrypt undoes those steps in reverse order.
 */
package com.landavia.CarRacing.DuaXe.security;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class AESEncrypter extends Encrypter{
	/**
	 * The salt is fixed, so one passphrase always derives the same key, and text encrypted earlier
	 * can be decrypted later.
	 */
	final private static String salt = "A long, but constant phrase that will be used each time as the salt.";
	/**
	 * These derivation inputs go to PBEKeySpec: 2000 rounds and a 256-bit key length.
	 */
	final private static int iterations = 2000;
	final private static int keyLength = 256;
	
	Cipher ecipher;
	Cipher dcipher;
	
	AESEncrypter(String strKey)	{		
		try {			
			SecretKey key = this.createKey(strKey);			
			// The cipher is picked by the derived key's own algorithm name, so it matches what
			// SecretKeyFactory produced.
			ecipher = Cipher.getInstance(key.getAlgorithm());
			dcipher = Cipher.getInstance(key.getAlgorithm());
						
			setKey(key);
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	
	public void setKey(String strKey) {
		setKey(createKey(strKey));
	}
	
	public void setKey(SecretKey key)	{	
		
		try {
			ecipher.init(Cipher.ENCRYPT_MODE, key);
			dcipher.init(Cipher.DECRYPT_MODE, key);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
	}

	// Encrypt
	public String encrypt(String str) {
		// Stays null if any step throws, so callers get null instead of an exception.
		String rc = null;
		
		try {			
			// Encode the string into bytes using utf-8
			byte[] utf8 = str.getBytes("UTF8");
			
			// Encrypt
			byte[] enc = ecipher.doFinal(utf8);
			
			// Encode bytes to base64 to get a string
			rc = Base64.encode(enc);
		} catch (Exception e) {
		}
		
		
		return rc;
	}
	
	public String decrypt(String str)	{
		// A wrong key or damaged Base64 also ends as null here.
		String rc = null;
		
		try {
			// Decode base64 to get bytes
			byte[] dec = Base64.decode(str);
			
			// Decrypt
			byte[] utf8 = dcipher.doFinal(dec);
			
			// Decode using utf-8
			rc = new String(utf8, "UTF8");
		} catch (Exception e) {
		}
		
		return rc;
	}
	
	public SecretKey generateKey()	{	
		SecretKey key = null;
		
		try {
			KeyGenerator keyGen = KeyGenerator.getInstance("AES");
		    // This is a random 128-bit key unrelated to any passphrase, and it does not rekey this
		    // instance's ciphers.
		    keyGen.init(128);
			
		    key = keyGen.generateKey();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return key;
	}
	
	protected SecretKey createKey(String passphrase) {
		SecretKey key = null;
		// The passphrase characters are combined with the salt bytes in the platform default
		// charset.
		PBEKeySpec keySpec = new PBEKeySpec(passphrase.toCharArray(), salt.getBytes(), iterations, keyLength);
		try {
			// If this provider-specific name is unavailable, the error is printed and null is
			// returned.
			key = SecretKeyFactory.getInstance("PBEWITHSHA256AND256BITAES-CBC-BC").generateSecret(keySpec);
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return key;
	}
}
