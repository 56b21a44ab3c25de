/*
 * Contract behind the applet: initialize is called first and destroy releases the library.
 * Enumeration, signing and verification results come back as strings. Key loading and
 * initialization report failure through checked exceptions.
 */
package zalvodor.cryptography;

import zalvodor.cryptography.exceptions.LibraryNotInitializedException;
import zalvodor.cryptography.exceptions.PrivateKeyLoadError;

public interface CryptographyLibrary {
	
	public void initialize() throws LibraryNotInitializedException;
	public String sign(byte[] baseData);
	public String signInternal(byte[] baseData);
	public String verifySign(String plainData, String signature);
	public String EnumKeyMediaTypes(int mediaTypes);
	public String EnumKeyMediaDevices(int mediaTypes, int mediaDevice);
	public void EndUserKey(int mediaTypes, int mediaDevice, String pin) throws PrivateKeyLoadError;
	public void destroy();
	public void certificates();
	
}
