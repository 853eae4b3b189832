package com.calvotro.myschool.control;

/**
 * The answer to one request: which request it was, its HTTP status (or
 * StatusCode.NETWORK_ERROR when no answer came) and its body text.
 */
public class ResponseResult {

    private final RequestID mRequestID;
    private final int mStatusCode;
    private final String mData;

    public ResponseResult(RequestID requestID, int statusCode, String data) {
        mRequestID = requestID;
        mStatusCode = statusCode;
        mData = data;
    }

    public RequestID getRequestID() {
        return mRequestID;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getData() {
        return mData;
    }
}
