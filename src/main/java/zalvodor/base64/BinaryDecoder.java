/*
 * Decodes a byte array to a byte array, or fails with DecoderException.
 */
package zalvodor.base64;

public interface BinaryDecoder extends Decoder {

	public byte[] decode(byte[] pArray) throws DecoderException;
}
