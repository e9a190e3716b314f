/*
 * Returns num decimal digits from SecureRandom, each 0–9; a num of zero or less gives an empty
 * string.
 */
package com.quarovex.freeppsdk.util;

import java.security.SecureRandom;

public class RandomUtil {
	public static String generatePassword(int num) {
		SecureRandom random = new SecureRandom();
		StringBuffer pasBuffer = new StringBuffer();
		for (int i = 0; i < num; i++) {
			pasBuffer.append((char) (random.nextInt(10) + '0'));
		}
		String pas = pasBuffer.toString();
		return pas;
	}

}
