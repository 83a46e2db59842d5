/*
 * Computes the SHA-1 digest of a string's bytes in the platform default charset and returns it as
 * lowercase hex. The 20-byte digest always gives 40 characters.
 */
package platform.http.util;

import java.security.MessageDigest;

public class Sha1Util {

  private static String ALGORITHM = "SHA1";

  private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

  private static String        toHex(byte[] b) {
    int          len = b.length;
    StringBuilder sb = new StringBuilder(len * 2);
    for (int i = 0; i < len; i++) {
      // For example, byte 0xAB (-85) gives (b>>4)&0xf = 10, which is 'a', and b&0xf = 11, which is
      // 'b'. Masking with 0xf keeps sign extension on negative bytes from producing a negative
      // index.
      sb.append(HEX_DIGITS[(b[i] >> 4) & 0xf]);
      sb.append(HEX_DIGITS[b[i] & 0xf]);
    }

    return sb.toString();
  }

  public static String        sha1(String v) {
    // A null input returns null; any failure from MessageDigest is rethrown as an unchecked
    // exception.
    if (v == null) return null;
    try {
      MessageDigest digester = MessageDigest.getInstance(ALGORITHM);
      digester.update(v.getBytes());
      return toHex(digester.digest());
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
