/*
 * Sends GET and POST requests and downloads files through one shared instance, and turns every
 * outcome into a Result instead of throwing. request checks network availability, then dispatches
 * on the request's method name. GET and POST build their connection in openConnection with
 * 5-second timeouts, a JSON content type and the caller's headers, read the body on status 200,
 * and pass it through urlDecode unless a raw response is asked for. Caught exceptions end in a
 * network-error Result; index-out-of-range errors are also reported as a custom event carrying the
 * URL, request body and raw response.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Http请求封装
 */
public class HttpRequester {

    private final String tag = this.getClass().getName();
    private final String methodPost = "POST";
    private final String methodGet = "GET";
    /**
     * Not an HTTP verb: a dispatch key that routes to download, whose plain URLConnection sends
     * its default GET.
     */
    private final String methodDownload = "DOWNLOAD";
    private final String headerLocation = "Location";
    /**
     * Redirects followed for one request; a 301 or 302 past them ends as an error Result.
     */
    private final int maxRedirects = 20;

    /**
     * The nested class is initialized only on its first access, so the single instance is built on
     * the first getInstance call.
     */
    public static class SingletonHolder {
        private static volatile HttpRequester instance = new HttpRequester();

        private SingletonHolder() {
        }

        public static HttpRequester getInstance() {
            return instance;
        }
    }

    public static HttpRequester getInstance() {
        return HttpRequester.SingletonHolder.getInstance();
    }

    private HttpRequester() {
    }

    /**
     * 请求
     */
    public Result request(Context ctx, HttpRequest request) {
        // When offline, no connection is opened and the method name is never examined.
        if (!NetworkUtil.isAvailable(ctx)) return Result.networkUnavailable();
        // Matching ignores case, so "get" also reaches getRequest; any other name, including null,
        // ends in unsupportedMethod.
        if (methodGet.equalsIgnoreCase(request.getMethod())) {
            return getRequest(ctx, request);
        }
        if (methodPost.equalsIgnoreCase(request.getMethod())) {
            return postRequest(ctx, request);
        }
        if (methodDownload.equalsIgnoreCase(request.getMethod())) {
            return download(ctx, request);
        }
        return Result.unsupportedMethod();
    }

