package com.ads.update.model;

public class VersionInfo {
	/**
	 * app version code.
	 */
	private int versionCode;
	/**
	 * app version string.
	 */
	private String version;

	/**
	 * @return the version
	 */
	public final String getVersion() {
		return version;
	}

	/**
	 * @param versionCode
	 *            the versionCode to set
	 */
	public final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public final void setVersion(String version) {
		this.version = version;
	}

}
