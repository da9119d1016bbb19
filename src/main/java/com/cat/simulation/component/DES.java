/*
 * Encrypts and decrypts with DES in CBC mode with PKCS5 padding, and moves the ciphertext around
 * as Base64 text. encode turns text or bytes into a Base64 string, and decodeValue reverses it by
 * Base64-decoding the text, calling decode, and building a String in the platform default charset.
 * Each call builds a fresh key and cipher, so calls share no state.
 */
package com.cat.simulation.component;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DES {
	
	public static final String DES_KEY= "";
	
	public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

	public static String encode(String key, String data) throws Exception {
		return  encode(key, data.getBytes());
	}

	public static String encode(String key, byte[] data) throws Exception {
		try {
			// DESKeySpec uses the first 8 bytes of the key in the default charset and throws when
			// fewer are present; that error is wrapped below.
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
			IvParameterSpec iv = new IvParameterSpec("".getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);
			// Base64.DEFAULT breaks lines every 76 characters and adds a trailing newline, and the
			// DEFAULT decoder in decodeValue accepts that form.
			return Base64.encodeToString(cipher.doFinal(data),Base64.DEFAULT);

		} catch (Exception e) {
			// Any failure is rethrown as a plain Exception that keeps the original as its cause.
			throw new Exception(e);
		}
	}
 

	 
	public static byte[] decode(String key, byte[] data) throws Exception {
		try {
			SecureRandom sr = new SecureRandom();  
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);  
			Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
			IvParameterSpec iv = new IvParameterSpec("".getBytes());
			cipher.init(Cipher.DECRYPT_MODE, securekey, iv);
			return cipher.doFinal(data);

		} catch (Exception e) {
			throw new Exception(e);
		}
	}
	
	/**
	 * Never throws: a Base64, key or padding failure all return an empty string, so an empty
	 * result can mean either a failure or empty plaintext.
	 */
	public static String decodeValue(String seed, String trandeStr) {
		String result = "";
		try {
			if (System.getProperty("os.name") != null
					&& (System.getProperty("os.name").equalsIgnoreCase("sunos") || System
							.getProperty("os.name").equalsIgnoreCase("linux"))) {
				byte[] inputBuffer = android.util.Base64.decode(trandeStr,Base64.DEFAULT); 
				result = new String(decode(seed, inputBuffer));
			} else {
				byte[] inputBuffer = android.util.Base64.decode(trandeStr,Base64.DEFAULT); 
				result = new String(decode(seed, inputBuffer));
			}
		} catch (Exception e) {
			result = "";
		}
		return result;
	}
	
}
