/*
 * Lists bulletins page by page in a pull-to-refresh list, and shows the first image of up to four
 * leading rows in a gallery above it. onCreate builds a filter that orders by id descending, and
 * onViewCreated wires the adapters and starts loading page 1. Each load runs GetBulletinTask,
 * which fetches currentPage and passes the response to mIReceiveResponse. That handler replaces or
 * appends the rows, records loadedPage and rebuilds the gallery lists. Tapping a row or a gallery
 * image opens BulletinDetailActivity with that bulletin.
 */
package com.calvotro.myschool.activity.bulletin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calvotro.myschool.R;
import com.calvotro.myschool.activity.base.BaseFragment;
import com.calvotro.myschool.adapter.BulletinAdapter;
import com.calvotro.myschool.adapter.ImgGalleryAdapter;
import com.calvotro.myschool.adapter.OnItemChildViewClickListener;
import com.calvotro.myschool.application.MSApplication;
import com.calvotro.myschool.control.StatusCode;
import com.calvotro.myschool.managers.httpmanager.HTTPRequestResponse;
import com.calvotro.myschool.managers.httpmanager.IReceiveResponse;
import com.calvotro.myschool.models.datamodel.request.BulletinFilter;
import com.calvotro.myschool.models.datamodel.response.bulletin.BulletinObject;
import com.calvotro.myschool.models.datamodel.response.bulletin.BulletinPage;
import com.calvotro.myschool.task.BaseRequestTask;
import com.calvotro.myschool.utils.StringUtil;
import com.calvotro.myschool.widget.MyTopTitleView;

import java.util.ArrayList;
import java.util.List;

