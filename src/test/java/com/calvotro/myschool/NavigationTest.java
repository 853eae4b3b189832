/*
 * Checks navigation on the home screen. A tab switch drops a page stacked over a tab. Back first
 * pops a stacked page and then finishes the activity. The Event tab's text carries styled spans
 * and its account view leads to the Me tab. The title bar buttons of a stacked list and of a
 * detail screen also behave. shows is the shared check that a fragment of the given class is under
 * a tag and visible.
 */
package com.calvotro.myschool;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.calvotro.myschool.activity.homepage.HomeActivity;
import com.calvotro.myschool.activity.institution.InstitutionFragment;
import com.calvotro.myschool.activity.me.MyInfoFragment;
import com.calvotro.myschool.activity.school.SchoolDetailActivity;
import com.calvotro.myschool.activity.school.SchoolFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.calvotro.myschool.Screens.idle;
import static com.calvotro.myschool.Screens.row;
import static com.calvotro.myschool.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * isInstance is false for null, so when the tag is missing the && stops before the second
     * lookup is dereferenced.
     */
    private static boolean shows(HomeActivity activity, String tag, Class<?> fragment) {
        return fragment.isInstance(activity.getSupportFragmentManager().findFragmentByTag(tag))
                && activity.getSupportFragmentManager().findFragmentByTag(tag).isVisible();
    }

    @Test
    public void tabSwitchPopsTheStackedPageAndBackPopsThenLeaves() throws Exception {
        HomeActivity activity = Screens.startHome();
        // The school list is stacked first; after the tab switch the back stack must be empty and
        // the Institution tab's own fragment visible.
        tap(activity.findViewById(R.id.learn_kindergarten_image));
        activity.switchTab(HomeActivity.INSTITUTION);
        idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shows(activity, "institution", InstitutionFragment.class));

        // The 0-3 image stacks a list. The first back press must pop it and keep the activity, and
        // the second, with nothing left to pop, must finish it.
        tap(activity.findViewById(R.id.institution_0_3_image));
        activity.onBackPressed();
        idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shows(activity, "institution", InstitutionFragment.class));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eventTabHighlightsTheSurpriseAndLeadsToMe() throws Exception {
        HomeActivity activity = Screens.startHome();
        activity.switchTab(HomeActivity.EVENT);
        idle();
        Spanned surprise = (Spanned) ((TextView) activity.findViewById(R.id.surprise)).getText();
        // The first span of each kind is taken; the text must carry at least one of each, or the
        // index throws.
        RelativeSizeSpan size = surprise.getSpans(0, surprise.length(), RelativeSizeSpan.class)[0];
        ForegroundColorSpan color = surprise.getSpans(0, surprise.length(), ForegroundColorSpan.class)[0];
        // The size span doubles the text and the colour is opaque red; only the colour span's
        // start (12) and the size span's end (14) are pinned.
        assertEquals(2f, size.getSizeChange(), 0f);
        assertEquals(0xffff0000, color.getForegroundColor());
        assertEquals(12, surprise.getSpanStart(color));
        assertEquals(14, surprise.getSpanEnd(size));

        // The account view must switch the tab host to ME and leave the school fragment hidden.
        tap(activity.findViewById(R.id.fill_in_account_view));
        assertEquals(HomeActivity.ME, ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertTrue(shows(activity, "me", MyInfoFragment.class));
        assertFalse(shows(activity, "school", SchoolFragment.class));
    }

    @Test
    public void titleBarBackClosesTheScreenAndDropsATapTooSoon() throws Exception {
        HomeActivity activity = Screens.startHome();
        tap(activity.findViewById(R.id.learn_kindergarten_image));
        View page = activity.getSupportFragmentManager().findFragmentByTag("SchoolListFragment").getView();
        PullToRefreshListView list = page.findViewById(R.id.listView);
        View switchButton = page.findViewById(R.id.top_title_right_button);
        // A click right after a tap comes too soon and must be dropped, so after two clicks the
        // list is hidden, toggled once; the later tap is accepted and shows it again.
        tap(switchButton);
        switchButton.performClick();
        assertEquals(View.INVISIBLE, list.getVisibility());
        tap(switchButton);
        assertEquals(View.VISIBLE, list.getVisibility());

        // Row 0's first cell opens the school detail, whose left title view must finish that
        // activity.
        tap(row(list, 0).findViewById(R.id.school1_item_area));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SchoolDetailActivity detail = Robolectric.buildActivity(SchoolDetailActivity.class, intent).setup().get();
        tap(detail.findViewById(R.id.top_title_left_view));
        assertTrue(detail.isFinishing());
    }
}
