// Stand-in for the IIT end-user signing library (native code): one key media type, the PKCS#12 key files
// of the folder named by the system property enduser.keys, signing with java.security.
package com.iit.certificateAuthority.endUser.libraries.signJava;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;

public class EndUser {

	private String charset;
	private File[] files;
	private PrivateKey key;
	private X509Certificate certificate;

	public void SetUIMode(boolean mode) {
	}

	public void SetCharset(String charset) {
		this.charset = charset;
	}

	public void Initialize() throws Exception {
		File folder = new File(System.getProperty("enduser.keys", "keys"));
		files = folder.listFiles((dir, name) -> name.endsWith(".p12"));
		if (files == null)
			throw new java.io.FileNotFoundException(folder.getPath());
		Arrays.sort(files);
	}

	public void Finalize() {
		key = null;
		certificate = null;
	}

	public String EnumKeyMediaTypes(int type) {
		return type == 0 ? "PKCS#12 key files" : null;
	}

	public String EnumKeyMediaDevices(int type, int device) {
		return type == 0 && device < files.length ? files[device].getName() : null;
	}

	public void ReadPrivateKeySilently(EndUserKeyMedia media) throws Exception {
		if (EnumKeyMediaDevices(media.type, media.device) == null)
			throw new IllegalArgumentException("no such device");
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(files[media.device])) {
			store.load(in, media.password.toCharArray());
		}
		String alias = store.aliases().nextElement();
		key = (PrivateKey) store.getKey(alias, media.password.toCharArray());
		certificate = (X509Certificate) store.getCertificate(alias);
	}

	public String Sign(byte[] data) throws Exception {
		if (key == null)
			throw new IllegalStateException("no key read");
		Signature signature = Signature.getInstance("SHA256with" + key.getAlgorithm());
		signature.initSign(key);
		signature.update(data);
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	public String SignInternal(boolean appendCert, byte[] data) throws Exception {
		String signed = Base64.getEncoder().encodeToString(data) + "." + Sign(data);
		return appendCert ? signed + "." + Base64.getEncoder().encodeToString(certificate.getEncoded()) : signed;
	}

	public String Verify(String data, String sign, boolean flag) throws Exception {
		Signature signature = Signature.getInstance("SHA256with" + certificate.getPublicKey().getAlgorithm());
		signature.initVerify(certificate);
		signature.update(data.getBytes(charset));
		if (!signature.verify(Base64.getDecoder().decode(sign)))
			throw new SignatureException("the signature does not hold");
		return certificate.getSubjectX500Principal().getName();
	}

	public void ShowCertificates() {
		if (certificate == null)
			return;
		System.out.println("subject: " + certificate.getSubjectX500Principal());
		System.out.println("issuer: " + certificate.getIssuerX500Principal());
		System.out.println("valid: " + certificate.getNotBefore() + " - " + certificate.getNotAfter());
	}
}
