package zalvodor.cryptography.exceptions;

/**
 * Thrown when the private key cannot be read from the given key media.
 */
public class PrivateKeyLoadError extends Exception {
	
	 //Parameterless Constructor
	 public PrivateKeyLoadError() {}
	
	 //Constructor that accepts a message
	 public PrivateKeyLoadError(String message)
	 {
		super(message);
	 }
}
