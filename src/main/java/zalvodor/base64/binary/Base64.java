/*
 * Decodes basic Base64 text through java.util.Base64; malformed input throws
 * IllegalArgumentException.
 */
package zalvodor.base64.binary;

public class Base64 {

	public static byte[] decodeBase64(String base64) {
		return java.util.Base64.getDecoder().decode(base64);
	}
}
