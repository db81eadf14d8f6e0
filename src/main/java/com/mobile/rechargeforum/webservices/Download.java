package com.mobile.rechargeforum.webservices;

import com.mobile.rechargeforum.CustomHttpClient;

/** GETs a URL's text for callers that take no exception: a failure comes back as its message. */
public class Download {

    public static String getText(String url) {
        try {
            return CustomHttpClient.executeHttpGet(url);
        } catch (Exception e) {
            return "Error: " + e.getMessage();
        }
    }
}
