/*
 * Maps a name to a CryptographyLibrary: only "ivk" yields a new, uninitialized Ivk, and any other
 * name, null included, throws.
 */
package zalvodor.cryptography;

import zalvodor.cryptography.exceptions.LibraryNotFoundException;
import zalvodor.cryptography.implentation.Ivk;

public class CryptographyLibraryFactory {
	
	public CryptographyLibraryFactory (){}

	public CryptographyLibrary getLibary (String libraryName) throws LibraryNotFoundException {
		if("ivk".equals(libraryName))
			return new Ivk();
		else
			throw new LibraryNotFoundException();
	}
}
