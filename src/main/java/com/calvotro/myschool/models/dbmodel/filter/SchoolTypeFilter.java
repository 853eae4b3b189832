package com.calvotro.myschool.models.dbmodel.filter;

import java.util.HashMap;

/**
 * SchoolTypeFilter is used for the filter of school type.
 */
public class SchoolTypeFilter extends BaseFilter {

    public SchoolTypeFilter() {
        super(FilterType.SCHOOL_TYPE);
    }

    public SchoolTypeFilter(int ID, String name) {
        super(FilterType.SCHOOL_TYPE, ID, name);
    }

    /**
     * The type comes from the map's "filterType", so it is not forced to SCHOOL_TYPE.
     */
    public SchoolTypeFilter(HashMap<String, String> hashMap) {
        super(hashMap);
    }

}
