/*
 * A fragment that shows institutions both as a paged pull-to-refresh list and as red markers on an
 * AMap map, with a top-right button that switches between the two views. The three spinners only
 * store filter objects in fields. The search button combines them into mFilters and reloads from
 * page 1. GetInstitutionTask fetches page mCurrentPage with mFilters in the background and passes
 * the result to mIReceiveResponse. That handler parses the page, adds its objects to
 * mInstitutionObjects, which both the adapter and the markers read, and then redraws the map.
 * Tapping a list item or a marker's info window opens InstitutionDetailActivity for that
 * institution.
 */
package com.calvotro.myschool.activity.institution;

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
import com.calvotro.myschool.adapter.InstitutionAdapter;
import com.calvotro.myschool.adapter.OnItemChildViewClickListener;
import com.calvotro.myschool.application.MSApplication;
import com.calvotro.myschool.control.StatusCode;
import com.calvotro.myschool.managers.httpmanager.HTTPRequestResponse;
import com.calvotro.myschool.managers.httpmanager.IReceiveResponse;
import com.calvotro.myschool.models.datamodel.request.BaseFilter;
import com.calvotro.myschool.models.datamodel.request.FeatureFilter;
import com.calvotro.myschool.models.datamodel.request.Filter;
import com.calvotro.myschool.models.datamodel.request.FilterOp;
import com.calvotro.myschool.models.datamodel.request.Filters;
import com.calvotro.myschool.models.datamodel.response.institution.InstitutionObject;
import com.calvotro.myschool.models.datamodel.response.institution.InstitutionPage;
import com.calvotro.myschool.task.BaseRequestTask;
import com.calvotro.myschool.utils.StringUtil;
import com.calvotro.myschool.widget.MyTopTitleView;

import java.util.ArrayList;
import java.util.List;

