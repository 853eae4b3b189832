package com.calvotro.myschool.managers.httpmanager;

import com.calvotro.myschool.control.RequestID;

import java.util.Map;

/**
 * One request: its method, URL, extra headers (may be null), id and body (may be null).
 */
public class HTTPRequestParams {

    private final HTTPRequestManager.RequestType mRequestType;
    private final String mUrl;
    private final Map<String, String> mHeaders;
    private final RequestID mRequestID;
    private final IRequestParams mBody;

    public HTTPRequestParams(HTTPRequestManager.RequestType requestType, String url,
                             Map<String, String> headers, RequestID requestID, IRequestParams body) {
        mRequestType = requestType;
        mUrl = url;
        mHeaders = headers;
        mRequestID = requestID;
        mBody = body;
    }

    public HTTPRequestManager.RequestType getRequestType() {
        return mRequestType;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public RequestID getRequestID() {
        return mRequestID;
    }

    public IRequestParams getBody() {
        return mBody;
    }
}
