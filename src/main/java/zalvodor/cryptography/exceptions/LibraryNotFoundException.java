package zalvodor.cryptography.exceptions;

/**
 * Thrown by the factory when the requested library name is unknown.
 */
public class LibraryNotFoundException extends Exception {
	
	 //Parameterless Constructor
	 public LibraryNotFoundException() {}
	
	 //Constructor that accepts a message
	 public LibraryNotFoundException(String message)
	 {
		super(message);
	 }
}
