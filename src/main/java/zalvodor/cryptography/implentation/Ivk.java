/*
 * Implements CryptographyLibrary over one EndUser instance. initialize creates that instance and
 * every other method uses it, so they depend on initialize having succeeded. EndUserKey reads a
 * private key from a media type and device with a PIN, and sign and signInternal sign raw bytes.
 * Enumeration, signing and verification log failures at SEVERE and return null. Initialization and
 * key loading turn failures into checked exceptions.
 */
package zalvodor.cryptography.implentation;

import com.iit.certificateAuthority.endUser.libraries.signJava.EndUser;
import com.iit.certificateAuthority.endUser.libraries.signJava.EndUserKeyMedia;

import java.util.logging.Level;
import java.util.logging.Logger;

import zalvodor.cryptography.CryptographyLibrary;
import zalvodor.cryptography.exceptions.LibraryNotInitializedException;
import zalvodor.cryptography.exceptions.PrivateKeyLoadError;

public class Ivk  implements CryptographyLibrary {

	private EndUser library = null;
	/**
	 * Replaced on each EndUserKey call; it holds the new media even when reading the key then
	 * fails.
	 */
	private EndUserKeyMedia privateKeyForSign;
	private String verifiedData;
	/**
	 * signedData and signature keep the last successful signInternal and sign results; a failed
	 * call leaves them unchanged.
	 */
	private String signedData;
	private String signature;


	public void initialize() throws LibraryNotInitializedException {
		 try{
		library = new EndUser();
		library.SetUIMode(false);
		library.SetCharset("UTF-16LE");
		library.Initialize();
         }catch(UnsatisfiedLinkError e){
    		throw new LibraryNotInitializedException();
    	}catch (Exception e){
    		throw new LibraryNotInitializedException();
    	}
	}

	public void destroy() {
		library.Finalize();
	}

	public String EnumKeyMediaTypes(int mediaTypes) 
	{
		String mediaTypesString = null;
		
		try{
			mediaTypesString = library.EnumKeyMediaTypes(mediaTypes);
		}catch(Exception e){
			// The null result reaches script unchanged through the applet.
			Logger.getLogger(Ivk.class.getName()).log(Level.SEVERE, null, e);
		}

        return mediaTypesString;
    }

    public String EnumKeyMediaDevices(int mediaTypes, int mediaDevice)
    {
    	String mediaDeviceString = null;
    	
    	try{
    		mediaDeviceString = library.EnumKeyMediaDevices(mediaTypes, mediaDevice); 
    	}catch(Exception e){
    		Logger.getLogger(Ivk.class.getName()).log(Level.SEVERE, null, e);
    	}
        
    	return mediaDeviceString;
    }
 
    public void EndUserKey(int mediaTypes, int mediaDevice, String pin) throws PrivateKeyLoadError 
    {
    	try {
    		privateKeyForSign = new EndUserKeyMedia(mediaTypes, mediaDevice, pin);
    		library.ReadPrivateKeySilently(privateKeyForSign);
    	}catch(Exception e) {
    		// Construction and read failures are both reported as the same exception, without the
    		// cause.
    		throw new PrivateKeyLoadError();
    	}
    }

	public String sign(byte[] baseData) {
		try {
			signature = library.Sign(baseData);
			return signature;
		} catch (Exception e) {
			Logger.getLogger(Ivk.class.getName()).log(Level.SEVERE, null, e);
		}
		return null;
	}
	public String signInternal(byte[] baseData) {
		try {
			signedData = library.SignInternal(true, baseData);
			return signedData;
		} catch (Exception e) {
			Logger.getLogger(Ivk.class.getName()).log(Level.SEVERE, null, e);
		}
		return null;
	}

	public String verifySign(String plainData, String sign) {
		String verifyData = null;
		try {
			// Returns null when Verify throws.
			verifyData = library.Verify(plainData, sign, true);
		} catch (Exception e) {
			Logger.getLogger(Ivk.class.getName()).log(Level.SEVERE, null, e);
		}
		
		return verifyData;
	}

	public void certificates() {
		library.ShowCertificates();
	}

}
