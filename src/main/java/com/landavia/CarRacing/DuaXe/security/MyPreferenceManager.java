/*
 * Stores key/value pairs in encrypted, checksummed form, both in a properties file on external
 * storage and in two private SharedPreferences sets named after the instance. Each save takes a
 * fresh phrase, encrypts it with a key from the unique ID, and encrypts the value, padded with
 * fixed prefix and suffix, under that phrase. It also stores a SHA-256 sum over the padded
 * plaintext, getUniqueID and the ciphertext. Reads try the file first, fall back to the
 * preferences, undo those steps, and throw InvalidChecksumException on a sum mismatch. The int and
 * boolean accessors go through the string form.
 */
package com.landavia.CarRacing.DuaXe.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

public class MyPreferenceManager {
	/**
	 * These select the algorithm, and initAlgorithm leaves both encrypters null for any other
	 * value.
	 */
	public final static int SEC_ALGOR_DES = 1;
	public final static int SEC_ALGOR_AES = 2;
	public final static int SEC_ALGOR_BLOWFISH = 3;
	
	private final static int SEC_CURRENT_ALGOR = SEC_ALGOR_DES;
	
	/**
	 * This is the file last picked by reloadProperties, and each save rewrites the whole property
	 * set into it.
	 */
	private File mFileData;
	
	private String mstrPackageName = null;  //Nam package cha chuong trinh cho vo SD
	
	private SHAEncrypter  mSHA;
	private Encrypter mEncrypter;
	/**
	 * Encrypts only the per-value phrases and keeps its ID-derived key, while mEncrypter is
	 * rekeyed on every read and save.
	 */
	private Encrypter mKeyEncrypter;
	private String mName;
	
	/**
	 * This padding is wrapped around every value before encryption, and reads strip exactly these
	 * lengths, 15 and 31 characters.
	 */
	private final String KEY_16="MIIBIjANBgkqhki";  
	private final  String KEY_32="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8";
	
	private String mKeyFirst=KEY_16;
	private String mKeyLast=KEY_32;

	private int currentAlogithm;
	
	/**
	 * Null when the file could not be read, which leaves only SharedPreferences in use.
	 */
	private Properties mPropertiesValue;
	
	protected Context mContext;
		
	/**
	 * Keys both encrypters from getUniqueID, then loads the properties file.
	 */
	public MyPreferenceManager(Context ctx, String strPackageName, String name, int algorithm){
		mContext = ctx;
		mName = name;
		currentAlogithm = algorithm;
		mstrPackageName = strPackageName;
		
		initAlgorithm(getUniqueID());	
		reloadProperties();
	}


	/**
	 * Keys the encrypters from the given ID instead, but checksums still use getUniqueID.
	 */
	public MyPreferenceManager(Context ctx, String strPackageName, String name, int algorithm, String strUniqueID){
		mContext = ctx;
		mName = name;
		currentAlogithm = algorithm;
		mstrPackageName = strPackageName;
		
		initAlgorithm(strUniqueID);
		
		reloadProperties();
	}
		
	/**
	 * Both encrypters start with the same ID-derived key, and a separate mKeyEncrypter is needed
	 * because mEncrypter's key is replaced per value.
	 */
	protected void initAlgorithm(String strUniqueID)	{		
		switch (currentAlogithm)	{
			case SEC_ALGOR_DES:
				mEncrypter = new DESEncrypter(strUniqueID);
				mKeyEncrypter = new DESEncrypter(strUniqueID);
				break;
			case SEC_ALGOR_AES:
				mEncrypter = new AESEncrypter(strUniqueID);
				mKeyEncrypter = new AESEncrypter(strUniqueID);
				break;
			case SEC_ALGOR_BLOWFISH:
				mEncrypter = new BlowfishEncrypter(strUniqueID);
				mKeyEncrypter = new BlowfishEncrypter(strUniqueID);
				break;
		}
		
		mSHA = new SHAEncrypter();
	}
	
	
	/**
	 * Parses the decrypted string, and a NumberFormatException propagates if it is not an integer.
	 */
	public int getIntValue(String key, int intDefault) throws InvalidChecksumException	{
		String strValue = getStringValue(key, null);
		
		if (strValue == null)	{
			SharedPreferences preferencesKey = this.mContext.getSharedPreferences(this.mName + "::key", Context.MODE_PRIVATE);
			SharedPreferences preferences = this.mContext.getSharedPreferences(this.mName, Context.MODE_PRIVATE);

			
			String keyPhrase;
			//Get the key phrase
			keyPhrase = preferencesKey.getString(key, null);
			// A plain int in the main preferences is used only when no phrase exists for the key;
			// if a phrase exists but decryption failed, the default is returned.
			if (keyPhrase == null)	
				intDefault = preferences.getInt(key, intDefault);						
		} else	{
			intDefault = Integer.parseInt(strValue);
		}
		
		return intDefault;
	}
	
