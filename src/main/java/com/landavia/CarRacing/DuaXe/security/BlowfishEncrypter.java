/*
 * Holds a Blowfish encrypt cipher and a decrypt cipher that share one key. The key comes either
 * from an existing SecretKey's encoded bytes or from a string's raw bytes. The key is set once at
 * construction, with no passphrase derivation and no rekeying. encrypt turns text into UTF-8,
 * enciphers it and returns Base64, and decrypt reverses those steps.
 */
package com.landavia.CarRacing.DuaXe.security;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class BlowfishEncrypter extends Encrypter {
	Cipher ecipher;
	Cipher dcipher;
	
	BlowfishEncrypter(SecretKey key)	{
		try	{
			ecipher = Cipher.getInstance("Blowfish");
			dcipher = Cipher.getInstance("Blowfish");			
			
			// Only the raw key bytes are reused, rewrapped as a Blowfish spec, so the source key's
			// algorithm name does not matter.
			byte[] raw = key.getEncoded();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "Blowfish");
						
			ecipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			dcipher.init(Cipher.DECRYPT_MODE, skeySpec);
		} catch (NoSuchPaddingException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (InvalidKeyException e) {
		}
	}
	
	BlowfishEncrypter(String key)	{
		try	{
			ecipher = Cipher.getInstance("Blowfish");
			dcipher = Cipher.getInstance("Blowfish");
			
			// The string's bytes in the platform default charset become the key directly, with no
			// derivation step.
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "Blowfish");
						
			ecipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			dcipher.init(Cipher.DECRYPT_MODE, skeySpec);
		} catch (NoSuchPaddingException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (InvalidKeyException e) {
		}
	}
	
	public SecretKey generateKey()	{	
		SecretKey key = null;
		
		try {
			// Uses the provider's default Blowfish key size, and the ciphers of this instance stay
			// unchanged.
			KeyGenerator keyGen = KeyGenerator.getInstance("Blowfish");
			
		    key = keyGen.generateKey();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return key;
	}
	
	// Encrypt
	public String encrypt(String str) {
		// Stays null whenever any step throws.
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
		// A wrong key or malformed Base64 gives null rather than an exception.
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
}
