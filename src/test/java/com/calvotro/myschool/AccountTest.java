/*
 * Robolectric tests of account sign-up and modification on the ME tab. Each test starts the home
 * screen through Screens, fills in the form, reads the sent code from StandIn.start() and taps
 * submit. It then checks the account records StandIn holds, the visible fragments, the toasts and
 * what UserConfig reloads into CurrentUser. Helpers find an account by telephone, type into
 * fields, request a code and check the terms link.
 */
package com.calvotro.myschool;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calvotro.myschool.activity.bulletin.BulletinFragment;
import com.calvotro.myschool.activity.event.EventFragment;
import com.calvotro.myschool.activity.homepage.HomeActivity;
import com.calvotro.myschool.activity.institution.InstitutionFragment;
import com.calvotro.myschool.activity.me.ShowMyInfoFragment;
import com.calvotro.myschool.activity.me.TermsActivity;
import com.calvotro.myschool.activity.school.SchoolFragment;
import com.calvotro.myschool.config.UserConfig;
import com.calvotro.myschool.models.datamodel.CurrentUser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.calvotro.myschool.Screens.idle;
import static com.calvotro.myschool.Screens.tap;
import static com.calvotro.myschool.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Returns null when no account has that telephone, so a following get(...) ends the test with
     * a NullPointerException.
     */
    private static JsonObject account(String telephone) throws Exception {
        for (JsonElement account : StandIn.start().getList("account")) {
            if (account.getAsJsonObject().get("telephone").getAsString().equals(telephone)) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * On the ME tab: a name and a phone, then "get verification code".
     */
    private static View askForCode(HomeActivity activity, String telephone) throws Exception {
        // idle() lets the tab switch run, so the fragment tagged me exists before getView is
        // called; the name is always Lin, which the myInfo test expects to see again.
        activity.switchTab(HomeActivity.ME);
        idle();
        View page = activity.getSupportFragmentManager().findFragmentByTag("me").getView();
        type(page, R.id.username_text, "Lin");
        type(page, R.id.mobile_phone_text, telephone);
        tap(page.findViewById(R.id.get_verification_code_button));
        return page;
    }

    private static void assertTermsOpenFrom(HomeActivity activity, View page) {
        tap(page.findViewById(R.id.terms_text));
        // The tap only records the intent; the test then builds TermsActivity from that same
        // intent to check the text it shows.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), intent.getComponent().getClassName());
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, intent).setup().get();
        assertTrue(shadowOf(terms.getWindow().getDecorView()).innerText()
                .contains(terms.getString(R.string.terms_of_service)));
    }

    @Test
    public void registerWithTheCodeSavesTheUserAndShowsMyInfo() throws Exception {
        HomeActivity activity = Screens.startHome();
        View page = askForCode(activity, "13900001111");
        String code = StandIn.start().getCheckCode("13900001111");
        assertNotNull(code);
        // No toast appears after a successful request for a code.
        assertNull(ShadowToast.getTextOfLatestToast());
        View button = page.findViewById(R.id.get_verification_code_button);
        // The button stays unclickable while the countdown runs.
        assertFalse(button.isClickable());
        Thread.sleep(1500);
        idle();
        // After 1.5 s the label must show a remaining count from 50 to 59 seconds, for example
        // Sent, again in 58 s.
        assertTrue(text(page, R.id.get_verification_code_button).matches("Sent, again in 5\\d s"));
        assertTermsOpenFrom(activity, page);

        type(page, R.id.verification_code_text, code);
        tap(page.findViewById(R.id.submit_button));

        // Submitting the right code marks the stored account as verified and replaces the form
        // with the myInfo fragment.
        assertEquals(1, account("13900001111").get("istelephoneverified").getAsInt());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("myInfo") instanceof ShowMyInfoFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("myInfo").isVisible());
        String[] tags = {"school", "institution", "event", "bulletin"};
        List<Class<?>> screens = List.of(SchoolFragment.class, InstitutionFragment.class, EventFragment.class,
                BulletinFragment.class);
        // The tab index follows the order of tags and screens; exactly one visible fragment on
        // each tab shows the other tabs' fragments are not visible.
        for (int tab = 0; tab < tags.length; tab++) {
            activity.switchTab(tab);
            idle();
            assertTrue(screens.get(tab).isInstance(activity.getSupportFragmentManager().findFragmentByTag(tags[tab])));
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag(tags[tab]).isVisible());
            assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                    .filter(fragment -> fragment != null && fragment.isVisible()).count());
        }

        // Clearing the id first shows that the values come back from the saved settings, not from
        // what the register flow left in CurrentUser.
        CurrentUser.shareInstance().setUserID(0);
        new UserConfig(RuntimeEnvironment.getApplication()).loadUserInfo();
        assertEquals(account("13900001111").get("id").getAsInt(), CurrentUser.shareInstance().getUserID());
        assertEquals("13900001111", CurrentUser.shareInstance().getTelephone());
        assertEquals(1, CurrentUser.shareInstance().getIsTelephoneVerified());
    }

    @Test
    public void wrongCodeShowsTheFailure() throws Exception {
        HomeActivity activity = Screens.startHome();
        View page = askForCode(activity, "13900002222");
        type(page, R.id.verification_code_text, "wrong");
        tap(page.findViewById(R.id.submit_button));

        assertEquals("Register failed", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the account unverified, shows no myInfo fragment and saves no
        // telephone.
        assertEquals(0, account("13900002222").get("istelephoneverified").getAsInt());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("myInfo"));
        assertEquals("", new UserConfig(activity).getSharedPreferences().getString(UserConfig.TELEPHONE, ""));
    }

    @Test
    public void countdownHiddenOnAnotherTabStillEndsAndCanStartAgain() throws Exception {
        HomeActivity activity = Screens.startHome();
        askForCode(activity, "13900005555");
        // The countdown started on ME keeps running while another tab's fragment is shown.
        activity.switchTab(HomeActivity.SCHOOL);
        idle();
        // 62 s is longer than any countdown that could read 5x s after 1.5 s, so it must have
        // ended while hidden; asking again must then show 5x s anew.
        Thread.sleep(62_000);
        idle();

        View page = askForCode(activity, "13900005555");
        Thread.sleep(1500);
        idle();
        assertTrue(text(page, R.id.get_verification_code_button).matches("Sent, again in 5\\d s"));
    }

    @Test
    public void leavingBeforeTheAnswerStillSavesTheUser() throws Exception {
        ActivityController<HomeActivity> home = Screens.launchHome();
        View page = askForCode(home.get(), "13900006666");
        type(page, R.id.verification_code_text, StandIn.start().getCheckCode("13900006666"));
        // performClick is used here, and the activity is paused, stopped and destroyed before
        // idle(), so work queued by the submit runs after destroy.
        page.findViewById(R.id.submit_button).performClick();
        home.pause().stop().destroy();
        idle();

        // The saved user must still be there when read back through a fresh UserConfig.
        new UserConfig(RuntimeEnvironment.getApplication()).loadUserInfo();
        assertEquals("13900006666", CurrentUser.shareInstance().getTelephone());
        assertEquals(1, CurrentUser.shareInstance().getIsTelephoneVerified());
    }

    @Test
    public void myInfoShowsAndModifiesTheSavedUser() throws Exception {
        HomeActivity registered = Screens.startHome();
        View form = askForCode(registered, "13900003333");
        type(form, R.id.verification_code_text, StandIn.start().getCheckCode("13900003333"));
        tap(form.findViewById(R.id.submit_button));
        int id = account("13900003333").get("id").getAsInt();

        // A second home screen opens with the saved user, so the ME tab shows myInfo filled in
        // from it.
        HomeActivity activity = Screens.startHome();
        activity.switchTab(HomeActivity.ME);
        idle();
        View page = activity.getSupportFragmentManager().findFragmentByTag("myInfo").getView();
        assertEquals("13900003333", text(page, R.id.mobile_phone_text));
        assertEquals("Lin", text(page, R.id.username_text));
        assertTermsOpenFrom(activity, page);

        type(page, R.id.username_text, "Lin Wei");
        type(page, R.id.mobile_phone_text, "13900004444");
        tap(page.findViewById(R.id.submit_button));
        assertEquals("Lin Wei", account("13900004444").get("name").getAsString());
        // The same id under the new telephone means the submit modified the account instead of
        // creating a new one.
        assertEquals(id, account("13900004444").get("id").getAsInt());
        new UserConfig(RuntimeEnvironment.getApplication()).loadUserInfo();
        assertEquals("Lin Wei", CurrentUser.shareInstance().getName());
        assertEquals("13900004444", CurrentUser.shareInstance().getTelephone());

        // With the id changed to 9999, the same submit must fail.
        CurrentUser.shareInstance().setUserID(9999);
        tap(page.findViewById(R.id.submit_button));
        assertEquals("Modify failed", ShadowToast.getTextOfLatestToast());
    }
}
