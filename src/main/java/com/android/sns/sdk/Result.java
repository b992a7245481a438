/*
 * Outcome of an HttpRequester call: a code from ErrorCode and the body, file path or status text.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.net.ErrorCode;

public class Result {

    private final int code;
    private final String data;

    public Result(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public static Result networkUnavailable() {
        return new Result(ErrorCode.NETWORK_UNAVAILABLE, null);
    }

    public static Result unsupportedMethod() {
        return new Result(ErrorCode.UNSUPPORTED_METHOD, null);
    }

    public static Result invalidRequest() {
        return new Result(ErrorCode.INVALID_REQUEST, null);
    }

    public static Result noContent() {
        return new Result(ErrorCode.NO_CONTENT, null);
    }

    /**
     * data holds the HTTP status as text, for example "404".
     */
    public static Result error(String status) {
        return new Result(ErrorCode.HTTP_ERROR, status);
    }

    public static Result emptyResponse() {
        return new Result(ErrorCode.EMPTY_RESPONSE, null);
    }

    public static Result networkError() {
        return new Result(ErrorCode.NETWORK_ERROR, null);
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
