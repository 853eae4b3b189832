/*
 * Downloads the four kinds of filter from the web service page by page and saves them through
 * FilterDBService. onHandleIntent resets the page counters and calls the four fetch methods in
 * turn. Each fetch hands its response straight to the shared mIReceiveResponse callback, which
 * parses the page, turns named entries into filter objects, inserts them, and calls the same fetch
 * again while pages remain. Because each fetch returns its result directly, one category is fully
 * paged before the next begins. The lists and page counters are fields, so they persist across
 * these calls within one service instance.
 */
package com.calvotro.myschool.service;

import android.content.Intent;

import com.google.gson.Gson;
import com.calvotro.myschool.application.MSApplication;
import com.calvotro.myschool.control.StatusCode;
import com.calvotro.myschool.dbservice.FilterDBService;
import com.calvotro.myschool.managers.httpmanager.HTTPRequestResponse;
import com.calvotro.myschool.managers.httpmanager.IReceiveResponse;
import com.calvotro.myschool.models.datamodel.response.filter.AgeSpanPage;
import com.calvotro.myschool.models.datamodel.response.filter.AreaPage;
import com.calvotro.myschool.models.datamodel.response.filter.FeaturePage;
import com.calvotro.myschool.models.datamodel.response.filter.SchoolTypePage;
import com.calvotro.myschool.models.dbmodel.filter.AgeSpanFilter;
import com.calvotro.myschool.models.dbmodel.filter.AreaFilter;
import com.calvotro.myschool.models.dbmodel.filter.BaseFilter;
import com.calvotro.myschool.models.dbmodel.filter.FeatureFilter;
import com.calvotro.myschool.models.dbmodel.filter.SchoolTypeFilter;
import com.calvotro.myschool.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * GetFilterService is used for get filter data and store it in the DB.
 */
public class GetFilterService extends MSIntentService {

    /**
     * Each list gathers one kind of filter and is never cleared, so it keeps entries from earlier
     * pages and earlier intents, and every insertFilters call receives the whole list gathered so
     * far.
     */
    private List<BaseFilter> mAreaFilterList;
    private List<BaseFilter> mSchoolTypeFilterList;
    private List<BaseFilter> mFeatureFilterList;
    private List<BaseFilter> mAgeSpanFilterList;
    private FilterDBService mFilterDBService;
    /**
     * Page numbering starts at 1; these counters hold the next page to request for each category.
     */
    private int mCurrentAreaPageIndex = 1;
    private int mCurrentSchoolTypePageIndex = 1;
    private int mCurrentAgeSpanPageIndex = 1;
    private int mCurrentFeaturePageIndex = 1;

