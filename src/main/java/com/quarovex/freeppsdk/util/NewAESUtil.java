/*
 * Wraps NewAES to encrypt and decrypt with a key and an IV taken from a string. Exceptions are
 * caught and printed rather than thrown. Strings go through getBytes() and new String() with the
 * platform default charset, so both sides must use the same charset.
 */
package com.quarovex.freeppsdk.util;

import java.io.InputStream;

public class NewAESUtil {

	/**
	 * Encrypts the text and returns the ciphertext hex-encoded by NewAES.toHexString, which
	 * decryptDatas(String) reverses.
	 */
	public static String encryptDatas(byte[] keysBytes, String vectorStr, String desJasonDatas){
		byte[] encrypted = null;
		try {
			NewAES aes = new NewAES(keysBytes, vectorStr.getBytes());
			encrypted = aes.encrypt(desJasonDatas.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
		String cipherText = NewAES.toHexString(encrypted);

		return cipherText;
	}
	
	/**
	 * Encrypts the stream's content and returns the raw cipher bytes, or null if NewAES throws.
	 */
	public static byte[] encryptDatas(byte[] keysBytes, String vectorStr, InputStream desFileInputStream){
		byte[] encrypted = null;
		try {
			NewAES aes = new NewAES(keysBytes, vectorStr.getBytes());
			encrypted = aes.encrypt(desFileInputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return encrypted;
	}
	
	/**
	 * Same as the string encrypt, but returns the raw cipher bytes without hex encoding, or null
	 * if NewAES throws.
	 */
	public static byte[] encryptDatasUseBase64(byte[] keysBytes, String vectorStr, String desJasonStr){
		byte[] encrypted = null;
		try {
			NewAES aes = new NewAES(keysBytes, vectorStr.getBytes());
			encrypted = aes.encrypt(desJasonStr.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypted;
	}
	
	
	public static String decryptDatas(byte[] keysBytes, String vectorStr, String srcJsonDatas){
		byte[] encrypted = null;
		try {
			NewAES kcl = new NewAES(keysBytes, vectorStr.getBytes());
		    // Takes the hex text that encryptDatas returns.
		    encrypted = kcl.decrypt(NewAES.fromHexString(srcJsonDatas));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// If decryption threw, encrypted stays null, so the caller gets null instead of an
		// exception.
		String decryptedText = encrypted == null ? null : new String(encrypted) ;

		return decryptedText;

	}
	
	/**
	 * Counterpart to the byte-returning encrypt methods; takes raw cipher bytes rather than hex
	 * text.
	 */
	public static String decryptDatas(byte[] keysBytes, String vectorStr, byte[] cipherJsonDatas){
		byte[] encrypted = null;
		try {
			NewAES kcl = new NewAES(keysBytes, vectorStr.getBytes());
			encrypted = kcl.decrypt(cipherJsonDatas);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String decryptedText = encrypted == null ? null : new String(encrypted) ;

		return decryptedText;

	}
	
}
