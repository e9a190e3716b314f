/*
 * Symmetric string encryption under a fixed key. encode puts a 10-digit seconds timestamp and a
 * 16-hex-character MD5 check in front of the text, XORs the bytes with an RC4-style keystream, and
 * returns a 4-character salt followed by URL-safe Base64 without padding. decode reads the salt
 * from the first four characters, reverses the XOR, and returns the text only if the MD5 check
 * matches, otherwise an empty string. Both paths derive the keystream from MD5 hashes of the key
 * halves and the salt, so decode needs the same mainKey as encode.
 */
package com.obvonix.wowchat.base.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class GenerateUtil {

	private static String mainKey = "MAIN_KEY_PLACEHOLDER";
	private static long TIME = 60000;
	/**
	 * Hashes origin's default-charset bytes and writes each byte as two hex digits, high nibble
	 * first; the & 0xf drops sign extension, so byte 0xAB gives 'a', 'b'.
	 */
	public static String MD5Encode(String origin) throws Exception {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		byte bytes[] = origin.getBytes();
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(bytes);
		bytes = md.digest();
		int j = bytes.length;
		char chars[] = new char[j * 2];
		int k = 0;
		for (int i = 0; i < bytes.length; i++) {
			byte b = bytes[i];
			chars[k++] = hexDigits[b >>> 4 & 0xf];
			chars[k++] = hexDigits[b & 0xf];
		}
		String md5 = new String(chars);
		return md5;
	}

	// 获取当前时间戳
	public static long getCurrentTimeLong() {
		long current = System.currentTimeMillis();
		return current;
	}

	public static String encode(String info) {
		String da = sysAuth(info, MODE.encode, mainKey, TIME);
		System.out.println("encode is " + da);
		return da;
	}

	public static String decode(String ob) {
		String s = sysAuth(ob, MODE.decode, mainKey, TIME);
		System.out.println("decode length " + s.length());
		return s;
	}

	private static String sysAuth(String string, MODE Operation, String key,
			long time) {
		String a = "", b = "";
		String temp = "";
		try {
			// b, from the first half of the key's MD5, seeds the cipher key; a, from the second
			// half, salts the integrity check.
			a = GenerateUtil.MD5Encode(key);
			b = GenerateUtil.MD5Encode(a.substring(0, 16));
			a = GenerateUtil.MD5Encode(a.substring(16, 32));
			String a_tmpkey = "";
			if (Operation == MODE.decode) {
				a_tmpkey = string.substring(0, 4);
			} else {
				// The salt is the last four hex characters of an MD5 over the current fraction of
				// a second and the seconds, so encoding the same text at different moments gives
				// different output.
				long t = System.currentTimeMillis();
				long m = t / 1000;
				t = t % 1000;
				//还要加上时间戳
				a_tmpkey = GenerateUtil.MD5Encode(String.format("%.7f %d",
						t / 1000f, m));
				a_tmpkey = a_tmpkey.substring(a_tmpkey.length() - 4);
			}

			// cryptkey is 64 hex characters (32 from b plus 32 from this hash), repeated to fill
			// the 256-byte key schedule.
			temp = GenerateUtil.MD5Encode(b + a_tmpkey);
			String cryptkey = b + temp;
			int tmplen = cryptkey.length();
			byte[] b_t = null;
			if (Operation == MODE.decode) {
				temp = string.substring(4);
				if (temp.contains("-")) {
					temp = temp.replaceAll("-", "+");
				}

				if (temp.contains("_")) {
					temp = temp.replaceAll("_", "/");
				}
				System.out.println("temp is " + temp + "\n temp length "
						+ temp.length());
				
				b_t = Base64.decode(temp, Base64.DEFAULT);
				int t = 0;
				for (byte byt : b_t) {
					t++;
					System.out.print(Integer.toHexString( 0xff & byt) + " ");
					if (t % 8 == 0) {
						System.out.println("");
					}
				}
				System.out.println("");
			} else {
				// Text layout before encryption is 10-digit Unix seconds, then the first 16 hex
				// characters of MD5(text + a), then the text; decode relies on offsets 10 and 26.
				string = String.format("%010d", System.currentTimeMillis()/1000) + GenerateUtil.MD5Encode(string + a).substring(0, 16)
						+ string;
			}
			int slen = string.getBytes().length;
			if (Operation == MODE.decode) {
				slen = b_t.length;
			}
			System.out.println("string is " + slen);
			byte str_s[] = new byte[256];
			int s[] = GenerateUtil.createNewIntArray(0, 255);
			int x = 0;
			for (int i = 0; i <= 255; i++) {
				str_s[i] = cryptkey.getBytes()[i % tmplen];
			}
			// Key scheduling: s starts as 0..255, and each step swaps two entries, mixing in one
			// key byte.
			for (int i = 0; i < 256; i++) {
				x = (x + s[i] + str_s[i]) % 256;
				temp = "";
				temp = "" + s[i];
				s[i] = s[x];
				s[x] = Integer.parseInt(temp);
			}

			x = 0;
			int y = 0;

			List<Byte> list = new ArrayList<Byte>();
			
			// Each step swaps two entries of s and XORs one input byte with s[(s[x] + s[y]) %
			// 256]; because XOR is its own inverse, the same loop decrypts.
			for (int i = 0; i < slen; i++) {
				x = (x + 1) % 256;
				y = (y + s[x]) % 256;
				temp = "";
				temp = "" + s[x];
				s[x] = s[y];
				s[y] = Integer.parseInt(temp);
				int k = 0;
				if (Operation == MODE.decode) {
					short a_k = b_t[i];
					int a_j = ((s[x] + s[y]) % 256);
					k = a_k ^ s[a_j];
					// Moves the signed result into 0..255; the byte cast below keeps the same low
					// 8 bits either way.
					if (k < 0) {
						k += 256;
					}
				} else {
					k = ((int) string.getBytes()[i])
							^ s[((s[x] + s[y]) % 256)];
				}
				list.add((byte) k);
			}

			byte[] all = new byte[list.size()];
			for (int i = 0; i < list.size(); i++) {
				all[i] = list.get(i);
			}
			string = new String(all);

			System.out.println("result length " + all.length);
			if (Operation == MODE.decode) {
				// Compares characters 10–25 with a fresh MD5 of the remaining text plus a; a
				// mismatch returns "", and input shorter than 26 characters throws inside the try
				// and also ends in "".
				String ti = string.substring(10, 26);
				String md5 = GenerateUtil.MD5Encode(string.substring(26) + a);
				String bi = md5.substring(0, 16);
				System.out.println("check length " + ti.length());
				if (ti.equals(bi)) {
					string = string.substring(26);
					return string;
				} else {
					return "";
				}
			} else {
				// Swaps '+' for '-' and '/' for '_', strips trailing '=' padding, then prepends
				// the 4-character salt that decode reads back.
				String sss = new String(Base64.encode(all, Base64.NO_WRAP));
				if (sss.contains("+")) {
					sss = sss.replaceAll("[+]", "-");
				}
				if (sss.contains("/")) {
					sss = sss.replaceAll("/", "_");
				}
				
				while(sss.endsWith("=")) {
					sss = sss.substring(0, sss.length() - 1);
				}
				return a_tmpkey + sss.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		
		return "";
	 }

    /**
     * Returns lower..upper inclusive, e.g. (0, 255) gives 256 values.
     */
    public static int[] createNewIntArray(int lower, int upper){
        int[] intNums = new int[upper-lower + 1];
        for(int i = 0; i <= upper-lower; i++){
            intNums[i] = lower+i;
        }
        return intNums;
    }

    public enum MODE {
		decode, encode
	};
}
