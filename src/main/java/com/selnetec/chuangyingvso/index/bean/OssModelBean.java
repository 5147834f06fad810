/*
 * A plain value object holding bucket, endpoint, access key id, key secret, security token,
 * expiration, callback, upload and return URL strings, plus an int status. Every field is stored
 * exactly as set, with no validation. Expiration is a string, so any time comparison must parse it
 * somewhere else. The field names start with capitals while the accessors use the usual get and
 * set form, so anything that maps fields by name sees the capitalised spellings.
 */
package com.selnetec.chuangyingvso.index.bean;

public class OssModelBean {

		private String BucketName;
		private String Endpoint;
		private String AccessKeyId;
		private String CallbackUrl;
		private String SecurityToken;
		private String AccessKeySecret;
		private String Expiration;
		private String UploadUrl;
		private String ReturnUrl;
		/**
		 * Defaults to 0 when never set, and a reader cannot tell that apart from an explicit 0.
		 */
		private int status;


		public String getReturnUrl() {
				return ReturnUrl;
		}

		public void setReturnUrl(String returnUrl) {
				ReturnUrl = returnUrl;
		}

		public String getUploadUrl() {
				return UploadUrl;
		}

		public void setUploadUrl(String uploadUrl) {
				UploadUrl = uploadUrl;
		}

		public String getAccessKeySecret() {
				return AccessKeySecret;
		}

		public void setAccessKeySecret(String accessKeySecret) {
				AccessKeySecret = accessKeySecret;
		}

		public String getAccessKeyId() {
				return AccessKeyId;
		}

		public void setAccessKeyId(String accessKeyId) {
				AccessKeyId = accessKeyId;
		}

		public String getExpiration() {
				return Expiration;
		}

		public void setExpiration(String expiration) {
				Expiration = expiration;
		}

		public String getSecurityToken() {
				return SecurityToken;
		}

		public void setSecurityToken(String securityToken) {
				SecurityToken = securityToken;
		}

		public String getCallbackUrl() {
				return CallbackUrl;
		}

		public void setCallbackUrl(String callbackUrl) {
				CallbackUrl = callbackUrl;
		}

		public int getStatus() {
				return status;
		}

		public void setStatus(int status) {
				this.status = status;
		}

		public String getBucketName() {
				return BucketName;
		}

		public void setBucketName(String bucketName) {
				BucketName = bucketName;
		}

		public String getEndpoint() {
				return Endpoint;
		}

		public void setEndpoint(String endpoint) {
				Endpoint = endpoint;
		}


}
