/*
 * Talks HTTP and JSON to the cloud print server. uploadDocument streams a file as a POST body,
 * with the address and name in the query string, and returns the id the server assigns.
 * getDocIDDetails fetches that id's fields as a map of strings. Both read the reply through
 * answer, which turns a status of 400 or more into PMCException carrying the server's error code.
 */
package com.brirolor.printmecloudNativeservice;

import android.app.NotificationManager;
import android.support.v4.app.NotificationCompat;
import android.widget.TextView;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

/**
 * REST client of the cloud print server. The server's address is the system property
 * "printme.server"; it defaults to this machine.
 */
public class PrintMeRestAPI {

    /**
     * The property is read anew on every request, so a server started after the app still takes
     * effect.
     */
    static String serverUrl() {
        return System.getProperty("printme.server", "http://localhost:8080");
    }

    /**
     * Sends the file under its name with the address, reporting progress through the task, and
     * returns the new document's id. An error answer throws PMCException with the server's code.
     */
    public String uploadDocument(String email, File file, String fileName, int uploadId,
                                 NotificationManager notificationManager, NotificationCompat.Builder builder,
                                 TextView progressText, ApiCallService task) throws IOException, JSONException, PMCException {
        // Both values are URL-encoded so that spaces and signs such as '+' arrive intact; "my
        // report.pdf" is sent as "my+report.pdf", and the server decodes it back.
        HttpURLConnection con = (HttpURLConnection) new URL(serverUrl() + "/documents?email="
                + URLEncoder.encode(email, "UTF-8") + "&name=" + URLEncoder.encode(fileName, "UTF-8")).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        long length = file.length();
        // Fixed-length mode sends the file size as Content-Length and streams the body without
        // holding it all; writing a different number of bytes makes the connection throw.
        con.setFixedLengthStreamingMode(length);
        try (InputStream in = new FileInputStream(file); OutputStream out = con.getOutputStream()) {
            byte[] buffer = new byte[8192];
            long sent = 0;
            int count, counter = 0;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                sent += count;
                // The percentage comes from bytes sent so far: for a 20000-byte file, the
                // 8192-byte chunks give 40, 81, then 100. An empty file never enters the loop, so
                // length is never a divisor of zero.
                task.doprogress((int) (sent * 100 / length), uploadId, 100, ++counter);
            }
        }
        // The id is read as a string, as the server sends it quoted.
        return answer(con).getString("docID");
    }

    /**
     * The document's details under docID, PageCount, expireDate (epoch seconds) and barCodeUrl.
     */
    public HashMap<String, String> getDocIDDetails(String docId) throws IOException, JSONException, PMCException {
        HttpURLConnection con = (HttpURLConnection) new URL(serverUrl() + "/documents/"
                + URLEncoder.encode(docId, "UTF-8")).openConnection();
        // getString converts numbers as well, so every value comes back as text, and callers parse
        // fields such as expireDate themselves.
        JSONObject json = answer(con);
        HashMap<String, String> details = new HashMap<String, String>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            details.put(key, json.getString(key));
        }
        return details;
    }

    private static JSONObject answer(HttpURLConnection con) throws IOException, JSONException, PMCException {
        int status = con.getResponseCode();
        // Error statuses are read from the error stream, because getInputStream throws for 4xx and
        // 5xx. An error body without an integer errorCode raises JSONException instead of
        // PMCException, and a refused connection surfaces as IOException from getResponseCode.
        try (InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream()) {
            JSONObject json = new JSONObject(IOUtils.toString(in, "UTF-8"));
            if (status >= 400) {
                throw new PMCException(json.getInt("errorCode"), json.optString("message"));
            }
            return json;
        }
    }
}
