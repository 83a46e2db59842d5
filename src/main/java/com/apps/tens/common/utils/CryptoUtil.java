/*
 * Encrypts and decrypts strings with DES in CBC mode, carrying ciphertext as uppercase hex. The
 * key is derived from a caller-supplied seed, and encrypt and decrypt must receive the same seed.
 * Both methods return their input unchanged on any failure, so callers cannot tell success from
 * failure by type.
 */
package com.apps.tens.common.utils;

import java.security.spec.AlgorithmParameterSpec;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtil {

    public static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

    public static String encrypt(String seed, String rawText) {
        if (rawText == null) {
            return null;
        }

        // DESKeySpec reads only the first 8 bytes, so the suffix pads short seeds. A seed of 8 or
        // more bytes uses just its own first 8 bytes, and an empty seed uses the suffix alone.
        String rawKey = seed + "12345678"; // DES key requires 8 bytes
        String iv = "12345678";

        try {
            DESKeySpec keySpec = new DESKeySpec(rawKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);

            // PKCS5 padding rounds the output up to a multiple of 8 bytes. For example, a 5-byte
            // input yields 8 bytes, or 16 hex characters.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            byte[] encrypted = cipher.doFinal(rawText.getBytes());
            return bytesToHex(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the plaintext itself is returned, not null.
            return rawText;
        }
    }

    public static String decrypt(String seed, String encryptedText) {
        if (encryptedText == null) {
            return null;
        }

        String rawKey = seed + "12345678"; // DES key requires 8 bytes
        String iv = "12345678";

        try {
            DESKeySpec keySpec = new DESKeySpec(rawKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
            // The input's bytes are treated as hex characters, two per byte. An odd length throws
            // inside hexToBytes and lands in the catch, so the encrypted text comes back as is.
            byte[] encrypted = cipher.doFinal(hexToBytes(encryptedText.getBytes()));
            // Both sides use the platform default charset via getBytes and new String, so text
            // survives the round trip only if encrypt and decrypt use the same charset.
            return new String(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return encryptedText;
        }
    }

    /**
     * Parses pairs of hex digits into bytes. For example, "0AFF" becomes {0x0A, (byte)0xFF}; a
     * non-hex pair makes parseInt throw NumberFormatException.
     */
    private static byte[] hexToBytes(byte[] hexString) {
        int len = hexString.length;
        if (len % 2 != 0) {
            throw new IllegalArgumentException();
        }
        byte[] result = new byte[len / 2];
        for (int i = 0; i < hexString.length; i += 2) {
            String hex = new String(hexString, i, 2);
            int value = Integer.parseInt(hex, 16);
            result[i / 2] = (byte) value;
        }
        return result;
    }

    private static String bytesToHex(byte[] byteArray) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; byteArray != null && i < byteArray.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255. For example, -1 becomes 255 and
            // prints as "ff" rather than a negative value.
            int v = byteArray[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single-digit values so that every byte takes exactly two characters, which
            // hexToBytes relies on when it reads pairs.
            if (hv.length() == 1) {
                sb.append('0');
            }
            sb.append(hv);
        }
        return sb.toString().toUpperCase(Locale.CHINA);
    }
}