	public void saveValue(String key, int intValue)	{
		// An int is stored as its decimal text, e.g. 250 becomes "250".
		String strValue = "" + intValue;
		
		saveValue(key, strValue);
	}
	
	public boolean getBooleanValue(String key, boolean blnDefault) throws InvalidChecksumException	{		
		String strValue = getStringValue(key, null);
		
		// Once a value exists, anything other than exactly "true" reads as false.
		if (strValue != null)
			blnDefault = strValue.equals("true");
		
			
		return blnDefault;
	}
	
	public void saveValue(String key, boolean blnValue)	{
		String strValue;

		if (blnValue)
			strValue = "true";
		else
			strValue = "false";
		
		saveValue(key, strValue);
	}	

	public String getStringValue(String key, String strDefault) throws InvalidChecksumException	 {
		String keyEncodePhrase;
		String keyPhrase = null;
		String strEncodeValue;
		String strNukeValue;
		String strValue;
		
		String strCheckSumValue;
		String strWrongCheckSumValue = "";
		String strGetCheckSumValue = null;
		
		
		// A hash of fresh random bytes from SHAEncrypter, made on each call and compared with the
		// stored sum before the computed one.
		strWrongCheckSumValue = mSHA.generateHash();
		
		// Re-reads the file on each call, so entries written by other instances are seen.
		this.reloadProperties();
		if (mPropertiesValue != null) {
			keyEncodePhrase = (String)(mPropertiesValue.get(key + "::phrase"));
			if (keyEncodePhrase != null)
				keyPhrase = mKeyEncrypter.decrypt(keyEncodePhrase);
						
			strEncodeValue = (String)(mPropertiesValue.get(key));
			
			strGetCheckSumValue = (String)(mPropertiesValue.get(key+"::sum"));
			
			// All four parts must be in the file, or the lookup drops through to
			// SharedPreferences.
			if (keyEncodePhrase != null && keyPhrase != null 
					&& strEncodeValue != null && strGetCheckSumValue != null) {
			 	// Replaces whatever key earlier calls left on the shared value encrypter with this
			 	// entry's phrase.
			 	mEncrypter.setKey(mEncrypter.createKey(keyPhrase));
			 	
				strNukeValue = mEncrypter.decrypt(strEncodeValue);
				
				// Example: value "7" pads to 15+1+31 = 47 characters, and substring(15, 47-31) =
				// substring(15, 16) gives back "7".
				if (strNukeValue != null && strNukeValue.length() >= (KEY_16.length() + KEY_32.length()))
				{
					strValue = strNukeValue.substring(KEY_16.length(), strNukeValue.length() - KEY_32.length());
					// Changing the padded plaintext, the device ID or the ciphertext changes this
					// sum.
					strCheckSumValue = mSHA.generateHash(strNukeValue + ":::" + getUniqueID() + ":::" + strEncodeValue);
					if (strWrongCheckSumValue.equals(strGetCheckSumValue))
						strDefault = strValue;
					else {
						if (strCheckSumValue.equals(strGetCheckSumValue))
							strDefault = strValue;
						else	{
							throw new InvalidChecksumException();
						}
					}
					
				}
				// Returned even if decryption failed, giving strDefault without trying the
				// preferences.
				return strDefault;
			}			
		}

		// Not found in the properties file: fall back to the shared preferences
		SharedPreferences preferencesKey = this.mContext.getSharedPreferences(this.mName + "::key", Context.MODE_PRIVATE);
		SharedPreferences preferences = this.mContext.getSharedPreferences(this.mName, Context.MODE_PRIVATE);

		//Get the key phrase
		keyEncodePhrase = preferencesKey.getString(key, null);
		if (keyEncodePhrase != null) {
			keyPhrase = mKeyEncrypter.decrypt(keyEncodePhrase);

			if (keyPhrase != null)	{
				//Do Decrypt
				strEncodeValue = preferences.getString(key, null);


				if (strEncodeValue != null)	{
				 	mEncrypter.setKey(mEncrypter.createKey(keyPhrase));
				 	
					strNukeValue = mEncrypter.decrypt(strEncodeValue);
					
					if (strNukeValue != null && strNukeValue.length() >= (KEY_16.length() + KEY_32.length()))
					{
						strValue = strNukeValue.substring(KEY_16.length(), strNukeValue.length() - KEY_32.length());
						strCheckSumValue = mSHA.generateHash(strNukeValue + ":::" + getUniqueID() + ":::" + strEncodeValue);

						// A missing sum falls back to strDefault, and with a null default both
						// comparisons fail, so InvalidChecksumException is thrown.
						strGetCheckSumValue = preferences.getString(key + "::sum", strDefault);
						if (strWrongCheckSumValue.equals(strGetCheckSumValue))
							strDefault = strValue;
						else {
							if (strCheckSumValue.equals(strGetCheckSumValue))
								strDefault = strValue;
							else	{
								throw new InvalidChecksumException();
							}
						}
					}					
				}
			}
		}
		
		return strDefault;
	}
	
