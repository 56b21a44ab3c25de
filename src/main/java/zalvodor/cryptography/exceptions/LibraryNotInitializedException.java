package zalvodor.cryptography.exceptions;

/**
 * Thrown when a backend cannot start, including when its native library is missing.
 */
public class LibraryNotInitializedException extends Exception {
	
	 //Parameterless Constructor
	 public LibraryNotInitializedException() {}
	
	 //Constructor that accepts a message
	 public LibraryNotInitializedException(String message)
	 {
		super(message);
	 }
}
