/*
 * Replacement for App42's SDK entry point (App42's cloud can't be had here): the account's file store is
 * the local folder that UploadService's setting names; the keys are not checked.
 */
package com.shephertz.app42.paas.sdk.android;

import com.shephertz.app42.paas.sdk.android.upload.UploadService;

public class ServiceAPI {

	public ServiceAPI(String apiKey, String secretKey) {
	}

	public UploadService buildUploadService() {
		return new UploadService();
	}
}
