// Stand-in for the IIT signing library's key media: the media type, device and password of a private key.
package com.iit.certificateAuthority.endUser.libraries.signJava;

public class EndUserKeyMedia {

	final int type;
	final int device;
	final String password;

	public EndUserKeyMedia(int type, int device, String password) {
		this.type = type;
		this.device = device;
		this.password = password;
	}
}
