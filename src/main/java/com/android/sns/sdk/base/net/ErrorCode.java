/*
 * Result codes of HttpRequester: HTTP_OK and NO_CONTENT follow HTTP, the rest are the SDK's own.
 */
package com.android.sns.sdk.base.net;

public class ErrorCode {
    public static final int HTTP_OK = 200;
    public static final int NO_CONTENT = 204;
    public static final int NETWORK_UNAVAILABLE = -1;
    public static final int UNSUPPORTED_METHOD = -2;
    public static final int INVALID_REQUEST = -3;
    public static final int HTTP_ERROR = -4;
    public static final int EMPTY_RESPONSE = -5;
    public static final int NETWORK_ERROR = -6;
}