	//Save a token, key and encrypte string	
	public void saveValue(String key, String strValue)	{
		String keyEncodePhrase;
		String keyPhrase;
		String strEncodeValue;
		String strNukeValue;
		String strCheckSumValue;
		
		// Only the encrypted form of this phrase is stored.
		keyPhrase = mEncrypter.generatePhraseKey();
		
		//Encrypt the key phrase 
		keyEncodePhrase = mKeyEncrypter.encrypt(keyPhrase);
						
		//Encrypt the value string
		mEncrypter.setKey(mEncrypter.createKey(keyPhrase));
		// Example: "true" is stored encrypted as KEY_16 + "true" + KEY_32.
		strNukeValue = KEY_16 + strValue + KEY_32;
		strEncodeValue = mEncrypter.encrypt(strNukeValue);
		
		// Uses the same formula as the reads, so save and read must see the same getUniqueID.
		strCheckSumValue = mSHA.generateHash(strNukeValue + ":::" + this.getUniqueID() + ":::" + strEncodeValue);
		
		// The file write is skipped when no properties are loaded, but the preferences copy below
		// is always written.
		if (mPropertiesValue != null) {
			try {
				mPropertiesValue.setProperty(key + "::phrase", keyEncodePhrase);
				mPropertiesValue.setProperty(key, strEncodeValue);
				mPropertiesValue.setProperty(key + "::sum", strCheckSumValue);
				
				try (FileOutputStream out = new FileOutputStream(mFileData)) {
					mPropertiesValue.save(out, null);
				}
			}
			catch (Exception ex) {
			}			
		}
			
		saveValueToPreference(key, keyEncodePhrase, strEncodeValue, strCheckSumValue);
	}
	
	/**
	 * The phrase goes to the "::key" set, and the value and sum go to the main set; both are
	 * committed synchronously.
	 */
	private void saveValueToPreference(String key, String keyEncodePhrase, String strEncodeValue, String strCheckSumValue)	{
		SharedPreferences preferencesKey = this.mContext.getSharedPreferences(this.mName + "::key", Context.MODE_PRIVATE);
		//Create new editor
		SharedPreferences.Editor editorKey = preferencesKey.edit();		
		editorKey.putString(key, keyEncodePhrase);
	
		SharedPreferences preferences = this.mContext.getSharedPreferences(this.mName, Context.MODE_PRIVATE);
		//Create new editor
		SharedPreferences.Editor editor = preferences.edit();
		
		editor.putString(key, strEncodeValue);
		
		editor.putString(key + "::sum", strCheckSumValue);
		
		//Commit
		editorKey.commit();
		editor.commit();	
	}
	

	private boolean hasDataDir() {
		   File root = Environment.getDataDirectory();
		   if (root.exists() && root.canWrite()) {
			   return true;
		   }
		   else {
			   return false;
		   }
	}
	
	private  File getDataFile(){
		File file = new File(Environment.getDataDirectory()+"/"+mstrPackageName+"/"+mName+".properties");		
		return file;
	}



