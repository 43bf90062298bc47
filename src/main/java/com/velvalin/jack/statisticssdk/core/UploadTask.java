/*
 * Sends one statistics payload to a collection server over HTTP on whatever thread runs it, with
 * run choosing sendGet or sendPost from the method given at construction. GET appends the body as
 * a query string to baseUrl plus "collect.do", while POST writes the body as UTF-8 to baseUrl plus
 * "collectBatch.do". Both use the shared static timeouts and log only the first line of the
 * response. Any I/O error is printed, not thrown, and the connection is disconnected in finally.
 */
package com.velvalin.jack.statisticssdk.core;

import com.velvalin.jack.statisticssdk.log.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UploadTask implements Runnable {

    /**
     * Decides which send method run calls.
     */
    public static enum RequestMethod {
        GET, POST
    }

    /**
     * Joined directly to each path with no separator added, so it must end with "/", e.g.
     * ".../api/" + "collect.do" gives ".../api/collect.do".
     */
    private String baseUrl = null;

    private RequestMethod method = RequestMethod.GET;

    /**
     * Static, so every task shares it; 1500 ms allowed to open the connection.
     */
    private static int connectTimeout = 1500;

    /**
     * Static; 2000 ms allowed between reads before a timeout IOException.
     */
    private static int readTimeout = 2000;

    private String collectPath = "collect.do";

    private String collectBatchPath = "collectBatch.do";

    /**
     * Sent unchanged; for GET it must already be encoded query text such as "a=1&b=2", since
     * nothing here encodes it.
     */
    private final String body;

    public UploadTask(final String baseUrl, final String jsonBody, final RequestMethod method) {
        this.body = jsonBody;
        this.baseUrl = baseUrl;
        this.method = method;
    }

    @Override
    public void run() {
        Logger.log("task run ");
        if (method == RequestMethod.GET) {
            sendGet();
        } else {
            sendPost();
        }
    }

    public void sendGet() {
        URL url = null;
        HttpURLConnection conn = null;
        try {
            // The body goes after "?" verbatim, so an unencoded space or "#" in it changes the URL
            // that is built or makes it malformed.
            url = new URL(baseUrl + collectPath + "?" + body);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            Logger.log("Get mBody = " + body);
            Logger.log("Get url = " + url.toString());

            conn.setDoInput(true);
            conn.connect();
            // getResponseCode sends the request if needed; a 4xx or 5xx status makes the following
            // getInputStream throw IOException, which the catch below prints.
            Logger.log("Get responseCode = " + conn.getResponseCode());
            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            // Only the first response line is read; any further lines are dropped when the reader
            // closes.
            String line = reader.readLine();
            Logger.log("get line = " + line);
            reader.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void onStart() {

    }

    public void sendPost() {
        URL url = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(baseUrl + collectBatchPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Asking for the output stream opens the connection, so the later connect() call has
            // nothing left to do.
            OutputStream outputStream = conn.getOutputStream();
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            out.write(body);
            out.flush();
            out.close();
            outputStream.close();

            // Reading the response code finishes the request after the body has been written and
            // closed.
            Logger.log("Post responseCode = " + conn.getResponseCode());

            Logger.log("Post mBody = " + body);
            Logger.log("Post url = " + url.toString());
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
            String line = reader.readLine();
            Logger.log("post line = " + line);
            reader.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on every caught failure, releasing the connection either way.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void onFinish() {

    }
}
