/*
 * Contract for request bodies that render themselves to a string with a supplied Gson.
 */
package com.calvotro.myschool.managers.httpmanager;

import com.google.gson.Gson;

public interface IRequestParams {
    public String getRequest(Gson gson);
    public String getPrintableRequest(Gson gson);

}