public class InstitutionListFragment extends BackHandledFragment implements
        OnItemChildViewClickListener<InstitutionObject>, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener,
        AMap.InfoWindowAdapter {

    /**
     * Bundle key under which showInstitutionDetail stores the chosen InstitutionObject as a
     * Serializable extra.
     */
    public static final String ARG_INSTITUTION = "institution";
    public static InstitutionListFragment getInstance() {
        return new InstitutionListFragment();
    }

    private MyTopTitleView mTopTitleView;
    private PullToRefreshListView mListView;
    private InstitutionAdapter mInstitutionAdapter;
    private InstitutionPage mInstitutionPage;
    private MapView mMapView;
    /**
     * True while the map is visible and the list hidden; the top-right button flips it.
     */
    private boolean mIsMapShowed = false;
    private AMap mAMap;
    /**
     * The marker the camera was last moved to by jumpPoint; onMarkerClick does not re-center on
     * it.
     */
    private Marker currentMarker;

    /**
     * While this is true, onBackPressed returns false. When it is false, the next back press sets
     * it true and returns true, so exactly one press is consumed.
     */
    private boolean hadIntercept = true;

    private int mInstitutionType;
    /**
     * Page number that the next GetInstitutionTask asks for. A value of 1 makes the response
     * replace the list instead of extending it.
     */
    private int mCurrentPage = 1;
    // The last page that arrived, 0 before any. A failed request goes back to it.
    private int mLoadedPage = 0;

    private Spinner mAreaSpinner;
    private Spinner mTypeSpinner;
    private Spinner mFeatureSpinner;
    private ImageButton mSearchButton;

    private Filter mAreaFilter;
    private Filter mTypeFilter;
    private FeatureFilter mFeatureFilter;
    private Filters mFilters;

    /**
     * Single list of every loaded institution, handed to the adapter and read by showPointOnMap.
     * It is emptied by a search, or when page 1 arrives.
     */
    private ArrayList<InstitutionObject> mInstitutionObjects = new ArrayList<>();

    /**
     * Receives each finished request from GetInstitutionTask.onPostExecute and dispatches on the
     * request ID. Only GET_INSTITUTION is handled; other IDs fall through and nothing happens.
     */
    private IReceiveResponse mIReceiveResponse = new IReceiveResponse() {
        @Override
        public void onReceive(HTTPRequestResponse receiveResponse) {
            switch (receiveResponse.getRequestID()) {
                case GET_INSTITUTION:
                    // Stops the pull-to-refresh indicator before the status is checked, so it also
                    // stops on a failed or empty response.
                    mListView.onRefreshComplete();
                    if(receiveResponse.getStatusCode() == StatusCode.OK
                            && !StringUtil.isEmpty(receiveResponse.getData())){
                        // Each response replaces mInstitutionPage, but its objects are appended to
                        // mInstitutionObjects, so the list and map hold every page loaded since
                        // page 1 last arrived.
                        mInstitutionPage = new Gson().fromJson(receiveResponse.getData(), InstitutionPage.class);
                        mInstitutionPage.convertObjectList(receiveResponse.getData(), InstitutionObject[].class);

                        // For example, a pull from the start sets mCurrentPage to 1, so old rows
                        // are dropped and page 1 refills the list. A pull from the end after page
                        // 1 asks for page 2, whose rows are appended after the existing ones.
                        if(mCurrentPage == 1){
                            mInstitutionObjects.clear();
                        }
                        mInstitutionObjects.addAll(mInstitutionPage.getObjects());
                        mLoadedPage = mCurrentPage;
                        mInstitutionAdapter.notifyDataSetChanged();
                        // Markers are rebuilt from the whole accumulated list, not just the new
                        // page.
                        showPointOnMap();
                    }else{
                        // The list is kept, so the next pull asks again for the page after it.
                        mCurrentPage = mLoadedPage;
                    }
                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is inherited from BackHandledFragment and set here to name this class.
        TAG = "MySchool_" + InstitutionListFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_institution_list, container, false);
        mTopTitleView = (MyTopTitleView)view.findViewById(R.id.institution_list_top_title);
        // The site_white icon is shown while the list is visible and the menu icon while the map
        // is visible; the click handler keeps them in step with mIsMapShowed.
        mTopTitleView.setRightButtonBackgroundImage(R.mipmap.site_white);
        mListView = (PullToRefreshListView)view.findViewById(R.id.listView);
        mAreaSpinner = (Spinner)view.findViewById(R.id.area_spinner);
        mTypeSpinner = (Spinner)view.findViewById(R.id.type_spinner);
        mFeatureSpinner = (Spinner)view.findViewById(R.id.feature_spinner);
        mSearchButton = (ImageButton)view.findViewById(R.id.search_button);
        mMapView = (MapView)view.findViewById(R.id.map_view);
        // The MapView gets onCreate before initMap fetches its AMap. onResume, onPause and
        // onDestroy below forward the rest of the lifecycle to it.
        mMapView.onCreate(savedInstanceState);

        initMap();

        mTopTitleView.setTopRightButtonOnClickListener(new MyTopTitleView.TopRightButtonOnClickListener() {
            @Override
            public void OnRightButtonClick() {
                // Both views stay in the layout; only their visibility swaps, so the list and the
                // markers keep their data across toggles.
                if(mIsMapShowed){
                    mListView.setVisibility(View.VISIBLE);
                    mMapView.setVisibility(View.INVISIBLE);
                    mTopTitleView.setRightButtonBackgroundImage(R.mipmap.site_white);
                }else{
                    mListView.setVisibility(View.INVISIBLE);
                    mMapView.setVisibility(View.VISIBLE);
                    mTopTitleView.setRightButtonBackgroundImage(R.mipmap.menu);
                }
                mIsMapShowed = !mIsMapShowed ;
            }
        });

        mAreaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 means no area filter. Any other position is sent as the area_id
                // value, so the third entry (position 2) yields area_id eq "2".
                if(position > 0){
                    mAreaFilter = new Filter();
                    mAreaFilter.setName("area_id");
                    mAreaFilter.setFilterOp(FilterOp.eq);
                    mAreaFilter.setValue(position + "");
                }else{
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
                // Same mapping as the area spinner: position 0 clears the filter, and position n
                // becomes institutiontype_id eq "n".
                if(position > 0){
                    mTypeFilter = new Filter();
                    mTypeFilter.setName("institutiontype_id");
                    mTypeFilter.setFilterOp(FilterOp.eq);
                    mTypeFilter.setValue(position + "");
                }else{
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
                // Builds a nested filter: institutionfeatures with op any, wrapping feature_id eq
                // "n". For example, position 1 matches institutions that have feature 1.
                if(position > 0){
                    mFeatureFilter = new FeatureFilter();
                    mFeatureFilter.setName("institutionfeatures");
                    mFeatureFilter.setFilterOp(FilterOp.any);

                    Filter filter = new Filter();
                    filter.setName("feature_id");
                    filter.setFilterOp(FilterOp.eq);
                    filter.setValue(position + "");
                    mFeatureFilter.setValue(filter);
                }else{
                    mFeatureFilter = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Selections take effect only here. For instance, with area position 2 and feature
        // position 1 chosen, mFilters holds those two filters in that order and the type filter is
        // left out.
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean haveFilter = false;
                ArrayList<BaseFilter> baseFilters = new ArrayList<>();

                if(mAreaFilter != null){
                    haveFilter = true;
                    baseFilters.add(mAreaFilter);
                }

                if(mTypeFilter != null){
                    haveFilter = true;
                    baseFilters.add(mTypeFilter);
                }

                if(mFeatureFilter != null){
                    haveFilter = true;
                    baseFilters.add(mFeatureFilter);
                }

                if(haveFilter){
                    mFilters = new Filters();
                    mFilters.setFilters(baseFilters);
                }else{
                    // With no spinner set, mFilters is null, which getInstitutions receives as an
                    // unfiltered request.
                    mFilters = null;
                }
                //点击搜索按钮后，清空数据列表
                mCurrentPage = 1;
                // Resets the fallback page, so if this search fails mCurrentPage drops to 0 and
                // the next pull from the end asks for page 1.
                mLoadedPage = 0;
                mInstitutionObjects.clear();
                mInstitutionAdapter.notifyDataSetChanged();
                new GetInstitutionTask().execute();
                showLoadingDialog();
            }
        });

        return view;
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The null check means the AMap is fetched and its listeners registered only once per
        // fragment instance.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The fragment itself is the map-loaded, marker-click, info-window-click listener and the
        // info-window adapter.
        mAMap.setOnMapLoadedListener(this);
        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnInfoWindowClickListener(this);
        mAMap.setInfoWindowAdapter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // BOTH enables pulling from the start, which reloads page 1, and pulling from the end,
        // which loads the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mInstitutionAdapter = new InstitutionAdapter(getActivity(), this);
        mListView.setAdapter(mInstitutionAdapter);
        // The adapter is given mInstitutionObjects; the response handler and the search button
        // change that list and then call notifyDataSetChanged.
        mInstitutionAdapter.setData(mInstitutionObjects);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Any mode other than pull-from-start counts as loading more. For example, with
                // mCurrentPage at 3, pulling from the end requests page 4.
                if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
                    mCurrentPage = 1;
                }else{
                    mCurrentPage ++;
                }

                //获取机构数据
                new GetInstitutionTask().execute();
            }
        });

        //获取机构数据
        new GetInstitutionTask().execute();
        // The loading dialog is shown only for this first load and for searches, not for pull
        // refreshes; onPostExecute dismisses it.
        showLoadingDialog();
    }

    /**
     * 配置好数据后就在地图上显示点信息。
     */
    private void showPointOnMap() {
        // Removes every text label and marker before they are all redrawn from
        // mInstitutionObjects, so earlier pages are not drawn twice.
        mAMap.clear();

        if(mInstitutionObjects.size() != 0){
            List<Marker> markers = new ArrayList<Marker>();

            for(int i = 0; i < mInstitutionObjects.size(); i ++){
                InstitutionObject institutionObject = mInstitutionObjects.get(i);
                LatLng point = new LatLng(institutionObject.getLatitude(), institutionObject.getLongitude());
                // Each institution gets a red name label at its coordinates, drawn in addition to
                // its marker.
                TextOptions textOptions = new TextOptions()
                        .position(point)
                        .text(institutionObject.getName())
                        .fontColor(Color.RED)
                        .fontSize(30)
                        .align(3, 6)
                        .zIndex(1.f)
                        .typeface(Typeface.DEFAULT);
                mAMap.addText(textOptions);

                MarkerOptions options = new MarkerOptions()
                        .position(point)
                        .title("text")
                        .icon(BitmapDescriptorFactory
                                .defaultMarker(BitmapDescriptorFactory.HUE_RED));
                Marker marker = mAMap.addMarker(options);
                // Attaching the institution to the marker lets render and onInfoWindowClick cast
                // getObject back to an InstitutionObject.
                marker.setObject(institutionObject);
                markers.add(marker);
            }

            // With three or more markers the camera goes to the first one; with one or two it goes
            // to the last. For example, two markers focus on the second.
            if(markers.size() > 2){//大于2个点，跳到第一个点
                jumpPoint(markers.get(0), true);
            }else{//否则跳到最后一个点
                jumpPoint(markers.get(markers.size() - 1), true);
            }
        }
    }

    /**
     * With zoomAdjust true, the camera moves to the marker using a fixed CameraPosition at zoom
     * 13. With false, it re-centers on the marker and keeps the current zoom level.
     */
    public void jumpPoint(final Marker marker, boolean zoomAdjust) {
        currentMarker = marker;

        if (zoomAdjust) {
            CameraPosition cp = new CameraPosition(marker.getPosition(),
                    13f, 0, 30);
            mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));

        } else {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), mAMap.getCameraPosition().zoom));
        }
    }

    @Override
    public boolean onBackPressed() {
        //返回为 true 代表 Fragment 处理了事件
        boolean isKill;
        if (hadIntercept) {
            isKill = false;
        } else {
            hadIntercept = true;
            isKill = true;
        }
        return isKill;
    }

    @Override
    public void onItemChildViewClick(View childView, final InstitutionObject item) {
        showInstitutionDetail(item);
    }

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

    //InfoWindowAdapter===================================
    /**-----------------------------------------------
     * AMap.InfoWindowAdapter接口方法,自定义infowWindow窗口
     * 在每次需要重绘infoWindow时,该方法都会被调用
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated and filled on every call. getInfoContents below builds the same
        // view the same way.
        View view = getActivity().getLayoutInflater().inflate(R.layout.map_institution_info_window, null);
        render(marker, view);
        return view;
    }

    /**
     * 监听点击infowindow窗口事件回调
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // The cast relies on showPointOnMap having attached an InstitutionObject to every marker.
        showInstitutionDetail((InstitutionObject) marker.getObject());
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.map_institution_info_window, null);
        render(marker, view);
        return view;
    }
    /**-----------------------------------------------
     * 渲染infowindow冒泡
     */
    public void render(Marker marker, View view) {
        ImageView infoShowImage = (ImageView) view.findViewById(R.id.map_institution_image);
        TextView infoNameText = (TextView)view.findViewById(R.id.map_institution_name_text);
        TextView infoAddressText = (TextView)view.findViewById(R.id.map_institution_address_text);
        TextView infoTelephoneText = (TextView)view.findViewById(R.id.map_institution_telephone_text);

        InstitutionObject institutionObject = (InstitutionObject)marker.getObject();
        if(institutionObject.getInstitutionImages() != null
                && institutionObject.getInstitutionImages().size() > 0){
            // Shows only the first of the institution's images. With a null or empty image list,
            // the default school picture is used instead.
            mImageLoader.displayImage(institutionObject.getInstitutionImages().get(0).getFile(), infoShowImage, mImageOption, imageFitXYLoadingListener);
        }else{
            infoShowImage.setImageResource(R.mipmap.school_institution_default);
        }

        infoNameText.setText(institutionObject.getName());
        infoAddressText.setText(institutionObject.getAddress());
        infoTelephoneText.setText(institutionObject.getTelephone());
    }

    /**-----------------------------------------------
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
    }

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Clicking the marker the camera is already on leaves the camera alone. Returning false
        // keeps AMap's default click handling, such as opening the info window.
        if (mAMap != null && marker != currentMarker) {
            jumpPoint(marker, false);
        }
        return false;
    }
    //InfoWindowAdapter end===================================


    private void showInstitutionDetail(InstitutionObject item){
        // Shared by list-item clicks and info-window clicks, so both open the same detail screen.
        Intent intent = new Intent(getActivity(), InstitutionDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_INSTITUTION, item);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public class GetInstitutionTask extends BaseRequestTask {

        @Override
        protected HTTPRequestResponse doInBackground(Object... params) {
            // mCurrentPage and mFilters are read when this runs, not when the task is created, so
            // the values set just before execute() are the ones used.
            return MSApplication.getWebServiceInstance().getInstitutions(mCurrentPage, mFilters);
        }

        @Override
        protected void onPostExecute(HTTPRequestResponse responseResult) {
            // The dialog is dismissed before the handler runs, whether or not the request
            // succeeded.
            dismissLoadingDialog();

            if(mIReceiveResponse != null)
                mIReceiveResponse.onReceive(responseResult);

            super.onPostExecute(responseResult);
        }
    }
}
