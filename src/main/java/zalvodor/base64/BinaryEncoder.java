/*
 * Encodes a byte array to a byte array, or fails with EncoderException.
 */
package zalvodor.base64;

public interface BinaryEncoder extends Encoder {

	public byte[] encode(byte[] pArray) throws EncoderException;
}
