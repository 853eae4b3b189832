/*
 * A filter that adds a from-age and a to-age to the base filter fields and carries both through
 * the HashMap conversion under the keys filterFrom and filterTo.
 */
package com.calvotro.myschool.models.dbmodel.filter;

import java.util.HashMap;

/**
 * AgeSpanFilter is used for the filter of age span.
 */
public class AgeSpanFilter extends BaseFilter {

    private int mFromAge;
    private int mToAge;

    public AgeSpanFilter() {
        super(FilterType.AGE_SPAN);
    }

    public AgeSpanFilter(int ID, String name, int fromAge, int toAge) {
        super(FilterType.AGE_SPAN, ID, name);
        setFromAge(fromAge);
        setToAge(toAge);
    }

    public AgeSpanFilter(HashMap<String, String> hashMap) {
        super(hashMap);
        // Both bounds must be present as numeric strings, or Integer.valueOf throws
        // NumberFormatException.
        setFromAge(Integer.valueOf(hashMap.get("filterFrom")));
        setToAge(Integer.valueOf(hashMap.get("filterTo")));
    }

    @Override
    public HashMap<String, Object> getHashMap() {
        // Builds on the base map, so the result holds all five fields: the three shared keys plus
        // the two ages.
        final HashMap<String, Object> hashMap = super.getHashMap();
        hashMap.put("filterFrom", mFromAge);
        hashMap.put("filterTo", mToAge);

        return hashMap;
    }

    public int getFromAge() {
        return mFromAge;
    }

    public void setFromAge(int fromAge) {
        mFromAge = fromAge;
    }

    public int getToAge() {
        return mToAge;
    }

    public void setToAge(int toAge) {
        mToAge = toAge;
    }

}
