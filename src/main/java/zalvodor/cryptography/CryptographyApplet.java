/*
 * Exposes a CryptographyLibrary to page JavaScript. init reads the libraryName and
 * callBackFunction applet parameters, and start then builds that library through the factory,
 * initializes it and calls the named JavaScript callback. The public methods are called from
 * script and delegate to the library, returning null or doing nothing while no library is set.
 * Failures are reported to the page's handleException function with the library name and the
 * exception's simple class name.
 */
package zalvodor.cryptography;

import java.applet.Applet;

import netscape.javascript.JSObject;

import zalvodor.base64.binary.Base64;
import zalvodor.cryptography.exceptions.LibraryNotFoundException;
import zalvodor.cryptography.exceptions.LibraryNotInitializedException;
import zalvodor.cryptography.exceptions.PrivateKeyLoadError;

public class CryptographyApplet extends Applet {

	private JSObject jsObject = null;
	private String libraryName = null;
	private String callBackFunction = null;
	private CryptographyLibrary cryptographyLibrary = null;

	/**
	 * Sends (libraryName, simple class name) to script, for example "LibraryNotFoundException".
	 */
	private void handleException(Exception e) {
		jsObject.call("handleException", libraryName, e.getClass().getSimpleName());
	}

	/**
	 * Every caller passes libraryName as the message, so script receives the name twice.
	 */
	private void handleException(Exception e, String message) {
		jsObject.call("handleException", libraryName, e.getClass().getSimpleName(), message);
	}

	@Override
	public void init() {
		// getParameter returns null for an absent parameter, and the factory then throws
		// LibraryNotFoundException.
		libraryName = getParameter("libraryName");
		callBackFunction = getParameter("callBackFunction");
	}

	@Override
	public void start() {
		jsObject = JSObject.getWindow(this);

		 CryptographyLibraryFactory factory = new
		 CryptographyLibraryFactory();

		try {

			// start can run more than once, so an earlier library is finalized before it is
			// replaced.
			if (cryptographyLibrary != null)
				cryptographyLibrary.destroy();
			 cryptographyLibrary = factory.getLibary(libraryName);
			 cryptographyLibrary.initialize();

			// Runs only after initialize succeeds; an absent parameter or the value "none"
			// disables it.
			if (callBackFunction != null && !"none".equals(callBackFunction))
				jsObject.call(callBackFunction, libraryName);

		} catch (LibraryNotFoundException e) {
			handleException(e, libraryName);
		} catch (LibraryNotInitializedException e) {
			// With the field cleared, the delegating methods return early instead of using a
			// half-initialized library.
			cryptographyLibrary = null;
			handleException(e, libraryName);
		}
	}

	@Override
	public void destroy() {
		libraryName = null;
		callBackFunction = null;
		if(cryptographyLibrary != null) {
			cryptographyLibrary.destroy();
		}
	}

	public void certificates() {
		if (cryptographyLibrary == null)
			return;
		cryptographyLibrary.certificates();
	}

	/**
	 * Script passes data as Base64 text, which is decoded to bytes before signing.
	 */
	public String sign(String base64) {
		if (cryptographyLibrary == null)
			return null;
		return cryptographyLibrary.sign(Base64.decodeBase64(base64));
	}

	 public String EnumKeyMediaTypes(int mediaTypes) {
		if (cryptographyLibrary == null)
			return null;
		 return cryptographyLibrary.EnumKeyMediaTypes(mediaTypes);
	 }

    public String EnumKeyMediaDevices(int mediaTypes,
	    int mediaDevice) {
		if (cryptographyLibrary == null)
			return null;
    	return cryptographyLibrary.EnumKeyMediaDevices(mediaTypes, mediaDevice);
    }

	 public void EndUserKey(int mediaTypes, int mediaDevice,
	    String pin) {
		if (cryptographyLibrary == null)
			return;
		 // A key load failure goes to script, not to the caller, so this method gives no direct
		 // result.
		 try {
			cryptographyLibrary.EndUserKey(mediaTypes, mediaDevice, pin);
		} catch (PrivateKeyLoadError e) {
			handleException(e, libraryName);
		}
	 }

	public String signInternal(String baseData) {
		if (cryptographyLibrary == null)
			return null;
		return cryptographyLibrary.signInternal(Base64.decodeBase64(baseData));
	}
}
