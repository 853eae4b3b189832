/*
 * Hosts the main screen as a five-tab host whose tabs come from three parallel arrays sharing one
 * index, with SCHOOL through ME naming those positions. onCreate starts the push service,
 * registers a receiver for the user-register broadcast, and builds the tabs. When that broadcast
 * arrives, the tabs are rebuilt so the last tab shows ShowMyInfoFragment if the current user ID is
 * positive, and then ME is selected. Back presses and tab changes follow one rule: the fragment
 * last passed to setSelectedFragment may consume the event, otherwise one back-stack entry is
 * popped.
 */
package com.calvotro.myschool.activity.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.baidu.android.pushservice.PushManager;
import com.calvotro.myschool.R;
import com.calvotro.myschool.activity.base.BackHandledFragment;
import com.calvotro.myschool.activity.base.BackHandledInterface;
import com.calvotro.myschool.activity.base.BaseFragmentActivity;
import com.calvotro.myschool.activity.base.MyFragmentTabHost;
import com.calvotro.myschool.activity.bulletin.BulletinFragment;
import com.calvotro.myschool.activity.event.EventFragment;
import com.calvotro.myschool.activity.institution.InstitutionFragment;
import com.calvotro.myschool.activity.me.MyInfoFragment;
import com.calvotro.myschool.activity.me.ShowMyInfoFragment;
import com.calvotro.myschool.activity.school.SchoolFragment;
import com.calvotro.myschool.managers.pushmanager.BDPushUtil;
import com.calvotro.myschool.models.datamodel.CurrentUser;

public class HomeActivity extends BaseFragmentActivity implements BackHandledInterface{

    /**
     * Tab positions for switchTab; they match the order of mFragmentArray, mImageViewIdArray and
     * mFragmentTag, so reordering one array means reordering the others and these constants.
     */
    public static final int SCHOOL = 0;
    public static final int INSTITUTION = 1;
    public static final int EVENT = 2;
    public static final int BULLETIN = 3;
    public static final int ME = 4;

    private Class[] mFragmentArray = {SchoolFragment.class,
            InstitutionFragment.class,
            EventFragment.class,
            BulletinFragment.class,
            MyInfoFragment.class};

    private int[] mImageViewIdArray = {R.drawable.school_selector,
            R.drawable.institution_selector,
            R.drawable.event_selector,
            R.drawable.bulletin_selector,
            R.drawable.me_selector};

    private String[] mFragmentTag = {"school", "institution", "event", "bulletin", "me"};
    /**
     * Tag given to the last tab instead of "me" when a user ID is positive, so the logged-in
     * variant gets its own tab ID.
     */
    private String mMyInfoFragmentTag = "myInfo";

    private LayoutInflater mLayoutInflater;
    private MyFragmentTabHost mTabHost;
    private UserRegisterReceiver mUserRegisterReceiver;

    /**
     * Set by fragments through setSelectedFragment; while null, back presses and tab changes go
     * straight to the back stack.
     */
    private BackHandledFragment mBackHandledFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        TAG = "MySchool_HomeActivity";

        initBaiduPushWithApiKey();

        mUserRegisterReceiver = new UserRegisterReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UserRegisterReceiver.USER_REGISTER_ACTION);
        // Registered for the activity's lifetime and unregistered in onDestroy.
        registerReceiver(mUserRegisterReceiver, intentFilter);

        mLayoutInflater = LayoutInflater.from(this);
        mTabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before initView, because addTab needs the fragment manager and the
        // R.id.real_tab_content container that tab fragments are placed in.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.real_tab_content);
        initView();
    }

    private void initView() {
        TabHost.TabSpec tabSpec;
        for (int i = 0; i < mFragmentArray.length;  i++) {
            // Only the last index (4, ME) is swapped: a user ID above zero gives
            // ShowMyInfoFragment under "myInfo", while zero or less keeps MyInfoFragment under
            // "me"; the icon is still taken from index i either way.
            if (i == mFragmentArray.length - 1 && CurrentUser.shareInstance().getUserID() > 0) {
                tabSpec = mTabHost.newTabSpec(mMyInfoFragmentTag)
                        .setIndicator(getTabItemView(i));
                mTabHost.addTab(tabSpec, ShowMyInfoFragment.class, null);
            } else {
                tabSpec = mTabHost.newTabSpec(mFragmentTag[i])
                        .setIndicator(getTabItemView(i));
                mTabHost.addTab(tabSpec, mFragmentArray[i], null);
            }
        }
        mTabHost.setOnTabChangedListener(mOnTabChangeListener);
    }

    private View getTabItemView(int index) {
        // Inflated with no parent, so each tab gets a fresh standalone indicator view.
        View view = mLayoutInflater.inflate(R.layout.tab_item, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.tab_image);
        imageView.setBackgroundResource(mImageViewIdArray[index]);

        return view;
    }

    public void switchTab(int index) {
        mTabHost.setCurrentTab(index);
    }

    private TabHost.OnTabChangeListener mOnTabChangeListener = new TabHost.OnTabChangeListener(){
        @Override
        public void onTabChanged(String tabId) {
            // On a tab switch, a selected fragment that returns true from onBackPressed stops the
            // pop; otherwise exactly one entry is popped, so with two stacked entries one remains
            // under the new tab.
            if(mBackHandledFragment == null || !mBackHandledFragment.onBackPressed()) {
                if(getSupportFragmentManager().getBackStackEntryCount() != 0) {
                    getSupportFragmentManager().popBackStack();
                }
            }
        }
    };

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandledFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // If no fragment handles the press and the back stack is empty, the inherited back
        // handling runs; otherwise only the top entry is popped.
        if(mBackHandledFragment == null || !mBackHandledFragment.onBackPressed()) {
            if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mUserRegisterReceiver);
    }


    private void initBaiduPushWithApiKey() {
        // Starts push work on the application context with the value BDPushUtil.getMetaValue
        // returns for "api_key"; this runs on every onCreate.
        PushManager.startWork(getApplicationContext(),
                0,
                BDPushUtil.getMetaValue(HomeActivity.this, "api_key"));
    }

    public class UserRegisterReceiver extends BroadcastReceiver{

        /**
         * Action a sender must broadcast for onReceive to run; it matches the filter built in
         * onCreate.
         */
        public static final String USER_REGISTER_ACTION = "user_register_action";
        @Override
        public void onReceive(Context context, Intent intent) {
            // Tabs are cleared first so initView doesn't append a second set; onAttachedToWindow
            // is then called by hand, and index 4 (ME) is selected.
            mTabHost.clearTabs();
            initView();
            mTabHost.onAttachedToWindow();
            switchTab(HomeActivity.ME);
        }
    }

}
