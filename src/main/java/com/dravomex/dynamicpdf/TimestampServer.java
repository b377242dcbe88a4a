package com.dravomex.dynamicpdf;

/**
 * A time stamp authority (RFC 3161): its address and, when it asks for them, credentials.
 */
public class TimestampServer {
	private final String url;
	private final String userName;
	private final String password;

	public TimestampServer(String url, String userName, String password) {
		this.url = url;
		this.userName = userName;
		this.password = password;
	}

	public String getUrl() {
		return url;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
