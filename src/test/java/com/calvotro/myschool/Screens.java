package com.calvotro.myschool;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calvotro.myschool.activity.homepage.HomeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as a person would: start the app against the stand-in, let the main looper
 * run, pull a list, tap.
 */
final class Screens {

    /**
     * Starts the stand-in and the app; requests then run as soon as they are made.
     */
    static HomeActivity startHome() throws Exception {
        StandIn.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets more than the double-click window pass, then taps.
     */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    /**
     * A pull released from the header (PULL_FROM_START) or the footer (PULL_FROM_END), as the
     * list's touch handling ends one.
     */
    static void pull(PullToRefreshListView list, PullToRefreshBase.Mode from) throws Exception {
        Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
        mode.setAccessible(true);
        mode.set(list, from);
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        list.setRefreshing(false);
        ((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(list)).onRefresh(list);
        idle();
    }

    /**
     * Row position of the list as its adapter binds it.
     */
    static View row(PullToRefreshListView list, int position) {
        ListView listView = list.getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        return adapter.getView(position + listView.getHeaderViewsCount(), null, listView);
    }
}
