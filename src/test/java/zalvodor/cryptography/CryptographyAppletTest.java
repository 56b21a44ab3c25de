/*
 * Tests the applet and its library against real RSA key files. Class setup runs the JDK keytool
 * once to make one PKCS#12 store per user in a temp folder. Before each test, the enduser.keys
 * property is pointed at that folder and System.out is captured, so page callbacks printed by the
 * script bridge can be compared as text. Signatures are checked independently with java.security
 * against the certificate in alice's store.
 */
package zalvodor.cryptography;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import browser.Page;

public class CryptographyAppletTest {

	private static final String TEXT = "Hello";
	/**
	 * UTF-16LE bytes of TEXT; the tests expect signatures to cover exactly these bytes, and DATA
	 * carries them in Base64 as the page would send them.
	 */
	private static final byte[] BYTES = TEXT.getBytes(StandardCharsets.UTF_16LE);
	private static final String DATA = Base64.getEncoder().encodeToString(BYTES);
	private static File keys;
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream window = new ByteArrayOutputStream();

	@BeforeClass
	public static void makeKeys() throws Exception {
		// One folder for the whole class, shared by every test through the enduser.keys property
		// set in capture.
		keys = Files.createTempDirectory("keys").toFile();
		for (String name : new String[] { "alice", "bob" }) {
			// Uses keytool from the running JDK with store password 123456, which is the PIN the
			// tests pass; a nonzero exit code fails setup at the assertion below.
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-keyalg", "RSA", "-dname", "CN=" + name, "-storepass", "123456",
					"-keystore", new File(keys, name + ".p12").getPath()).inheritIO().start();
			assertEquals(0, keytool.waitFor());
		}
	}

	@Before
	public void capture() {
		// Set again before every test because startReportsUnknownLibraryAndFailedInitialize
		// repoints it at a folder that does not exist.
		System.setProperty("enduser.keys", keys.getPath());
		// Everything the applet or bridge prints during a test lands in window until release puts
		// the console back.
		System.setOut(new PrintStream(window, true));
	}

	@After
	public void release() {
		System.setOut(console);
	}

	private static Certificate certificate() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(new File(keys, "alice.p12"))) {
			store.load(in, "123456".toCharArray());
		}
		// keytool wrote exactly one entry per store, so the first alias is alice's key pair.
		return store.getCertificate(store.aliases().nextElement());
	}

	/**
	 * True only when signature, given as Base64 text, is a valid SHA256withRSA signature of data
	 * under alice's certificate.
	 */
	private static boolean holds(byte[] data, String signature) throws Exception {
		Signature verifier = Signature.getInstance("SHA256withRSA");
		verifier.initVerify(certificate());
		verifier.update(data);
		return verifier.verify(Base64.getDecoder().decode(signature));
	}

	/**
	 * Media type 0, device 0 is alice.p12, because the key files are sorted by name and alice
	 * sorts before bob.
	 */
	private CryptographyApplet aliceRead() {
		CryptographyApplet applet = Page.open("ivk");
		applet.EndUserKey(0, 0, "123456");
		return applet;
	}

	@Test
	public void startCallsThePageBack() {
		Page.open("ivk");
		// Only the start callback is expected: the stub page names libraryLoaded as
		// callBackFunction, and the library name is passed as its argument.
		assertEquals("libraryLoaded(ivk)\n", window.toString());
	}

	@Test
	public void startReportsUnknownLibraryAndFailedInitialize() {
		Page.open("other");
		// A missing key folder makes initialization fail, which the test expects reported as
		// LibraryNotInitializedException rather than thrown.
		System.setProperty("enduser.keys", new File(keys, "none").getPath());
		Page.open("ivk");
		assertEquals("handleException(other, LibraryNotFoundException, other)\n"
				+ "handleException(ivk, LibraryNotInitializedException, ivk)\n", window.toString());
	}

	@Test
	public void enumeratesMediaTypesAndDevices() {
		CryptographyApplet applet = Page.open("ivk");
		assertNull(applet.EnumKeyMediaTypes(1));
		assertEquals("alice.p12", applet.EnumKeyMediaDevices(0, 0));
		assertEquals("bob.p12", applet.EnumKeyMediaDevices(0, 1));
		// Only two key files exist, so device index 2 is past the end and yields null.
		assertNull(applet.EnumKeyMediaDevices(0, 2));
	}

	@Test
	public void endUserKeyReportsWrongPin() {
		// Device 1 is bob.p12, opened with the wrong PIN; the failure must appear as a callback
		// after the load callback, not as an exception.
		aliceRead().EndUserKey(0, 1, "654321");
		assertEquals("libraryLoaded(ivk)\nhandleException(ivk, PrivateKeyLoadError, ivk)\n", window.toString());
	}

	@Test
	public void signsDetached() throws Exception {
		assertTrue(holds(BYTES, aliceRead().sign(DATA)));
	}

	@Test
	public void signsWithTheDataInside() throws Exception {
		// The expected form is data, signature and certificate, each in Base64, joined by dots;
		// Base64 never contains a dot, so the split gives exactly three parts.
		String[] parts = aliceRead().signInternal(DATA).split("\\.");
		assertEquals(DATA, parts[0]);
		assertTrue(holds(BYTES, parts[1]));
		assertArrayEquals(certificate().getEncoded(), Base64.getDecoder().decode(parts[2]));
	}

	@Test
	public void showsTheCertificate() {
		aliceRead().certificates();
		assertTrue(window.toString().contains("subject: CN=alice"));
	}

	@Test
	public void destroyReleasesTheKey() {
		CryptographyApplet applet = aliceRead();
		applet.destroy();
		// After destroy, sign is expected to return null instead of throwing.
		assertNull(applet.sign(DATA));
	}

	@Test
	public void verifyNamesTheSignerOfGoodDataOnly() throws Exception {
		// Uses the library without the applet, so calls must come in order: initialize, then
		// EndUserKey, then sign.
		CryptographyLibrary library = new CryptographyLibraryFactory().getLibary("ivk");
		library.initialize();
		library.EndUserKey(0, 0, "123456");
		String signature = library.sign(BYTES);
		// This passes only if the library turns TEXT back into the same UTF-16LE bytes that were
		// signed; the signer is returned as the certificate subject in RFC 2253 form.
		assertEquals("CN=alice", library.verifySign(TEXT, signature));
		// Changed text must give null, so verifySign is expected to catch a failed check itself.
		assertNull(library.verifySign(TEXT + "!", signature));
	}
}