    public GetFilterService() {
        super("MySchool_GetFilterService");

        mAreaFilterList = new ArrayList();
        mSchoolTypeFilterList = new ArrayList();
        mFeatureFilterList = new ArrayList();
        mAgeSpanFilterList = new ArrayList();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        TAG = BASE_TAG + "GetFilterService";
        // Created in onCreate rather than the constructor because it is given the service itself,
        // which Android attaches to its context only after construction and before onCreate.
        mFilterDBService = new FilterDBService(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Reset so that each new intent starts from the first page instead of the last page
        // reached by a previous intent.
        mCurrentAreaPageIndex = 1;
        mCurrentSchoolTypePageIndex = 1;
        mCurrentAgeSpanPageIndex = 1;
        mCurrentFeaturePageIndex = 1;
        // The order of these calls sets the order in which the categories are fetched and stored.
        getAreas();
        getAgeSpans();
        getFeatures();
        getSchoolTypes();
    }

    /**
     * Fetches the page named by mCurrentAreaPageIndex and passes the response synchronously to the
     * callback, which may call this method again for the next page, so paging recurses one stack
     * level per page.
     */
    private void getAreas() {
        final HTTPRequestResponse areaResult = MSApplication.getWebServiceInstance()
                .getAreas(mCurrentAreaPageIndex);
        if (mIReceiveResponse != null) {
            mIReceiveResponse.onReceive(areaResult);
        }
    }

    /**
     * Same pattern as getAreas, driven by mCurrentSchoolTypePageIndex.
     */
    private void getSchoolTypes() {
        final HTTPRequestResponse schoolTypeResult = MSApplication.getWebServiceInstance()
                .getSchoolType(mCurrentSchoolTypePageIndex);
        if (mIReceiveResponse != null) {
            mIReceiveResponse.onReceive(schoolTypeResult);
        }
    }

    /**
     * Same pattern as getAreas, driven by mCurrentAgeSpanPageIndex.
     */
    private void getAgeSpans() {
        final HTTPRequestResponse ageSpanResult = MSApplication.getWebServiceInstance()
                .getAgeSpan(mCurrentAgeSpanPageIndex);
        if (mIReceiveResponse != null) {
            mIReceiveResponse.onReceive(ageSpanResult);
        }
    }

    /**
     * Same pattern as getAreas, driven by mCurrentFeaturePageIndex.
     */
    private void getFeatures() {
        final HTTPRequestResponse featureResult = MSApplication.getWebServiceInstance()
                .getFeatures(mCurrentFeaturePageIndex);
        if (mIReceiveResponse != null) {
            mIReceiveResponse.onReceive(featureResult);
        }
    }

    /**
     * One callback serves all four categories, chosen by the response's request ID; an ID that
     * matches none of the cases does nothing. A response whose status is not OK, or whose data is
     * empty, stores nothing and ends paging for that category.
     */
    private IReceiveResponse mIReceiveResponse = new IReceiveResponse() {
        @Override
        public void onReceive(HTTPRequestResponse receiveResponse) {
            switch (receiveResponse.getRequestID()) {
                case GET_AREA:
                    if (receiveResponse.getStatusCode() == StatusCode.OK
                            && !StringUtil.isEmpty(receiveResponse.getData())) {
                        // Gson reads the page fields from the JSON; convertObjectList is then
                        // given the same JSON and the Area array type, and the cast below relies
                        // on getObjects holding AreaPage.Area items afterwards.
                        final AreaPage areaPage = new Gson().fromJson(
                                receiveResponse.getData(), AreaPage.class);
                        areaPage.convertObjectList(receiveResponse.getData(),
                                AreaPage.Area[].class);
                        for (int i = 0; i < areaPage.getObjects().size(); i++) {
                            final AreaPage.Area area = (AreaPage.Area) areaPage.getObjects().get(i);
                            // Entries with an empty name are skipped and never stored.
                            if (!StringUtil.isEmpty(area.getName())) {
                                final AreaFilter areaFilter = new AreaFilter(area.getID(),
                                        area.getName());
                                mAreaFilterList.add(areaFilter);
                            }
                        }
                        mFilterDBService.insertFilters(mAreaFilterList);
                        // The counter is taken from the page number the server reports, not from
                        // the one requested. For example, page 1 of 3 sets it to 1, which is below
                        // 3, so it becomes 2 and page 2 is fetched; on page 3 of 3 the test fails
                        // and the chain stops.
                        mCurrentAreaPageIndex = areaPage.getPage();
                        if (mCurrentAreaPageIndex < areaPage.getPageNumber()) {
                            mCurrentAreaPageIndex++;
                            getAreas();
                        }
                    }
                    break;
                case GET_SCHOOL_TYPE:
                    if (receiveResponse.getStatusCode() == StatusCode.OK
                            && !StringUtil.isEmpty(receiveResponse.getData())) {
                        SchoolTypePage schoolTypePage = new Gson()
                                .fromJson(receiveResponse.getData(), SchoolTypePage.class);
                        schoolTypePage.convertObjectList(receiveResponse.getData(),
                                SchoolTypePage.SchoolType[].class);
                        for (int i = 0; i < schoolTypePage.getObjects().size(); i++) {
                            SchoolTypePage.SchoolType schoolType = (SchoolTypePage.SchoolType) schoolTypePage.getObjects()
                                    .get(i);
                            if (!StringUtil.isEmpty(schoolType.getName())) {
                                SchoolTypeFilter schoolTypeFilter = new SchoolTypeFilter(
                                        schoolType.getID(), schoolType.getName());
                                mSchoolTypeFilterList.add(schoolTypeFilter);
                            }
                        }
                        // Like the area case, the whole accumulated school-type list is inserted
                        // after each page.
                        mFilterDBService.insertFilters(mSchoolTypeFilterList);
                        // Paging follows the same rule as areas: continue while the reported page
                        // is below getPageNumber.
                        mCurrentSchoolTypePageIndex = schoolTypePage.getPage();
                        if (mCurrentSchoolTypePageIndex < schoolTypePage.getPageNumber()) {
                            mCurrentSchoolTypePageIndex++;
                            getSchoolTypes();
                        }
                    }
                    break;
                case GET_AGE_SPAN:
                    if (receiveResponse.getStatusCode() == StatusCode.OK
                            && !StringUtil.isEmpty(receiveResponse.getData())) {
                        AgeSpanPage ageSpanPage = new Gson().fromJson(receiveResponse.getData(),
                                AgeSpanPage.class);
                        ageSpanPage.convertObjectList(receiveResponse.getData(),
                                AgeSpanPage.AgeSpan[].class);
                        for (int i = 0; i < ageSpanPage.getObjects().size(); i++) {
                            AgeSpanPage.AgeSpan ageSpan = (AgeSpanPage.AgeSpan) ageSpanPage.getObjects().get(i);
                            if (!StringUtil.isEmpty(ageSpan.getName())) {
                                // Unlike the other kinds, age spans also copy their from-age and
                                // to-age into the filter.
                                AgeSpanFilter ageSpanFilter = new AgeSpanFilter(
                                        ageSpan.getID(), ageSpan.getName(),
                                        ageSpan.getFromAge(), ageSpan.getToAge());
                                mAgeSpanFilterList.add(ageSpanFilter);
                            }
                        }
                        mFilterDBService.insertFilters(mAgeSpanFilterList);
                        // Same paging rule as areas, applied to the age-span counter.
                        mCurrentAgeSpanPageIndex = ageSpanPage.getPage();
                        if (mCurrentAgeSpanPageIndex < ageSpanPage.getPageNumber()) {
                            mCurrentAgeSpanPageIndex++;
                            getAgeSpans();
                        }
                    }
                    break;
                case GET_FEATURE:
                    if (receiveResponse.getStatusCode() == StatusCode.OK
                            && !StringUtil.isEmpty(receiveResponse.getData())) {
                        FeaturePage featurePage = new Gson().fromJson(receiveResponse.getData(),
                                FeaturePage.class);
                        featurePage.convertObjectList(receiveResponse.getData(),
                                FeaturePage.Feature[].class);
                        for (int i = 0; i < featurePage.getObjects().size(); i++) {
                            FeaturePage.Feature feature = (FeaturePage.Feature) featurePage.getObjects().get(i);
                            if (!StringUtil.isEmpty(feature.getName())) {
                                FeatureFilter featureFilter = new FeatureFilter(
                                        feature.getID(), feature.getName());
                                mFeatureFilterList.add(featureFilter);
                            }
                        }
                        mFilterDBService.insertFilters(mFeatureFilterList);
                        // Same paging rule as areas; the feature category is fetched third, before
                        // school types.
                        mCurrentFeaturePageIndex = featurePage.getPage();
                        if (mCurrentFeaturePageIndex < featurePage.getPageNumber()) {
                            mCurrentFeaturePageIndex++;
                            getFeatures();
                        }
                    }
                    break;
            }
        }
    };

}
