/*
 * Stores filter objects in the local SQLite filter table and reads them back as typed filter
 * subclasses. Writes turn each filter into a column map through getHashMap and pass the maps, with
 * the table name and DBKey column list, to the inherited insertOrUpdate. Reads get maps of column
 * name to string and pick the subclass from the stored type number, which is the ordinal of
 * BaseFilter.FilterType. The column names here must match the table that MySQLiteHelper creates.
 */
package com.calvotro.myschool.dbservice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvotro.myschool.models.dbmodel.filter.AgeSpanFilter;
import com.calvotro.myschool.models.dbmodel.filter.AreaFilter;
import com.calvotro.myschool.models.dbmodel.filter.BaseFilter;
import com.calvotro.myschool.models.dbmodel.filter.FeatureFilter;
import com.calvotro.myschool.models.dbmodel.filter.SchoolTypeFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterDBService extends DBService{

    public static final String TABLE_NAME = "filter";

    public static final String FILTER_TYPE = "filterType";
    public static final String FILTER_ID = "filterID";
    public static final String FILTER_NAME = "filterName";
    public static final String FILTER_FROM = "filterFrom";
    public static final String FILTER_TO = "filterTo";

    /**
     * Order matters here: getFiltersByType copies cursor column i into DBKey[i], so this array
     * must list the columns in the same order as the created table.
     */
    public static String[] DBKey ={
            FILTER_TYPE, FILTER_ID, FILTER_NAME,
            FILTER_FROM, FILTER_TO
    };

    public FilterDBService(Context context){
        super(context);
    }

    /**
     * All filters go into one batch and one insertOrUpdate call; an empty list passes an empty
     * batch.
     */
    public void insertFilters(List<BaseFilter> filterList){
        List<HashMap<String, Object>> filterMapList = new ArrayList<>();
        for (BaseFilter baseFilter : filterList){
            filterMapList.add(baseFilter.getHashMap());
        }
        insertOrUpdate(TABLE_NAME, DBKey, filterMapList);
    }

    /**
     * Single-filter form of insertFilters, which wraps the one map in a list so the same
     * insertOrUpdate path is used.
     */
    public void insertFilter(BaseFilter filter){
        List<HashMap<String, Object>> filterMapList = new ArrayList<>();
        filterMapList.add(filter.getHashMap());
        insertOrUpdate(TABLE_NAME, DBKey, filterMapList);
    }

    public ArrayList<BaseFilter> findAllFilters(){
        ArrayList<HashMap<String, String>> dbResult = findAll(TABLE_NAME, DBKey);
        ArrayList<BaseFilter> filterList = new ArrayList<>();
        for (HashMap<String, String> map : dbResult){
            // The stored type is the enum ordinal as text, so "2" selects values()[2]; a
            // non-numeric value throws NumberFormatException and an ordinal past the last constant
            // throws ArrayIndexOutOfBoundsException.
            switch (BaseFilter.FilterType.values()[
                    Integer.valueOf(map.get(FILTER_TYPE))]){
                case AREA:
                    filterList.add(new AreaFilter(map));
                    break;
                case SCHOOL_TYPE:
                    filterList.add(new SchoolTypeFilter(map));
                    break;
                case AGE_SPAN:
                    filterList.add(new AgeSpanFilter(map));
                    break;
                case FEATURE:
                    filterList.add(new FeatureFilter(map));
                    break;
                // Types without a dedicated subclass are kept as plain BaseFilter objects.
                default:
                    filterList.add(new BaseFilter(map));
                    break;
            }
        }
        return filterList;
    }

    public ArrayList<BaseFilter> getFiltersByType(BaseFilter.FilterType type){
        ArrayList<BaseFilter> filterList = new ArrayList<>();
        SQLiteDatabase db = mySQLiteHelper.getReadableDatabase();

        // The ordinal is compared as a quoted string because the column is declared text; SELECT *
        // returns the columns in table order, which the index loop below depends on.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME
                + " WHERE " + FILTER_TYPE + " = '" + type.ordinal() + "'", null);

        HashMap<String, String> map;
        while (cursor.moveToNext()){
            map = new HashMap<>();
            for (int i = 0; i < DBKey.length; i++){
                map.put(DBKey[i], cursor.getString(i));
            }
            // Same dispatch as findAllFilters, but since the query matched a single type, every
            // row here takes the same branch.
            switch (BaseFilter.FilterType.values()[Integer.valueOf(map.get(FILTER_TYPE))]){
                case AREA:
                    filterList.add(new AreaFilter(map));
                    break;
                case SCHOOL_TYPE:
                    filterList.add(new SchoolTypeFilter(map));
                    break;
                case AGE_SPAN:
                    filterList.add(new AgeSpanFilter(map));
                    break;
                case FEATURE:
                    filterList.add(new FeatureFilter(map));
                    break;
                default:
                    filterList.add(new BaseFilter(map));
                    break;
            }
        }

        // Both are closed only after every row has been copied out of the cursor into its own map.
        cursor.close();
        db.close();
        return filterList;
    }
}
