/*
 * Replacement for App42's upload service (App42's cloud can't be had here): the account's uploaded files
 * are the files of the folder that the system property "app42.upload.dir" names, in name order, served
 * over HTTP on 127.0.0.1 by the JDK's own server.
 */
package com.shephertz.app42.paas.sdk.android.upload;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

public class UploadService {
	public static final String FOLDER_PROPERTY = "app42.upload.dir";

	private static HttpServer server;

	public Upload getAllFiles() throws IOException {
		File folder = folder();
		File[] files = folder.listFiles();
		if (files == null) {
			throw new IOException("No upload folder at " + folder);
		}
		Arrays.sort(files);
		String base = "http://127.0.0.1:" + serve() + "/";
		Upload upload = new Upload();
		for (File file : files) {
			if (file.isFile()) {
				upload.getFileList().add(new Upload.File(base + file.getName()));
			}
		}
		return upload;
	}

	private static File folder() {
		return new File(System.getProperty(FOLDER_PROPERTY, "app42"));
	}

	private static synchronized int serve() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					File file = new File(folder(), exchange.getRequestURI().getPath());
					if (file.isFile()) {
						byte[] body = Files.readAllBytes(file.toPath());
						exchange.sendResponseHeaders(200, body.length);
						exchange.getResponseBody().write(body);
					} else {
						exchange.sendResponseHeaders(404, -1);
					}
					exchange.close();
				}
			});
			server.start();
		}
		return server.getAddress().getPort();
	}
}
