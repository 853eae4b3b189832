/*
 * Holds the kind, ID and name shared by every filter and converts them to and from a HashMap;
 * subclasses fix the kind in their constructors and extend getHashMap with their own keys.
 */
package com.calvotro.myschool.models.dbmodel.filter;

import com.calvotro.myschool.models.dbmodel.IDBModel;

import java.io.Serializable;
import java.util.HashMap;

/**
 * BaseFilter is used for the base class of filter. SchoolTypeFilter, FeatureFilter, AreaFilter,
 * AgeSpanFilter all will extends this class.
 */
public class BaseFilter implements Serializable, IDBModel {

    private FilterType mFilterType;
    private int mID;
    private String mName;

    public BaseFilter(FilterType filterType) {
        setFilterType(filterType);
    }

    public BaseFilter(FilterType filterType, int ID, String name) {
        setFilterType(filterType);
        setID(ID);
        setName(name);
    }

    /**
     * Reads the same keys getHashMap writes, but as strings; a missing or non-numeric filterType
     * or filterID makes Integer.valueOf throw NumberFormatException.
     */
    public BaseFilter(HashMap<String, String> hashMap) {
        setFilterType(FilterType.values()[Integer.valueOf(hashMap.get("filterType"))]);
        setID(Integer.valueOf(hashMap.get("filterID")));
        setName(hashMap.get("filterName"));
    }

    @Override
    public HashMap<String, Object> getHashMap() {
        final HashMap<String, Object> hashMap = new HashMap<>();
        // The kind is stored as its enum ordinal, so the order of the FilterType constants must
        // stay fixed; a stored 2, for example, reads back as FEATURE.
        hashMap.put("filterType", mFilterType.ordinal());
        hashMap.put("filterID", mID);
        hashMap.put("filterName", mName);

        return hashMap;
    }

    public static enum FilterType {
        AGE_SPAN, AREA, FEATURE, SCHOOL_TYPE
    }

    public FilterType getFilterType() {
        return mFilterType;
    }

    public void setFilterType(FilterType filterType) {
        mFilterType = filterType;
    }

    public int getID() {
        return mID;
    }

    public void setID(int ID) {
        this.mID = ID;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

}
