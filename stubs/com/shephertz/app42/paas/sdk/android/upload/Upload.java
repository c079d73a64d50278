/* Replacement for App42's upload listing: the files that UploadService found, each with its URL. */
package com.shephertz.app42.paas.sdk.android.upload;

import java.util.ArrayList;

public class Upload {
	private final ArrayList<File> fileList = new ArrayList<File>();

	public ArrayList<File> getFileList() {
		return fileList;
	}

	public static class File {
		private final String url;

		File(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}
}
