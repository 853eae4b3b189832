/*
 * Single-method callback that is handed an HTTPRequestResponse object.
 */
package com.calvotro.myschool.managers.httpmanager;

public interface IReceiveResponse {
    public void onReceive(HTTPRequestResponse httpRequestResponse);
}
