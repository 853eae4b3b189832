/*
 * Lists schools page by page from the web service and can switch to a map that shows the same
 * loaded schools as markers. Spinner choices are kept as optional filters. They are only sent once
 * the search button builds mFilters and restarts from page 1. Pull-down reloads page 1 and pull-up
 * asks for the next page. Each request runs in GetSchoolTask, whose result goes to
 * mIReceiveResponse; it appends the page to mSchoolObjects, refreshes the adapter and redraws the
 * map markers. Tapping a list item or a marker's info window opens SchoolDetailActivity with that
 * SchoolObject.
 */
package com.calvotro.myschool.activity.school;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.TextOptions;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calvotro.myschool.R;
import com.calvotro.myschool.activity.base.BackHandledFragment;
import com.calvotro.myschool.adapter.OnItemChildViewClickListener;
import com.calvotro.myschool.adapter.SchoolAdapter;
import com.calvotro.myschool.application.MSApplication;
import com.calvotro.myschool.control.StatusCode;
import com.calvotro.myschool.managers.httpmanager.HTTPRequestResponse;
import com.calvotro.myschool.managers.httpmanager.IReceiveResponse;
import com.calvotro.myschool.models.datamodel.request.BaseFilter;
import com.calvotro.myschool.models.datamodel.request.FeatureFilter;
import com.calvotro.myschool.models.datamodel.request.Filter;
import com.calvotro.myschool.models.datamodel.request.FilterOp;
import com.calvotro.myschool.models.datamodel.request.Filters;
import com.calvotro.myschool.models.datamodel.response.school.SchoolObject;
import com.calvotro.myschool.models.datamodel.response.school.SchoolPage;
import com.calvotro.myschool.task.BaseRequestTask;
import com.calvotro.myschool.utils.StringUtil;
import com.calvotro.myschool.widget.MyTopTitleView;

import java.util.ArrayList;
import java.util.List;

