/*
 * Holds, in final fields, the method, URL, request id and body that HTTPRequestManager reads
 * through these getters.
 */
package com.calvotro.myschool.managers.httpmanager;

import com.calvotro.myschool.control.RequestID;

import java.util.Map;

/**
 * One request: its method, URL, id and body (may be null). Its callers pass no headers.
 */
public class HTTPRequestParams {

    private final HTTPRequestManager.RequestType mRequestType;
    private final String mUrl;
    /**
     * Copied into the response so the caller can tell which request was answered.
     */
    private final RequestID mRequestID;
    /**
     * Serialized by HTTPRequestManager for non-GET methods; when it is null, the body sent is
     * "{}".
     */
    private final IRequestParams mBody;

    public HTTPRequestParams(HTTPRequestManager.RequestType requestType, String url,
                             Map<String, String> headers, RequestID requestID, IRequestParams body) {
        mRequestType = requestType;
        mUrl = url;
        mRequestID = requestID;
        mBody = body;
    }

    public HTTPRequestManager.RequestType getRequestType() {
        return mRequestType;
    }

    public String getUrl() {
        return mUrl;
    }

    public RequestID getRequestID() {
        return mRequestID;
    }

    public IRequestParams getBody() {
        return mBody;
    }
}
