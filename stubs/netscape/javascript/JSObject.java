// Stand-in for the Java plug-in's JavaScript bridge: the page's window prints each call it is given.
package netscape.javascript;

import java.applet.Applet;
import java.util.StringJoiner;

public class JSObject {

	public static JSObject getWindow(Applet applet) {
		return new JSObject();
	}

	/**
	 * The plug-in runs the named script function; this only prints the call and returns null.
	 */
	public Object call(String name, Object... args) {
		StringJoiner line = new StringJoiner(", ", name + "(", ")");
		for (Object arg : args)
			line.add(String.valueOf(arg));
		System.out.println(line);
		return null;
	}
}
