/*
 * Checks the institution list that opens over the Institution tab when an age category image is
 * tapped. It covers paging two institutions to a row, reloading from the first page, and search by
 * area, type and feature. It also covers the switch between list and map with markers that open
 * the detail, and the detail screen itself. openInstitutionList runs before each test, asserts
 * that the list is stacked and visible, and keeps the fragment and its list view in fields.
 */
package com.calvotro.myschool;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.calvotro.myschool.activity.homepage.HomeActivity;
import com.calvotro.myschool.activity.institution.InstitutionDetailActivity;
import com.calvotro.myschool.activity.institution.InstitutionListFragment;
import com.calvotro.myschool.models.datamodel.response.institution.InstitutionObject;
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
import static com.calvotro.myschool.Screens.row;
import static com.calvotro.myschool.Screens.tap;
import static com.calvotro.myschool.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstitutionTest {

    private HomeActivity mActivity;
    private InstitutionListFragment mList;
    private PullToRefreshListView mListView;

    /**
     * Job 9: tapping an age category stacks the institution list over the Institution tab.
     */
    @Before
    public void openInstitutionList() throws Exception {
        mActivity = Screens.startHome();
        mActivity.switchTab(HomeActivity.INSTITUTION);
        idle();
        // The assert below needs exactly one back-stack entry, so the list is stacked over the tab
        // rather than replacing it.
        tap(mActivity.findViewById(R.id.institution_3_6_image));

        assertEquals(1, mActivity.getSupportFragmentManager().getBackStackEntryCount());
        // The fragment is found under the tag "SchoolListFragment" although its class is
        // InstitutionListFragment; the lookup depends on that tag.
        mList = (InstitutionListFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag("SchoolListFragment");
        assertTrue(mList.isVisible());
        mListView = mList.getView().findViewById(R.id.listView);
    }

    /**
     * Each row holds up to two institutions, so three view ids go to Screens.names: the first
     * cell's name, the second cell's area and the second cell's name.
     */
    private List<String> shownNames() {
        return Screens.names(mListView, R.id.institution1_name_text, R.id.institution2_item_area,
                R.id.institution2_name_text);
    }

    @Test
    public void listPagesTwoToARowAndReloads() throws Exception {
        assertEquals(10, shownNames().size());
        assertEquals("Tiny Tunes Music House", shownNames().get(1));

        // A pull from the end appends three institutions, 10 + 3 = 13.
        pull(mListView, Mode.PULL_FROM_END);
        assertEquals(13, shownNames().size());
        assertEquals("Youth Football Academy", shownNames().get(12));

        // A pull from the start reloads page one, dropping back to ten.
        pull(mListView, Mode.PULL_FROM_START);
        assertEquals(10, shownNames().size());
    }

    @Test
    public void failedAnswerKeepsTheListAndItsPage() throws Exception {
        // 7 is the value handed to the shared failed-pull check, as in SchoolTest.
        Screens.assertFailedPullsKeepRowsAndPage(mListView, 7);
    }

    @Test
    public void searchKeepsTheInstitutionsThatMatchAreaTypeAndFeature() {
        // The three numbers are the search choices for area, type and feature in that order; only
        // two institutions are expected to match.
        Screens.search(mList.getView(), 1, 5, 4);

        assertEquals(List.of("Robotics Workshop", "Chess and Go Club"), shownNames());
    }

    @Test
    public void titleButtonSwapsListAndMapWhoseMarkersOpenTheDetail() {
        View view = mList.getView();
        MapView map = view.findViewById(R.id.map_view);
        // The right title button flips the page to the map; the list is hidden with INVISIBLE, not
        // GONE.
        tap(view.findViewById(R.id.top_title_right_button));

        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(View.INVISIBLE, mListView.getVisibility());
        // Markers are gathered from the map around this point, one per institution on the first
        // page.
        List<Marker> markers = Screens.markers(map, new LatLng(31.25, 121.47));
        // A set of ten distinct ids together with ten markers shows there is exactly one marker
        // per institution, ids 1 to 10.
        Set<Integer> institutionIds = new TreeSet<>();
        for (Marker each : markers) {
            institutionIds.add(((InstitutionObject) each.getObject()).getID());
        }
        assertEquals(10, markers.size());
        assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), institutionIds);
        Marker marker = markers.get(2);
        InstitutionObject institution = (InstitutionObject) marker.getObject();
        // getInfoWindow is called directly for the view the map would show; its text must match
        // the institution stored on the marker.
        View window = mList.getInfoWindow(marker);
        assertEquals(institution.getName(), text(window, R.id.map_institution_name_text));
        assertEquals(institution.getAddress(), text(window, R.id.map_institution_address_text));
        assertEquals(institution.getTelephone(), text(window, R.id.map_institution_telephone_text));

        // The info-window click must start InstitutionDetailActivity with the marker's institution
        // under ARG_INSTITUTION; only the ids are compared.
        mList.onInfoWindowClick(marker);
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(InstitutionDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(institution.getID(), ((InstitutionObject) intent.getSerializableExtra(
                InstitutionListFragment.ARG_INSTITUTION)).getID());
    }

    @Test
    public void tappingAnInstitutionOpensItsDetail() {
        // Each row shows two institutions, so row 0 holds items 0 and 1 and row 1's first cell is
        // item 2, the third institution.
        tap(row(mListView, 1).findViewById(R.id.institution1_item_area));
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        InstitutionDetailActivity detail = Robolectric.buildActivity(InstitutionDetailActivity.class, intent)
                .setup().get();

        assertEquals("Happy Feet Gym", text(detail, R.id.institution_name_text));
        assertEquals("www.institution3.example.org", text(detail, R.id.institution_website_text));
        assertEquals("127 Spruce Street", text(detail, R.id.institution_address_text));
        assertEquals("021-5550111", text(detail, R.id.institution_telephone_text));
        assertEquals("Sports courses", text(detail, R.id.institution_type_text));
        assertEquals("3~6", text(detail, R.id.institution_age_span_text));
        assertEquals("08:00~20:30", text(detail, R.id.institution_work_time_text));
        Gallery gallery = detail.findViewById(R.id.img_gallery);
        // The detail gallery is expected to list image b before image a.
        assertEquals(List.of("http://127.0.0.1:18080/bd/web/files/institution_b.png",
                "http://127.0.0.1:18080/bd/web/files/institution_a.png"),
                List.of(gallery.getAdapter().getItem(0), gallery.getAdapter().getItem(1)));
    }
}
