package com.landavia.CarRacing.DuaXe.security;

import java.security.MessageDigest;
import java.security.SecureRandom;

public class SHAEncrypter {
	private MessageDigest md;
	
	SHAEncrypter()	{
		try	{
			md = MessageDigest.getInstance("SHA-256");
		} catch (Exception e) {
				
		}
	}
	
	
	// Hash
	public String generateHash(String str) {
		String rc = null;
		
		try {			
			// Encode the string into bytes using utf-8
			byte[] utf8 = str.getBytes("UTF8");
			
			// Hash
			md.update(utf8);
			byte[] enc = md.digest();
			
			// Encode bytes to base64 to get a string
			rc = Base64.encode(enc);
		} catch (Exception e) {
		}
		
		
		return rc;
	}

	public String generateHash() {
		String rc = null;
		
		try {			
			// Hash fresh random bytes, so this never equals a checksum that was saved
			byte[] seed = new byte[32];
			new SecureRandom().nextBytes(seed);
			md.update(seed);
			byte[] enc = md.digest();
			
			// Encode bytes to base64 to get a string
			rc = Base64.encode(enc);
		} catch (Exception e) {
		}
		
		
		return rc;
	}
}
