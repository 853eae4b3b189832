package com.calvotro.myschool.models.dbmodel.filter;

import java.util.HashMap;

/**
 * AreaFilter is used for the filter of area.
 */
public class AreaFilter extends BaseFilter {

    public AreaFilter() {
        super(FilterType.AREA);
    }

    public AreaFilter(int ID, String name) {
        super(FilterType.AREA, ID, name);
    }

    /**
     * The type comes from the map's "filterType", so it is not forced to AREA.
     */
    public AreaFilter(HashMap<String, String> hashMap) {
        super(hashMap);
    }

}
