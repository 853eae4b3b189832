/*
 * Single-method callback that is handed a ResponseResult object.
 */
package com.calvotro.myschool.managers.httpmanager;

import com.calvotro.myschool.control.ResponseResult;

public interface IActivityReceive {
    public void onReceive(ResponseResult httpRequestResponse);
}
