// Stand-in for the browser page with the Java plug-in: it creates the applet as the plug-in does and calls it as the
// page's script does. Arguments: libraryName, media type, device, PIN, text to sign.
package browser;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import zalvodor.cryptography.CryptographyApplet;

public class Page {

	public static CryptographyApplet open(final String libraryName) {
		CryptographyApplet applet = new CryptographyApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			// The plug-in gives the page's URL here; this stub gives null.
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
			public String getParameter(String name) {
				return "libraryName".equals(name) ? libraryName : "callBackFunction".equals(name) ? "libraryLoaded" : null;
			}
		});
		applet.init();
		applet.start();
		return applet;
	}

	public static void main(String[] args) {
		CryptographyApplet applet = open(args[0]);
		for (int type = 0; applet.EnumKeyMediaTypes(type) != null; type++) {
			System.out.println("media type " + type + ": " + applet.EnumKeyMediaTypes(type));
			for (int device = 0; applet.EnumKeyMediaDevices(type, device) != null; device++)
				System.out.println("  device " + device + ": " + applet.EnumKeyMediaDevices(type, device));
		}
		applet.EndUserKey(Integer.parseInt(args[1]), Integer.parseInt(args[2]), args[3]);
		String data = Base64.getEncoder().encodeToString(args[4].getBytes(StandardCharsets.UTF_16LE));
		System.out.println("sign: " + applet.sign(data));
		System.out.println("signInternal: " + applet.signInternal(data));
		applet.certificates();
		applet.destroy();
	}
}
