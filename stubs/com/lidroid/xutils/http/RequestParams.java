// Stand-in for xUtils 2's RequestParams (com.lidroid.xutils), written from the app's callers: body
// parameters, sent in the query of a GET, as an application/x-www-form-urlencoded POST body, or as
// multipart/form-data once a file has been added.
package com.lidroid.xutils.http;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final List<Object[]> fileParams = new ArrayList<Object[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value == null ? "" : value });
	}

	public void addBodyParameter(String name, File file) {
		fileParams.add(new Object[] { name, file });
	}

	String encodeForm() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : bodyParams) {
			if (sb.length() > 0) sb.append('&');
			sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
		}
		return sb.toString();
	}

	void writeBody(HttpURLConnection connection) throws IOException {
		connection.setDoOutput(true);
		if (fileParams.isEmpty()) {
			byte[] body = encodeForm().getBytes("UTF-8");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			return;
		}
		String boundary = "----xutils" + System.nanoTime();
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = new BufferedOutputStream(connection.getOutputStream());
		for (String[] p : bodyParams) {
			write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + p[1] + "\r\n");
		}
		// File parts are copied straight to the connection here, with no progress report, unlike
		// xUtils, whose upload entity feeds the callback's onLoading while a file is sent.
		for (Object[] p : fileParams) {
			File file = (File) p[1];
			String type = URLConnection.guessContentTypeFromName(file.getName());
			write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type)
					+ "\r\n\r\n");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			write(out, "\r\n");
		}
		write(out, "--" + boundary + "--\r\n");
		out.close();
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}
}
