/*
 * Holds one version-update record: a version string, explanation text, an int forced-update flag,
 * an int status and the APK download URL. Each field is private and read or written only through
 * its plain getter and setter.
 */
package com.selnetec.chuangyingvso.index.bean;

public class VersionUpdate {

	private String version;//版本号
	private String version_explain;//版本说明
	/**
	 * Kept as a raw int. Nothing in this class gives its values a meaning.
	 */
	private int if_forced_update;//是否强制更新
	private int version_status;//版本状态
	private String apk_url;//apk的更新地址

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion_explain() {
		return version_explain;
	}

	public void setVersion_explain(String version_explain) {
		this.version_explain = version_explain;
	}

	public int getIf_forced_update() {
		return if_forced_update;
	}

	public void setIf_forced_update(int if_forced_update) {
		this.if_forced_update = if_forced_update;
	}

	public int getVersion_status() {
		return version_status;
	}

	public void setVersion_status(int version_status) {
		this.version_status = version_status;
	}

	public String getApk_url() {
		return apk_url;
	}

	public void setApk_url(String apk_url) {
		this.apk_url = apk_url;
	}
}
