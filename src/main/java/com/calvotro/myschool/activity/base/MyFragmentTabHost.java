/*
 * Keeps one fragment per tab in a single container: selecting a tab detaches the previous tab's
 * fragment and attaches the new one, creating it by class name on first use. setup must run before
 * addTab, because tab content and transactions use the stored context and fragment manager. mTabs
 * and mLastTab are the shared state; onAttachedToWindow rebuilds them from fragments already in
 * the manager, and tab changes only touch fragments while the view is attached.
 */
package com.calvotro.myschool.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * A TabHost whose tabs are fragments shown in one container: the selected tab's fragment is
 * attached there and the others are detached. Its tabs can be cleared and added again, and
 * onAttachedToWindow can be called again to show the selected tab's fragment after that.
 */
public class MyFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final ArrayList<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnTabChangeListener mOnTabChangeListener;
    /**
     * The tab whose fragment is attached now; null before the first selection and after clearTabs.
     */
    private TabInfo mLastTab;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; onTabChanged only switches
     * fragments while it is set.
     */
    private boolean mAttached;

    private static final class TabInfo {
        private final String tag;
        private final Class<?> clss;
        private final Bundle args;
        private Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * The tab content of a fragment tab is an empty view; the fragment goes to the container.
     */
    private static class EmptyTabFactory implements TabContentFactory {
        private final Context mContext;

        EmptyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View view = new View(mContext);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        }
    }

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        super.setOnTabChangedListener(this);
    }

    /**
     * Stores the outside listener instead of replacing the host's own, so fragment switching keeps
     * working and the outside listener is called after it.
     */
    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        mOnTabChangeListener = listener;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new EmptyTabFactory(mContext));
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        mTabs.add(info);
        addTab(tabSpec);
    }

    /**
     * Removes every tab and the fragments they showed.
     */
    public void clearTabs() {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (TabInfo tab : mTabs) {
            if (tab.fragment != null) {
                ft.remove(tab.fragment);
            }
        }
        ft.commit();
        // Runs the removals now, so a later findFragmentByTag in onAttachedToWindow no longer
        // finds them; mLastTab is reset so no removed fragment is detached again.
        mFragmentManager.executePendingTransactions();
        mTabs.clear();
        mLastTab = null;
        clearAllTabs();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies pending adds first so findFragmentByTag sees fragments that were already
        // committed.
        mFragmentManager.executePendingTransactions();
        String currentTag = getCurrentTabTag();
        FragmentTransaction ft = null;
        // Fragments already in the manager are taken over; only the current tab's stays attached.
        for (TabInfo tab : mTabs) {
            tab.fragment = mFragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null && !tab.fragment.isDetached()) {
                if (tab.tag.equals(currentTag)) {
                    mLastTab = tab;
                } else {
                    if (ft == null) {
                        ft = mFragmentManager.beginTransaction();
                    }
                    ft.detach(tab.fragment);
                }
            }
        }
        mAttached = true;
        // When the current tab's fragment was found above, mLastTab already matches and only the
        // detaches go out; on a first attach the fragment is created and added in this same
        // transaction.
        ft = doTabChanged(currentTag, ft);
        if (ft != null) {
            ft.commit();
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (mAttached) {
            // While detached no transaction is made, yet the listener still hears the change;
            // onAttachedToWindow later shows whichever tab is current. This commit is not executed
            // right away.
            FragmentTransaction ft = doTabChanged(tabId, null);
            if (ft != null) {
                ft.commit();
            }
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }

    private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
        TabInfo newTab = null;
        // No break: with duplicate tags the last match wins.
        for (TabInfo tab : mTabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        // An unknown tag or the already shown tab changes nothing and hands back the caller's
        // transaction, which may be null.
        if (newTab == null || mLastTab == newTab) {
            return ft;
        }
        if (ft == null) {
            ft = mFragmentManager.beginTransaction();
        }
        if (mLastTab != null && mLastTab.fragment != null) {
            ft.detach(mLastTab.fragment);
        }
        if (newTab.fragment == null) {
            // Example: with tabs school and me and school shown, selecting me for the first time
            // detaches school's fragment and adds a new me fragment under the tag me.
            newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
            ft.add(mContainerId, newTab.fragment, newTab.tag);
        } else {
            ft.attach(newTab.fragment);
        }
        mLastTab = newTab;
        return ft;
    }
}