public class SchoolListFragment extends BackHandledFragment implements OnItemChildViewClickListener<SchoolObject>,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener,
        AMap.InfoWindowAdapter {

    /**
     * Fetches mCurrentPage with the current mFilters. Both are read when doInBackground runs, so
     * they must be set before execute. The result is handed to mIReceiveResponse after the loading
     * dialog is dismissed.
     */
    public class GetSchoolTask extends BaseRequestTask {

        @Override
        protected HTTPRequestResponse doInBackground(Object... params) {
            return MSApplication.getWebServiceInstance().getSchools(mCurrentPage, mFilters);
        }

        @Override
        protected void onPostExecute(HTTPRequestResponse responseResult) {
            dismissLoadingDialog();
            if (mIReceiveResponse != null) {
                mIReceiveResponse.onReceive(responseResult);
            }

            // The base class's onPostExecute runs only after the response has been handled here.
            super.onPostExecute(responseResult);
        }

    }

    private MyTopTitleView mTopTitleView;
    private PullToRefreshListView mListView;
    private SchoolAdapter mSchoolAdapter;
    private Spinner mAreaSpinner;
    private Spinner mTypeSpinner;
    private Spinner mFeatureSpinner;
    private ImageButton mSearchButton;
    /**
     * Each spinner keeps its own filter, or null for its first entry. None of them affects
     * requests until the search button copies the non-null ones into mFilters.
     */
    private Filter mAreaFilter;
    private Filter mTypeFilter;
    private FeatureFilter mFeatureFilter;
    /**
     * Null when no filter was chosen at the last search. It is passed with every page request, so
     * paging keeps the last search's filters.
     */
    private Filters mFilters;

    /**
     * Bundle key for the SchoolObject handed to SchoolDetailActivity.
     */
    public static final String ARG_SCHOOL = "school";
    private MapView mMapView;
    private AMap mAMap;
    private Marker currentMarker;
    /**
     * Tracks whether the list or the map is visible; the title's right button flips it.
     */
    private boolean mIsMapShowed = false;
    private boolean hadIntercept = true;

    /**
     * Read from the arguments set by SchoolFragment; it stays 0 when none were passed.
     */
    private int mSchoolType;
    /**
     * One-based. Reset to 1 on search and pull-down, incremented on pull-up, and set back to
     * mLoadedPage when a request fails.
     */
    private int mCurrentPage = 1;
    /**
     * The last page that arrived, 0 before any. A failed request goes back to it.
     */
    private int mLoadedPage = 0;
    /**
     * The last parsed response; only its objects are copied into mSchoolObjects.
     */
    private SchoolPage<SchoolObject> mSchoolPage;
    /**
     * Holds every page loaded so far. Responses append to it, so it is cleared when page 1
     * arrives.
     */
    private ArrayList<SchoolObject> mSchoolObjects = new ArrayList<>();

    /**
     * Plain factory; the caller sets the school-type arguments before adding the fragment.
     */
    public static SchoolListFragment getInstance() {
        return new SchoolListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "MySchool_SchoolListFragment";
        if (getArguments() != null) {
            mSchoolType = getArguments().getInt(SchoolFragment.ARG_SCHOOL_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_list, container, false);
        mTopTitleView = (MyTopTitleView) view.findViewById(R.id.school_list_top_title);
        mTopTitleView.setRightButtonBackgroundImage(R.mipmap.site_white);// map site
        mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        mAreaSpinner = (Spinner) view.findViewById(R.id.area_spinner);
        mTypeSpinner = (Spinner) view.findViewById(R.id.type_spinner);
        mFeatureSpinner = (Spinner) view.findViewById(R.id.feature_spinner);
        mSearchButton = (ImageButton) view.findViewById(R.id.search_button);
        mMapView = (MapView) view.findViewById(R.id.map_view);
        // The MapView is given the fragment's saved state before initMap asks it for the map.
        mMapView.onCreate(savedInstanceState);
        initMap();


        mTopTitleView.setTopRightButtonOnClickListener(new MyTopTitleView.TopRightButtonOnClickListener() {
            @Override
            public void OnRightButtonClick() {
                // INVISIBLE keeps the hidden view's layout space. The icon shows which view a tap
                // will switch to: the site icon while the list is shown, the menu icon while the
                // map is shown.
                if (mIsMapShowed) {
                    mListView.setVisibility(View.VISIBLE);
                    mMapView.setVisibility(View.INVISIBLE);
                    mTopTitleView.setRightButtonBackgroundImage(R.mipmap.site_white);
                } else {
                    mListView.setVisibility(View.INVISIBLE);
                    mMapView.setVisibility(View.VISIBLE);
                    mTopTitleView.setRightButtonBackgroundImage(R.mipmap.menu);
                }
                mIsMapShowed = !mIsMapShowed;
            }
        });

        mAreaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 means no area filter. Any other position is sent as the area_id
                // value; for example, position 2 gives area_id eq "2".
                if (position > 0) {
                    mAreaFilter = new Filter();
                    mAreaFilter.setName("area_id");
                    mAreaFilter.setFilterOp(FilterOp.eq);
                    mAreaFilter.setValue("" + (position));
                } else {
                    mAreaFilter = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same scheme for school type: position 3 gives schooltype_id eq "3".
                if (position > 0) {
                    mTypeFilter = new Filter();
                    mTypeFilter.setName("schooltype_id");
                    mTypeFilter.setFilterOp(FilterOp.eq);
                    mTypeFilter.setValue("" + (position));
                } else {
                    mTypeFilter = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mFeatureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Features are matched through schoolfeatures. An outer filter with op any wraps
                // an inner feature_id eq filter; for example, position 1 gives feature_id eq "1"
                // inside it.
                if (position > 0) {
                    mFeatureFilter = new FeatureFilter();
                    mFeatureFilter.setName("schoolfeatures");
                    mFeatureFilter.setFilterOp(FilterOp.any);
                    Filter filterFeature = new Filter();
                    filterFeature.setName("feature_id");
                    filterFeature.setFilterOp(FilterOp.eq);
                    filterFeature.setValue("" + (position));
                    mFeatureFilter.setValue(filterFeature);
                } else {
                    mFeatureFilter = null;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects only the non-null spinner filters. With none, mFilters becomes null and
                // getSchools gets no filters.
                boolean isFilter = false;
                ArrayList<BaseFilter> filterList = new ArrayList<>();
                if (mAreaFilter != null) {
                    isFilter = true;
                    filterList.add(mAreaFilter);
                }
                if (mTypeFilter != null) {
                    isFilter = true;
                    filterList.add(mTypeFilter);
                }
                if (mFeatureFilter != null) {
                    isFilter = true;
                    filterList.add(mFeatureFilter);
                }

                if (isFilter) {
                    mFilters = new Filters();
                    mFilters.setFilters(filterList);
                } else {
                    mFilters = null;
                }

                // Restarts paging and empties the visible list at once, before the new page 1
                // arrives.
                mCurrentPage = 1;
                mLoadedPage = 0;
                mSchoolObjects.clear();
                mSchoolAdapter.notifyDataSetChanged();
                // The dialog is shown after the task starts; the task dismisses it in
                // onPostExecute.
                new GetSchoolTask().execute();
                showLoadingDialog();
            }
        });

        return view;
    }

    /**
     * The map is fetched once; later calls keep the existing map and its listeners.
     */
    private void initMap() {
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            setUpMap();
        }

    }

    private void setUpMap() {
        // Registers this fragment for every map callback it implements, including supplying its
        // own info window views.
        mAMap.setOnMapLoadedListener(this);
        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnInfoWindowClickListener(this);
        mAMap.setInfoWindowAdapter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // BOTH lets the list be pulled from the top to reload and from the bottom to load more.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mSchoolAdapter = new SchoolAdapter(getActivity(), this);
        mListView.setAdapter(mSchoolAdapter);

        // mSchoolObjects is passed here and later changed in place, each change followed by
        // notifyDataSetChanged.
        mSchoolAdapter.setData(mSchoolObjects);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pulling from the top reloads page 1. Pulling from the bottom asks for the next
                // page; for example, after pages 1 and 2 it requests 3. No loading dialog is shown
                // for these.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    mCurrentPage = 1;
                } else {
                    mCurrentPage++;
                }

                new GetSchoolTask().execute();
            }
        });

        // The first load asks for page 1 with mFilters still null, since spinner choices only
        // apply after a search.
        new GetSchoolTask().execute();
        showLoadingDialog();
    }

    /**
     * 显示机构点
     */
    private void showPointOnMap() {
        // 清除所有覆盖物
        mAMap.clear();

        // With no schools, the map is simply left cleared. Each school gets a red text label and a
        // red marker at its coordinates. The marker carries the SchoolObject so that clicks and
        // the info window can read it back.
        if (mSchoolObjects.size() != 0) {
            List<Marker> markers = new ArrayList<>();

            for (int i = 0; i < mSchoolObjects.size(); i++) {
                SchoolObject schoolObject = mSchoolObjects.get(i);
                LatLng point = new LatLng(schoolObject.getLatitude(), schoolObject.getLongitude());
                TextOptions textOptions = new TextOptions().position(point)
                        .text(schoolObject.getName())
                        .fontColor(Color.RED)
                        .fontSize(30)
                        .align(3, 6)
                        .zIndex(1.f)
                        .typeface(Typeface.DEFAULT);

                mAMap.addText(textOptions);
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(point)
                        .title("text")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                Marker marker = mAMap.addMarker(markerOptions);
                marker.setObject(schoolObject);
                markers.add(marker);
            }

            // The camera goes to the first marker when there are more than two, otherwise to the
            // last. For example, with two schools it centers on the second.
            if (markers.size() > 2) {
                jumpPoint(markers.get(0), true);
            } else {
                jumpPoint(markers.get(markers.size() - 1), true);
            }
        }
    }

    /**
     * param zoomAdjust 是否改变缩放比例
     */
    public void jumpPoint(final Marker marker, boolean zoomAdjust) {
        // Remembered so that onMarkerClick ignores repeated clicks on the same marker.
        currentMarker = marker;
        if (zoomAdjust) {
            // With zoomAdjust, moves to zoom 13 with a 30 degree tilt and no rotation. Without it,
            // the map only recenters and keeps the current zoom.
            mAMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(marker.getPosition(), 13, 0.f, 30f)));
        } else {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(),
                    mAMap.getCameraPosition().zoom));
        }
    }

    /**
     * Returns false while hadIntercept is true, leaving Back to the host. Otherwise it consumes
     * one Back press and sets the flag again.
     */
    @Override
    public boolean onBackPressed() {
        if (hadIntercept) {
            return false;
        } else {
            hadIntercept = true;
            return true;
        }
    }

    @Override
    public void onItemChildViewClick(View childView, SchoolObject schoolObject) {
        showSchoolDetail(schoolObject);
    }

    /**
     * onDestroy, onResume and onPause are each forwarded so the map's lifecycle follows the
     * fragment's.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mMapView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Both info-window callbacks return the same custom view, so the map shows it whichever one it
     * uses.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Inflated with no parent, since the map places the view itself.
        View infoWindow = getActivity().getLayoutInflater().inflate(R.layout.map_school_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View infoWindow = getActivity().getLayoutInflater().inflate(R.layout.map_school_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 加载InfoWindow
     */
    public void render(Marker marker, View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.map_school_image);
        TextView nameText = (TextView) view.findViewById(R.id.map_school_name_text);
        TextView addressText = (TextView) view.findViewById(R.id.map_school_address_text);

        // The marker's object is the SchoolObject attached in showPointOnMap.
        SchoolObject schoolObject = (SchoolObject) marker.getObject();

        // Shows the first image's file when there is one, else the default school picture.
        // mImageLoader, mImageOption and imageFitXYLoadingListener are inherited.
        if (schoolObject.getImages() != null && schoolObject.getImages().size() > 0) {
            mImageLoader.displayImage(schoolObject.getImages().get(0).getFile(),
                    imageView, mImageOption, imageFitXYLoadingListener);
        } else {
            imageView.setImageResource(R.mipmap.school_institution_default);
        }

        nameText.setText(schoolObject.getName());
        addressText.setText(schoolObject.getAddress());
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        showSchoolDetail((SchoolObject) marker.getObject());
    }


    /**
     * Passes the school as a Serializable under ARG_SCHOOL, which SchoolDetailActivity reads back
     * in onStart.
     */
    private void showSchoolDetail(SchoolObject schoolObject) {
        Intent intent = new Intent(getActivity(), SchoolDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_SCHOOL, schoolObject);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Handles GET_SCHOOL results. The pull-to-refresh indicator is stopped whether or not the
     * request succeeded.
     */
    private IReceiveResponse mIReceiveResponse = new IReceiveResponse() {
        @Override
        public void onReceive(HTTPRequestResponse receiveResponse) {
            switch (receiveResponse.getRequestID()) {
                case GET_SCHOOL: {
                    mListView.onRefreshComplete();
                    if (receiveResponse.getStatusCode() == StatusCode.OK && !StringUtil.isEmpty(receiveResponse.getData())) {
                        // Gson builds the page from the data. convertObjectList then gets the same
                        // data with SchoolObject[].class before getObjects is read.
                        mSchoolPage = new Gson().fromJson(receiveResponse.getData(), SchoolPage.class);
                        mSchoolPage.convertObjectList(receiveResponse.getData(), SchoolObject[].class);

                        // Appends rather than replaces, except that page 1 starts the list again.
                        if (mCurrentPage == 1) {
                            mSchoolObjects.clear();
                        }
                        mSchoolObjects.addAll(mSchoolPage.getObjects());
                        // Recording the page here lets a later failure step back. For example, if
                        // page 3 fails after page 2 loaded, mCurrentPage returns to 2, so the next
                        // pull-up asks for 3 again.
                        mLoadedPage = mCurrentPage;
                        mSchoolAdapter.notifyDataSetChanged();
                        showPointOnMap();
                    } else {
                        // The list is kept, so the next pull asks again for the page after it.
                        mCurrentPage = mLoadedPage;
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onMapLoaded() {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Clicking a different marker recenters on it at the current zoom. Returning false leaves
        // the map's default click handling in place.
        if (mAMap != null && marker != currentMarker) {
            jumpPoint(marker, false);
        }
        return false;
    }
}
