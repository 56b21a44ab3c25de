/*
 * Generic object decoding that may fail with a checked DecoderException.
 */
package zalvodor.base64;

public interface Decoder {

	public Object decode(Object pObject) throws DecoderException;
}
