/*
 * Holds a fixed key and a 16-byte vector and builds a new Cipher for every call, so one instance
 * can be used repeatedly. The static helpers convert bytes to and from lowercase hex.
 */
package com.quarovex.freeppsdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC/PKCS5Padding with the given key and vector */
public class NewAES {
    private final SecretKeySpec m_key;
    private final IvParameterSpec m_iv;

    public NewAES(byte[] key, byte[] iv) {
        // The key must be a valid AES length (16, 24 or 32 bytes); a wrong length fails later in
        // Cipher.init, not here.
        m_key = new SecretKeySpec(key, "AES");
        // The vector is always 16 bytes: a shorter input is padded with zeros and a longer one is
        // cut; for example, 8 input bytes leave bytes 8 to 15 at zero.
        byte[] v = new byte[16];
        System.arraycopy(iv, 0, v, 0, Math.min(16, iv.length));
        m_iv = new IvParameterSpec(v);
    }

    private byte[] run(int mode, byte[] data) throws Exception {
        // A fresh Cipher for each call keeps Cipher state from being shared between calls.
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, m_key, m_iv);
        return c.doFinal(data);
    }

    public byte[] encrypt(byte[] data) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    /**
     * Reads the whole stream into memory before encrypting; the stream is not closed here.
     */
    public byte[] encrypt(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Stops on -1 at the end of the stream, and also on a read of 0 bytes.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return encrypt(out.toByteArray());
    }

    public byte[] decrypt(byte[] data) throws Exception {
        return run(Cipher.DECRYPT_MODE, data);
    }

    public static String toHexString(byte[] b) {
        if (b == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) {
            // Masking with 0xff keeps negative bytes from sign-extending; for example, (byte) -1
            // becomes "ff".
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    public static byte[] fromHexString(String s) throws IOException {
        // Odd lengths are rejected up front; a pair that is not hex makes parseInt throw
        // NumberFormatException instead.
        if (s.length() % 2 != 0) {
            throw new IOException("bad hex length");
        }
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            // Each pair is parsed in base 16 and then cast, so "ff" gives (byte) -1.
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
