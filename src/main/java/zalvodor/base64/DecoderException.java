/*
 * Checked exception that adds no fields, constructors or methods to Exception.
 */
package zalvodor.base64;

public class DecoderException extends Exception {
}