    /**
     * Post请求
     */
    public Result postRequest(Context ctx, HttpRequest request) {
        // A null request or a null or empty URL is rejected before request.start() or any I/O
        // runs.
        if (request == null || !StringUtil.isNotEmptyString(request.getUrl())) return Result.invalidRequest();
        request.start();
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream in = null;
        // Holds the undecoded body so the index-error handler can report it; it stays empty if the
        // failure comes before the body is read.
        String s = "";
        try {
            conn = openConnection(request, methodPost);
            conn.setDoOutput(true);
            out = conn.getOutputStream();
            // The body is sent as UTF-8 bytes, matching the Charset header set in openConnection.
            out.write(request.getBody().getBytes("UTF-8"));
            int code;
            conn.connect();
            code = conn.getResponseCode();
            String result;
            if (code == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
                s = StreamUtil.readString(in);
                if (!request.isRawResponse()) {
                    result = urlDecode(s);
                } else {
                    result = s;
                    // s 只用于解码异常时上报
                    s = "";
                }
            } else if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                return Result.noContent();
            } else {
                // Any other status becomes an error Result carrying the code as text, for example
                // 404 becomes "404".
                return Result.error(code + "");
            }
            // An empty decoded body, including the empty string urlDecode returns on failure, is
            // reported as emptyResponse rather than success.
            if (StringUtil.isNotEmptyString(result)) {
                return new Result(ErrorCode.HTTP_OK, result);
            } else {
                return Result.emptyResponse();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (StringIndexOutOfBoundsException e) {
            // In raw mode s was cleared above, so the report's resp part is empty.
            e.printStackTrace();
            if (request != null) {
                final String strUrl = request.getUrl();
                final String strReq = request.getBody();
                final StringBuilder sb = new StringBuilder();
                sb.append(" url " + strUrl);
                sb.append(" req " + strReq);
                sb.append(" resp " + s);
                ProgressReport.reportCustomEvent(ctx, "OUTOFINDEX", sb.toString());
            }
        } finally {
            // Runs on every path, including the early returns for 204 and error statuses.
            if (conn != null) {
                conn.disconnect();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a caught exception, so every exception type is reported to callers as
        // the same network error.
        return Result.networkError();
    }

    /**
     * GET请求
     */
    public Result getRequest(Context ctx, HttpRequest request) {
        if (request == null || !StringUtil.isNotEmptyString(request.getUrl())) return Result.invalidRequest();
        // Called again on each redirect hop, so start() runs once per hop.
        request.start();
        HttpURLConnection conn = null;
        InputStream in = null;
        String s = "";
        try {
            conn = openConnection(request, methodGet);
            conn.connect();
            int code = conn.getResponseCode();
            String result;
            if (code == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
                s = StreamUtil.readString(in);
                if (!request.isRawResponse()) {
                    result = urlDecode(s);
                } else {
                    result = s;
                    // s 只用于解码异常时上报
                    s = "";
                }
            } else if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                return Result.noContent();
            } else if (((code == HttpURLConnection.HTTP_MOVED_TEMP) || (code == HttpURLConnection.HTTP_MOVED_PERM))
                    && request.getRedirects() < maxRedirects) {
                // 301/302跳转,获得location
                request.setLocation(conn.getHeaderField(headerLocation));
                // 用新地址重新请求
                return getRequest(ctx, request);
            } else {
                // Statuses other than 200, 204, 301 and 302, and a redirect past maxRedirects,
                // become an error Result holding the code as text.
                return Result.error(code + "");
            }
            if (StringUtil.isNotEmptyString(result)) {
                return new Result(ErrorCode.HTTP_OK, result);
            } else return Result.emptyResponse();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            if (request != null) {
                final String strUrl = request.getUrl();
                final String strReq = request.getBody();
                final StringBuilder sb = new StringBuilder();
                sb.append(" url " + strUrl);
                sb.append(" req " + strReq);
                sb.append(" resp " + s);
                ProgressReport.reportCustomEvent(ctx, "OUTOFINDEX", sb.toString());
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Only exception paths reach this line.
        return Result.networkError();
    }

    /**
     * 下载
     */
    public Result download(Context ctx, HttpRequest request) {
        // Unlike GET and POST, download does not call request.start() and ignores the request's
        // headers.
        if (request == null || !StringUtil.isNotEmptyString(request.getUrl())) return Result.invalidRequest();
        try {
            URL uri = new URL(request.getUrl());
            URLConnection conn = uri.openConnection();
            conn.setReadTimeout(5 * 1000);
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestProperty("Charset", "UTF-8");
            InputStream inStream = conn.getInputStream();
            // The file is written under the app cache directory in temp, and the Result carries
            // that path rather than the content.
            String fileName = FileNameGenerator.generate(request.getUrl());
            String localFileFullName = ctx.getCacheDir() + "/temp/" + fileName;
            StreamUtil.writeToFile(inStream, localFileFullName);
            return new Result(ErrorCode.HTTP_OK, localFileFullName);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Result.networkError();
    }

    /**
     * 解码返回的数据
     */
    private String urlDecode(String str) throws StringIndexOutOfBoundsException {
        // Null or empty input returns an empty string without running either decoding step.
        String ret = "";
        if (StringUtil.isNotEmptyString(str)) {
            // Decoding has two stages: StringDecoder first, then URL decoding as UTF-8; the UTF-8
            // charset is always present in Java, so the catch below runs for a malformed escape,
            // such as a "%" not followed by two hex digits.
            ret = StringDecoder.decode(str);
            try {
                ret = URLDecoder.decode(ret, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
                ret = "";
            }
        }
        return ret;
    }

    /**
     * 打开连接的方法
     */
    private HttpURLConnection openConnection(HttpRequest request, String method) throws IOException {
        // A malformed URL throws MalformedURLException here, which the callers catch separately.
        URL url = new URL(request.getUrl());
        HttpURLConnection conn = (HttpURLConnection) (url.openConnection());
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "Application/json");
        conn.setRequestProperty("Accept-CharSet", "UTF-8");
        // Caller headers are applied after the defaults, so a header with the same name, such as
        // Content-Type, replaces the default value.
        this.applyHeaders(conn, request.getHeaders());
        conn.setRequestMethod(method);
        // Automatic redirects are off so getRequest can read the Location header itself.
        conn.setInstanceFollowRedirects(false);
        return conn;
    }

    /**
     * A null or empty map leaves the connection's headers unchanged.
     */
    private void applyHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                conn.setRequestProperty(key, headers.get(key));
            }
        }
    }
}
