package com.calvotro.myschool;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.calvotro.myschool.activity.homepage.HomeActivity;
import com.calvotro.myschool.application.MSApplication;
import com.calvotro.myschool.utils.CheckDoubleClick;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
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
        return launchHome().get();
    }

    /**
     * As startHome, with the controller that can end the activity.
     */
    static ActivityController<HomeActivity> launchHome() throws Exception {
        StandIn.start();
        // The last tap outlives a test, while Robolectric sets the clock back for the next one.
        Field lastClick = CheckDoubleClick.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return home;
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
     * A pull whose request the stand-in answers with 404.
     */
    static void pullFailing(PullToRefreshListView list, PullToRefreshBase.Mode from) throws Exception {
        MSApplication.getWebServiceInstance().setWebServiceUrl(System.getProperty("myschool.server") + "/missing");
        try {
            pull(list, from);
        } finally {
            MSApplication.getWebServiceInstance().setWebServiceUrl(System.getProperty("myschool.server") + "/api/v1.0");
        }
    }

    /**
     * Failed pulls keep the rows and the page: after each, a footer pull gets the second page
     * once.
     */
    static void assertFailedPullsKeepRowsAndPage(PullToRefreshListView list, int rowsOfTwoPages) throws Exception {
        pullFailing(list, PullToRefreshBase.Mode.PULL_FROM_END);
        pull(list, PullToRefreshBase.Mode.PULL_FROM_END);
        assertEquals(rowsOfTwoPages, rows(list));

        pullFailing(list, PullToRefreshBase.Mode.PULL_FROM_START);
        pull(list, PullToRefreshBase.Mode.PULL_FROM_END);
        assertEquals(rowsOfTwoPages, rows(list));
    }

    /**
     * Chooses the given positions in a list page's three filter spinners, then taps search.
     */
    static void search(View page, int area, int type, int feature) {
        ((Spinner) page.findViewById(R.id.area_spinner)).setSelection(area);
        ((Spinner) page.findViewById(R.id.type_spinner)).setSelection(type);
        ((Spinner) page.findViewById(R.id.feature_spinner)).setSelection(feature);
        idle();
        tap(page.findViewById(R.id.search_button));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The names a two-to-a-row list shows, in order.
     */
    static List<String> names(PullToRefreshListView list, int name1Id, int area2Id, int name2Id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            View row = row(list, i);
            names.add(((TextView) row.findViewById(name1Id)).getText().toString());
            if (row.findViewById(area2Id).getVisibility() == View.VISIBLE) {
                names.add(((TextView) row.findViewById(name2Id)).getText().toString());
            }
        }
        return names;
    }

    /**
     * How many rows the list's adapter binds.
     */
    static int rows(PullToRefreshListView list) {
        ListView listView = list.getRefreshableView();
        return listView.getAdapter().getCount() - listView.getHeaderViewsCount()
                - listView.getFooterViewsCount();
    }

    /**
     * The markers of the map, seen from high enough above center to have all the seed's in view.
     */
    static List<Marker> markers(MapView map, LatLng center) {
        map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(center, 10));
        idle();
        return map.getMap().getMapScreenMarkers();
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
