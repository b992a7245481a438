/*
 * One HTTP call for HttpRequester: method name, URL, body, extra headers and whether the body is
 * returned raw or decoded. A redirect replaces the URL through setLocation, which counts it, and
 * start records when the latest attempt began.
 */
package com.android.sns.sdk;

import java.util.Map;

public class HttpRequest {

    private final String method;
    private String url;
    private final String body;
    private final Map<String, String> headers;
    private final boolean rawResponse;
    private long startTime;
    private int redirects;

    public HttpRequest(String method, String url, String body, Map<String, String> headers, boolean rawResponse) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.headers = headers;
        this.rawResponse = rawResponse;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isRawResponse() {
        return rawResponse;
    }

    /**
     * The redirect target becomes the URL of the next attempt.
     */
    public void setLocation(String location) {
        this.url = location;
        redirects++;
    }

    public int getRedirects() {
        return redirects;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }
}
