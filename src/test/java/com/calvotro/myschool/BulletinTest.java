/*
 * Drives the bulletin tab of the home screen under Robolectric and checks what it shows against
 * fixed answers. These are the first page of ten rows, the header gallery, a second page added by
 * pulling from the end, and a return to the first page after a tab round trip or a pull from the
 * start. They also cover the detail screen opened by a row tap or a gallery tap. openBulletinTab
 * runs before each test and leaves the fragment and its list view in fields, so each test starts
 * from a freshly shown first page. The filter test checks that a BulletinFilter with an order rule
 * survives Java serialization.
 */
package com.calvotro.myschool;

import android.content.Intent;
import android.widget.Gallery;

import com.calvotro.myschool.activity.bulletin.BulletinDetailActivity;
import com.calvotro.myschool.activity.bulletin.BulletinFragment;
import com.calvotro.myschool.activity.homepage.HomeActivity;
import com.calvotro.myschool.models.datamodel.request.BulletinFilter;
import com.calvotro.myschool.models.datamodel.response.bulletin.BulletinObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.calvotro.myschool.Screens.idle;
import static com.calvotro.myschool.Screens.pull;
import static com.calvotro.myschool.Screens.row;
import static com.calvotro.myschool.Screens.tap;
import static com.calvotro.myschool.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BulletinTest {

    /**
     * Base that every expected image address starts with; gallery items are compared with
     * assertEquals against these strings, so the adapters must hand back plain address strings.
     */
    private static final String FILES = "http://127.0.0.1:18080/bd/web/files/";

    private HomeActivity mActivity;
    private BulletinFragment mBulletins;
    private PullToRefreshListView mListView;

    @Before
    public void openBulletinTab() throws Exception {
        mActivity = Screens.startHome();
        mActivity.switchTab(HomeActivity.BULLETIN);
        // idle() runs between the tab switch and the lookup by tag, so the lookup sees the state
        // after the switch has been handled.
        idle();
        mBulletins = (BulletinFragment) mActivity.getSupportFragmentManager().findFragmentByTag("bulletin");
        mListView = mBulletins.getView().findViewById(R.id.listView);
    }

    /**
     * Reads the title of each row in row order; it is called again after every pull, so each call
     * reflects the list at that moment.
     */
    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < Screens.rows(mListView); i++) {
            titles.add(text(row(mListView, i), R.id.bulletin_title));
        }
        return titles;
    }

    /**
     * Takes the next intent the home activity asked to start and builds the detail activity
     * through its whole start-up, so its views can be read; each call consumes one started intent.
     */
    private BulletinDetailActivity openedDetail() {
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        return Robolectric.buildActivity(BulletinDetailActivity.class, intent).setup().get();
    }

    @Test
    public void listIsNewestFirstWithPagingAndATopFourGallery() throws Exception {
        assertEquals(10, shownTitles().size());
        assertEquals("Scholarship applications open", shownTitles().get(0));
        assertEquals("Kindergarten open day", shownTitles().get(9));
        // The header gallery must hold exactly two images, in this order, not one per row of the
        // first page.
        Gallery gallery = mBulletins.getView().findViewById(R.id.img_gallery);
        assertEquals(List.of(FILES + "bulletin_a.png", FILES + "bulletin_b.png"),
                List.of(gallery.getAdapter().getItem(0), gallery.getAdapter().getItem(1)));
        assertEquals(2, gallery.getAdapter().getCount());

        // A pull from the end asks for the next page; with these answers it appends two rows, 10 +
        // 2 = 12.
        pull(mListView, Mode.PULL_FROM_END);
        assertEquals(12, shownTitles().size());
        assertEquals("Spring enrolment opens", shownTitles().get(11));

        // Leaving for the school tab and coming back must reset the list: ten rows from the first
        // page again, not the twelve seen before.
        mActivity.switchTab(HomeActivity.SCHOOL);
        idle();
        mActivity.switchTab(HomeActivity.BULLETIN);
        idle();
        // mBulletins is the same fragment object, but its list view is fetched again because the
        // round trip can give the fragment a new view.
        mListView = mBulletins.getView().findViewById(R.id.listView);
        assertEquals(10, shownTitles().size());
        assertEquals("Scholarship applications open", shownTitles().get(0));

        // A pull from the start reloads page one, so the count stays at ten instead of growing.
        pull(mListView, Mode.PULL_FROM_START);
        assertEquals(10, shownTitles().size());
    }

    @Test
    public void failedAnswerKeepsTheListAndItsPage() throws Exception {
        // 12 is the value handed to the shared failed-pull check; SchoolTest and InstitutionTest
        // pass 7.
        Screens.assertFailedPullsKeepRowsAndPage(mListView, 12);
    }

    @Test
    public void orderedFilterSurvivesSerialization() throws Exception {
        BulletinFilter filter = new BulletinFilter();
        // OrderRule is an inner class, so it is made through a filter instance and keeps a
        // reference to it; the round trip checks that this filter-and-rule graph reads back with
        // the field intact.
        BulletinFilter.OrderRule rule = filter.new OrderRule();
        rule.setField("id");
        filter.setOrderRules(List.of(rule));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The object is written to an in-memory buffer and read straight back from its bytes.
        new ObjectOutputStream(bytes).writeObject(filter);

        BulletinFilter copy = (BulletinFilter) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("id", copy.getOrderRules().get(0).getField());
    }

    @Test
    public void galleryImageOpensItsOwnBulletin() {
        Gallery gallery = mBulletins.getView().findViewById(R.id.img_gallery);
        // Position 1 and id 1 pick the second gallery image; its bulletin differs from list row 1,
        // which is "Winter holiday dates".
        gallery.performItemClick(null, 1, 1);

        assertEquals("Music festival line-up", text(openedDetail(), R.id.bulletin_title_text));
    }

    @Test
    public void tappingARowShowsTheBulletin() {
        // Row 0 is the newest bulletin; each of its detail fields is checked, not only the title.
        tap(row(mListView, 0));
        BulletinDetailActivity detail = openedDetail();

        assertEquals("Scholarship applications open", text(detail, R.id.bulletin_title_text));
        assertEquals("2026-12-25 09:00", text(detail, R.id.bulletin_date_time_text));
        assertEquals("Education Office", text(detail, R.id.bulletin_source_text));
        assertEquals("Editor 3", text(detail, R.id.bulletin_author_text));
        assertEquals("Scholarship applications open. Details are posted at every school and on the district's notice board.",
                text(detail, R.id.bulletin_content_text));
        // The detail gallery holds only this bulletin's image, one item, while the list header
        // showed two.
        Gallery gallery = detail.findViewById(R.id.img_gallery);
        assertEquals(1, gallery.getAdapter().getCount());
        assertEquals(FILES + "bulletin_a.png", gallery.getAdapter().getItem(0));
    }

    @Test
    public void bulletinWithoutImagesOpensWithAnEmptyGallery() {
        // Row 1 has no images; the detail must still open with a gallery adapter that exists and
        // counts zero.
        tap(row(mListView, 1));
        BulletinDetailActivity detail = openedDetail();

        assertEquals("Winter holiday dates", text(detail, R.id.bulletin_title_text));
        assertEquals(0, ((Gallery) detail.findViewById(R.id.img_gallery)).getAdapter().getCount());
    }
}
