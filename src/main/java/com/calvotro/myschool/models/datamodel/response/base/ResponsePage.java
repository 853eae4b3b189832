/*
 * Generic base for paged JSON responses, mapping num_results, objects, page and total_pages onto
 * fields. Because T is erased at runtime, convertObjectList reads the objects array again from the
 * raw response text and converts it with an explicit array class.
 */
package com.calvotro.myschool.models.datamodel.response.base;

import com.google.gson.annotations.SerializedName;
import com.calvotro.myschool.managers.httpmanager.IRequestResponse;
import com.calvotro.myschool.utils.GsonUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponsePage<T> implements IRequestResponse,Serializable {
    @SerializedName("num_results")
    private int mNumber;

    @SerializedName("objects")
    private List<T> mObjects;

    @SerializedName("page")
    private int mPage;

    /**
     * Holds the total_pages value, which getPageNumber returns.
     */
    @SerializedName("total_pages")
    private int mPageNumber;

    public ResponsePage() {}

    public int getNumber() {
        return mNumber;
    }

    public void setNumber(int number) {
        mNumber = number;
    }

    public List<T> getObjects() {
        return mObjects;
    }

    public void setObjects(List<T> objects) {
        mObjects = objects;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        mPage = page;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public void setPageNumber(int pageNumber) {
        mPageNumber = pageNumber;
    }

    /**
     * Pulls the objects value out of the full response text as a JSON string and converts it
     * through GsonUtil into a list of T that replaces the current one; if the text is not JSON or
     * lacks an objects key, the exception is printed and the list stays as it was.
     */
    public void convertObjectList(String result, Class<T[]> clazz){
        try {
            JSONObject jsonObj = new JSONObject(result);
            String objs = jsonObj.getString("objects");
            List<T> objectList = GsonUtil.convert2Class(objs, clazz);
            setObjects(objectList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