public class BulletinFragment extends BaseFragment implements OnItemChildViewClickListener<BulletinObject>,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Extra key for the chosen bulletin; BulletinDetailActivity reads the same string in onStart.
     */
    public static final String ARG_BULLETIN = "bulletin";

    private MyTopTitleView mTopTitleView;
    private PullToRefreshListView mListView;
    private BulletinAdapter mBulletinAdapter;
    private Gallery mGallery;
    private ImgGalleryAdapter mGalleryAdapter;

    private BulletinFilter mBulletinFilter;
    /**
     * Page, starting at 1, that the next or running GetBulletinTask asks for; it is read in
     * doInBackground, not when the task is created.
     */
    private int currentPage = 1;
    /**
     * The last page that arrived, 0 before any. A failed request goes back to it.
     */
    private int loadedPage = 0;

    /**
     * Rows of all loaded pages in arrival order, given to mBulletinAdapter as its data.
     */
    private ArrayList<BulletinObject> mBulletinObjects = new ArrayList<BulletinObject>();
    /**
     * Parallel to mGalleryBulletins: entry i here is the first image file of entry i there, so a
     * gallery position maps straight to its bulletin.
     */
    private ArrayList<String> mGalleryUrlList = new ArrayList<String>();
    private ArrayList<BulletinObject> mGalleryBulletins = new ArrayList<BulletinObject>();

    public static BulletinFragment getInstance() {
        return new BulletinFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "MySchool_BulletinFragment";
        mBulletinFilter = new BulletinFilter();
        List<BulletinFilter.OrderRule> orderRules = new ArrayList<BulletinFilter.OrderRule>();
        // OrderRule is an inner class and needs an enclosing BulletinFilter instance; a separate
        // throwaway instance serves here, and the rule is then attached to mBulletinFilter.
        BulletinFilter.OrderRule orderRule = new BulletinFilter().new OrderRule();
        // Asks for rows ordered by id descending, so page 1 holds the highest ids.
        orderRule.setField("id");
        orderRule.setDirection("desc");
        orderRules.add(orderRule);
        mBulletinFilter.setOrderRules(orderRules);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bulletin, container, false);
        mTopTitleView = (MyTopTitleView) view.findViewById(R.id.knowledge_top_title);
        mTopTitleView.setTitle(R.string.home_fragment_title_knowledge);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        mGallery = (Gallery) view.findViewById(R.id.img_gallery);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // BOTH enables the header pull and the footer pull; onRefresh tells them apart by the
        // current mode.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mBulletinAdapter = new BulletinAdapter(getActivity(), this);
        mListView.setAdapter(mBulletinAdapter);
        mBulletinAdapter.setData(mBulletinObjects);

        mGalleryAdapter = new ImgGalleryAdapter(getActivity());
        mGalleryAdapter.setData(mGalleryUrlList);
        mGallery.setAdapter(mGalleryAdapter);

        // Only the gallery reports item clicks to this fragment. List rows report through
        // onItemChildViewClick instead.
        mGallery.setOnItemClickListener(this);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Header pull: restart at page 1, whose rows replace the loaded ones when they
                // arrive. Footer pull: ask for the next page and append it to the rows already
                // shown.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    currentPage = 1;
                }
                else {
                    // Example: with pages 1 and 2 loaded, a footer pull sets 3 and a header pull
                    // sets 1.
                    currentPage ++;
                }
                new GetBulletinTask().execute();
                showLoadingDialog();
            }
        });

        // mBulletinObjects outlives the view, so it is cleared and page 1 is loaded again.
        // Otherwise recreating the view would show earlier rows twice, or a later page alone.
        mBulletinObjects.clear();
        loadedPage = 0;
        currentPage = 1;
        new GetBulletinTask().execute();
        showLoadingDialog();
    }

    /**
     * Called by GetBulletinTask.onPostExecute with each response; only the GET_BULLETIN request is
     * handled.
     */
    private IReceiveResponse mIReceiveResponse = new IReceiveResponse() {
        @Override
        public void onReceive(HTTPRequestResponse receiveResponse) {
            switch (receiveResponse.getRequestID()) {
                case GET_BULLETIN:
                    // Ends the pull animation on success and on failure alike.
                    mListView.onRefreshComplete();
                    // Success needs both an OK status and non-empty data; any other response takes
                    // the rollback branch.
                    if (receiveResponse.getStatusCode() == StatusCode.OK && !StringUtil.isEmpty(receiveResponse.getData())) {
                        //Success
                        BulletinPage bulletinPage =
                                new Gson().fromJson(receiveResponse.getData(), BulletinPage.class);
                        bulletinPage.convertObjectList(receiveResponse.getData(), BulletinObject[].class);
                        // Page 1, from the first load or a header pull, replaces every row; any
                        // later page appends to them.
                        if (currentPage == 1) {
                            mBulletinObjects.clear();
                        }
                        mBulletinObjects.addAll(bulletinPage.getObjects());
                        // Set only on success, so a failure can roll currentPage back to it.
                        // Example: with pages 1 and 2 loaded, a footer pull asks for page 3 and
                        // fails, so currentPage returns to 2 and the next footer pull asks for 3
                        // again.
                        loadedPage = currentPage;
                        mBulletinAdapter.notifyDataSetChanged();

                        mGalleryUrlList.clear();
                        mGalleryBulletins.clear();
                        // Looks at no more than the first four rows and skips rows without images,
                        // so the gallery shows between 0 and 4 images. Example: if rows 0, 2 and 3
                        // have images, there are three entries and gallery position 1 maps to row
                        // 2.
                        for (int i = 0; i < 4 && mBulletinObjects.size() > i; i ++) {
                            if (mBulletinObjects.get(i).getBulletinImages() != null &&
                                    mBulletinObjects.get(i).getBulletinImages().size() > 0) {
                                //取第一张图
                                mGalleryUrlList.add(mBulletinObjects.get(i).getBulletinImages().get(0).getFile());
                                mGalleryBulletins.add(mBulletinObjects.get(i));
                            }
                        }
                        mGalleryAdapter.notifyDataSetChanged();
                    }
                    else {
                        // The list is kept, so the next pull asks again for the page after it.
                        currentPage = loadedPage;
                    }
                    break;
            }
        }
    };

    /**
     * Fetches currentPage with mBulletinFilter in doInBackground, then passes the result to
     * mIReceiveResponse.
     */
    public class GetBulletinTask extends BaseRequestTask {
        @Override
        protected HTTPRequestResponse doInBackground(Object... params) {
            return MSApplication.getWebServiceInstance()
                    .getBulletins(currentPage, mBulletinFilter);
        }

        @Override
        protected void onPostExecute(HTTPRequestResponse responseResult) {
            // Closes the loading dialog before the response is handled, whatever its outcome.
            dismissLoadingDialog();
            if (mIReceiveResponse != null) {
                mIReceiveResponse.onReceive(responseResult);
            }
            super.onPostExecute(responseResult);
        }
    }

    /**
     * Packs the bulletin as a Serializable under ARG_BULLETIN; the detail activity reads it back
     * in onStart.
     */
    private void showBulletinDetail(BulletinObject bulletinObject) {
        Intent intent = new Intent(getActivity(), BulletinDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_BULLETIN, bulletinObject);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onItemChildViewClick(View view, BulletinObject bulletinObject) {
        showBulletinDetail(bulletinObject);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Registered on the gallery. Bulletins without images have no place in it, so the tapped
        // position is looked up among the bulletins whose images it shows.
        BulletinObject bulletinObject = mGalleryBulletins.get(position);
        showBulletinDetail(bulletinObject);
    }

    /**
     * Selection events need no handling; these empty bodies only satisfy OnItemSelectedListener.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
