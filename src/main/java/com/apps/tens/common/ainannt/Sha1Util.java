/*
 * Returns the lowercase hex SHA-1 of a string's default-charset bytes, null for null input and ""
 * if hashing throws.
 */
package com.apps.tens.common.ainannt;

import java.security.MessageDigest;

class Sha1Util {

    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    static String sha1(String data) {
        if (data == null) {
            return null;
        }
        try {
            MessageDigest e = MessageDigest.getInstance("sha1");
            e.update(data.getBytes());
            byte[] bytes = e.digest();
            int j = bytes.length;
            StringBuilder sb = new StringBuilder(j * 2);
            for (int i = 0; i < j; i++) {
                // Masking after the shift keeps sign-extended negative bytes in 0 to 15, so 0x3F
                // gives '3' then 'f'.
                sb.append(HEX_DIGITS[bytes[i] >> 4 & 0xf]);
                sb.append(HEX_DIGITS[0xf & bytes[i]]);
            }
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
