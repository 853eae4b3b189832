package com.calvotro.myschool.managers.httpmanager;

import com.calvotro.myschool.control.RequestID;
import com.calvotro.myschool.control.ResponseResult;

/**
 * What HTTPRequestManager answers; the same thing as ResponseResult, under the name the request
 * code uses.
 */
public class HTTPRequestResponse extends ResponseResult {

    public HTTPRequestResponse(RequestID requestID, int statusCode, String data) {
        super(requestID, statusCode, data);
    }
}
