/*
 * Sends GET or form-encoded POST requests over HttpURLConnection and reads the reply as text; both
 * paths pass the URL through escape first and end in read, which disconnects when done.
 */
package com.mobile.rechargeforum;

import org.apache.http.NameValuePair;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Synchronous HTTP helper used by the screens. Each returns the whole response body, every
 * line followed by "\n" (callers that split on '#' rely on the trailing newline), and
 * the body of an error reply too. A failed connection throws.
 */
public class CustomHttpClient {

    /**
     * Thirty seconds in milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 30 * 1000;

    public static String executeHttpGet(String url) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(escape(url)).openConnection();
        con.setConnectTimeout(TIMEOUT);
        con.setReadTimeout(TIMEOUT);
        return read(con);
    }

    public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : postParameters) {
            // Puts a separator only between pairs, so a single pair gives "a=1" with no leading
            // '&'.
            if (form.length() > 0) form.append('&');
            // URLEncoder turns spaces into '+', and a null value becomes empty: the pairs ("a","x
            // y") and ("b",null) give "a=x+y&b=".
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        HttpURLConnection con = (HttpURLConnection) new URL(escape(url)).openConnection();
        con.setConnectTimeout(TIMEOUT);
        con.setReadTimeout(TIMEOUT);
        // Output must be enabled before getOutputStream is called, or writing the body fails.
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            OutputStream out = con.getOutputStream();
            try {
                out.write(form.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // If sending the body fails, the connection is dropped before the same exception is
            // rethrown, because read never runs to close it.
            con.disconnect();
            throw e;
        }
        return read(con);
    }

    /** Escapes only what a URI may not hold (callers encode their own values). */
    private static String escape(String url) {
        StringBuilder sb = new StringBuilder();
        // The URL is trimmed first, then each char that is a control or space, above 126, or in
        // the listed unsafe set becomes its UTF-8 bytes as %XX; "a b" becomes "a%20b", while '%'
        // itself passes through so existing escapes stay intact.
        for (char c : url.trim().toCharArray()) {
            if (c <= ' ' || c == '"' || c == '<' || c == '>' || c == '\\' || c == '^' || c == '`'
                    || c == '{' || c == '|' || c == '}' || c > 126) {
                try {
                    for (byte b : String.valueOf(c).getBytes("UTF-8")) sb.append(String.format("%%%02X", b & 0xff));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String read(HttpURLConnection con) throws Exception {
        try {
            // Codes of 400 and up read the error stream, which can be null and then yields an
            // empty string.
            InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
            StringBuilder sb = new StringBuilder();
            if (in != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                reader.close();
            }
            return sb.toString();
        } finally {
            con.disconnect();
        }
    }
}
