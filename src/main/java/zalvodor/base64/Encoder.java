/*
 * Generic object encoding that may fail with a checked EncoderException.
 */
package zalvodor.base64;

public interface Encoder {

	public Object encode(Object pObject) throws EncoderException;
}