	/**
	 * A writable external storage root decides whether reloadProperties uses a file at all.
	 */
	private boolean hasExtarnalStorage() {
		   File root = Environment.getExternalStorageDirectory();
		   if (root.exists() && root.canWrite()) {
			   return true;
		   }
		   else {
			   return false;
		   }
	}
	
	
	/**
	 * The path is the external storage's data folder, then the package name, then name.properties.
	 */
	private  File getExternalFile(){
		File file = new File(Environment.getExternalStorageDirectory()+"/data/"+mstrPackageName+"/"+mName+".properties");		
		return file;
	}


	protected String getDeviceID() {
		String m_szDevIDShort = "35" + 
		Build.BOARD + Build.BRAND +     Build.CPU_ABI + Build.DEVICE +
		Build.DISPLAY +     Build.HOST +     Build.ID + Build.MANUFACTURER +
		Build.MODEL +     Build.PRODUCT +     Build.TAGS + Build.TYPE +
		Build.USER;
		String m_szAndroidID = Settings.Secure.getString( mContext.getContentResolver(),		Settings.Secure.ANDROID_ID ); 
		String m_szLongID = m_szDevIDShort + m_szAndroidID;
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
		e.printStackTrace();
		}
		m.update(m_szLongID.getBytes(),0,m_szLongID.length());
		byte p_md5Data[] = m.digest();
		String m_szUniqueID = new String();
		for (int i=0;i<p_md5Data.length;i++) {
			int b =  (0xFF & p_md5Data[i]); 
			// if it is a single digit, make sure it have 0 in front (proper padding) 
			if (b <= 0xF) m_szUniqueID+="0"; 
			
			// add number to string 
			m_szUniqueID+=Integer.toHexString(b); 
		} 
		m_szUniqueID = m_szUniqueID.toUpperCase(); 
       return m_szUniqueID;
	}

	

	/**
	 * Builds "35" plus the last digit of each of the thirteen Build field lengths; a 12-character
	 * MODEL adds "2", so the result is always 15 digits.
	 */
	protected String getUniqueID() {
		String m_szDevIDShort = "35" + 
		(Build.BOARD.length()%10) + (Build.BRAND.length()%10) + 
		(Build.CPU_ABI.length()%10) + (Build.DEVICE.length()%10) + 
		(Build.DISPLAY.length()%10) + (Build.HOST.length()%10) +(Build.ID.length()%10) + (Build.MANUFACTURER.length()%10) + 
		(Build.MODEL.length()%10)+(Build.PRODUCT.length()%10) + (Build.TAGS.length()%10) + (Build.TYPE.length()%10) +
		(Build.USER.length()%10);
		
       return m_szDevIDShort;
	}

	
	/**
	 * Removes the phrase, value and sum for this key from the file and from both preference sets,
	 * leaving other keys as they are.
	 */
	public void clearData(String key)	{
		if (mPropertiesValue != null) {
			try {
				mPropertiesValue.remove(key + "::phrase");
				mPropertiesValue.remove(key);
				mPropertiesValue.remove(key + "::sum");
				
				try (FileOutputStream out = new FileOutputStream(mFileData)) {
					mPropertiesValue.save(out, null);
				}
			}
			catch (Exception ex) {
			}			
		}

		
		SharedPreferences preferencesKey = this.mContext.getSharedPreferences(this.mName + "::key", Context.MODE_PRIVATE);
		//Create new editor
		SharedPreferences.Editor editorKey = preferencesKey.edit();		
		editorKey.remove(key);
	
		SharedPreferences preferences = this.mContext.getSharedPreferences(this.mName, Context.MODE_PRIVATE);
		//Create new editor
		SharedPreferences.Editor editor = preferences.edit();
		
		editor.remove(key);
		editor.remove(key + "::sum");
		
		//Commit
		editorKey.commit();
		editor.commit();			
	}
	
	/**
	 * Does nothing unless external storage is writable, so the earlier file and properties stay in
	 * place.
	 */
	public void reloadProperties()	{
		if (hasExtarnalStorage())	{
			mFileData = getExternalFile();
			
			if (!mFileData.exists()){
				try {
					// Creates the folders and an empty file so the first save has a target; on
					// failure, the old properties are kept.
					mFileData.getParentFile().mkdirs();
					mFileData.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}	
			}
			
			if (mFileData.exists()){
				mPropertiesValue = new Properties();
				try (FileInputStream in = new FileInputStream(mFileData)) {
					mPropertiesValue.load(in);
				}catch (Exception e) {
					// An unreadable file turns off the file store until the next successful
					// reload.
					mPropertiesValue = null;
				}
			}
		}
	}	
}
