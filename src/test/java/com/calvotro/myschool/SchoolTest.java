/*
 * Checks the school list stacked over the School tab by tapping the kindergarten image. It covers
 * paging two schools to a row, reloading from page one, and search. It also covers the list and
 * map switch with its button icon and marker info windows, the detail screen, and a failed pull.
 * openSchoolList runs before each test and keeps the fragment and its list view in fields. Here
 * the fragment tag is the class's simple name.
 */
package com.calvotro.myschool;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.calvotro.myschool.activity.homepage.HomeActivity;
import com.calvotro.myschool.activity.school.SchoolDetailActivity;
import com.calvotro.myschool.activity.school.SchoolListFragment;
import com.calvotro.myschool.models.datamodel.response.school.SchoolObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static com.calvotro.myschool.Screens.idle;
import static com.calvotro.myschool.Screens.pull;
import static com.calvotro.myschool.Screens.pullFailing;
import static com.calvotro.myschool.Screens.row;
import static com.calvotro.myschool.Screens.tap;
import static com.calvotro.myschool.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchoolTest {

    private HomeActivity mActivity;
    private SchoolListFragment mList;
    private PullToRefreshListView mListView;

    /**
     * Job 4: tapping the kindergarten image stacks the school list over the School tab.
     */
    @Before
    public void openSchoolList() throws Exception {
        mActivity = Screens.startHome();
        // The tap must leave exactly one back-stack entry, so back can pop the list and return to
        // the tab.
        tap(mActivity.findViewById(R.id.learn_kindergarten_image));

        assertEquals(1, mActivity.getSupportFragmentManager().getBackStackEntryCount());
        mList = (SchoolListFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag(SchoolListFragment.class.getSimpleName());
        assertTrue(mList.isVisible());
        mListView = mList.getView().findViewById(R.id.listView);
    }

    private List<String> shownNames() {
        // Three view ids per row: the first school's name, the second school's cell and the second
        // name, so both halves of each row are read.
        return Screens.names(mListView, R.id.school1_name_text, R.id.school2_item_area, R.id.school2_name_text);
    }

    @Test
    public void listPagesTwoToARowAndReloads() throws Exception {
        assertEquals(10, shownNames().size());
        assertEquals("Sunshine Kindergarten", shownNames().get(0));
        assertEquals("Little Stars Kindergarten", shownNames().get(1));

        // A pull from the end appends four schools, 10 + 4 = 14.
        pull(mListView, Mode.PULL_FROM_END);
        assertEquals(14, shownNames().size());
        assertEquals("Lakeside Primary School", shownNames().get(13));

        // After the reload to ten, the pull indicator must also be cleared; a list left refreshing
        // fails here.
        pull(mListView, Mode.PULL_FROM_START);
        assertEquals(10, shownNames().size());
        assertFalse(mListView.isRefreshing());
    }

    @Test
    public void searchKeepsTheSchoolsThatMatchAreaTypeAndFeature() {
        // Area 1, type 1 and feature 2 leave two kindergartens, in list order.
        Screens.search(mList.getView(), 1, 1, 2);

        assertEquals(List.of("Sunshine Kindergarten", "Rainbow Kindergarten"), shownNames());
    }

    @Test
    public void titleButtonSwapsListAndMapWhoseMarkersOpenTheDetail() {
        View view = mList.getView();
        MapView map = view.findViewById(R.id.map_view);
        // The right title button flips to the map; the list is hidden with INVISIBLE, not GONE.
        tap(view.findViewById(R.id.top_title_right_button));

        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(View.INVISIBLE, mListView.getVisibility());
        // In map mode the button's background must come from the menu image, checked through the
        // resource it was created from.
        assertEquals(R.mipmap.menu, shadowOf(view.findViewById(R.id.top_title_right_button)
                .getBackground()).getCreatedFromResId());
        List<Marker> markers = Screens.markers(map, new LatLng(31.23, 121.43));
        Set<Integer> schoolIds = new TreeSet<>();
        for (Marker each : markers) {
            schoolIds.add(((SchoolObject) each.getObject()).getId());
        }
        // Ten markers with ten distinct ids mean one marker per school on the first page.
        assertEquals(10, markers.size());
        assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), schoolIds);
        Marker marker = markers.get(3);
        SchoolObject school = (SchoolObject) marker.getObject();
        // The info window built for the marker must show that school's name and address.
        View window = mList.getInfoWindow(marker);
        assertEquals(school.getName(), text(window, R.id.map_school_name_text));
        assertEquals(school.getAddress(), text(window, R.id.map_school_address_text));

        mList.onInfoWindowClick(marker);
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(SchoolDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(school.getId(), ((SchoolObject) intent.getSerializableExtra(SchoolListFragment.ARG_SCHOOL)).getId());

        // A second tap on the same button switches back: list visible, map invisible.
        tap(view.findViewById(R.id.top_title_right_button));
        assertEquals(View.VISIBLE, mListView.getVisibility());
        assertEquals(View.INVISIBLE, map.getVisibility());
    }

    @Test
    public void tappingASchoolOpensItsDetail() {
        // Row 0's second cell is the second school, the same one as shownNames().get(1).
        tap(row(mListView, 0).findViewById(R.id.school2_item_area));
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        SchoolDetailActivity detail = Robolectric.buildActivity(SchoolDetailActivity.class, intent).setup().get();

        assertEquals("Little Stars Kindergarten", text(detail, R.id.school_name_text));
        assertEquals("www.school2.example.org", text(detail, R.id.school_website_text));
        assertEquals("24 Oak Avenue", text(detail, R.id.school_address_text));
        assertEquals("26 principals and teachers, most with ten years in class.",
                text(detail, R.id.principals_teachers_text));
        assertEquals("3500 per term.", text(detail, R.id.tuition_standard_text));
        assertEquals("Known for its arts.", text(detail, R.id.teaching_characteristics_text));
        assertEquals("Choir, chess and football after class.",
                text(detail, R.id.extracurricular_activities_text));
        Gallery gallery = detail.findViewById(R.id.img_gallery);
        assertEquals(2, gallery.getAdapter().getCount());
        // Of the two images only the first is checked by address.
        assertEquals("http://127.0.0.1:18080/bd/web/files/school_a.png", gallery.getAdapter().getItem(0));
    }

    @Test
    public void failedAnswerStopsThePullAndKeepsTheListAndItsPage() throws Exception {
        List<String> before = shownNames();
        // A failed pull from the end must stop the indicator and leave the names exactly as
        // before, with nothing appended or cleared.
        pullFailing(mListView, Mode.PULL_FROM_END);

        assertFalse(mListView.isRefreshing());
        assertEquals(before, shownNames());
        // The shared check then runs with the value 7.
        Screens.assertFailedPullsKeepRowsAndPage(mListView, 7);
    }
}
