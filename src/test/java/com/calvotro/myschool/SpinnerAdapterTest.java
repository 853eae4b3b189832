/*
 * Puts a Spinner as the only content of a bare activity, then runs both spinner adapters through
 * it: each is given data, set on the spinner and made to select position 1. The test then reads
 * back the selected item and the text of the view that the adapter built for that position.
 */
package com.calvotro.myschool;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvotro.myschool.widget.spinner.CustomObject;
import com.calvotro.myschool.widget.spinner.CustomSpinnerAdapter;
import com.calvotro.myschool.widget.spinner.NormalSpinnerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.calvotro.myschool.Screens.idle;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SpinnerAdapterTest {

    @Test
    public void adaptersFillASpinnerThatShowsAndSelectsTheirItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Spinner names = new Spinner(activity);
        activity.setContentView(names);
        NormalSpinnerAdapter normal = new NormalSpinnerAdapter(activity);
        normal.setData(List.of("Downtown", "Riverside"));
        names.setAdapter(normal);
        names.setSelection(1);
        // Spinner layout runs on the main looper, so the test idles it before reading
        // getSelectedView for position 1.
        idle();
        assertEquals("Riverside", names.getSelectedItem());
        assertEquals("Riverside", ((TextView) names.getSelectedView()).getText().toString());

        CustomObject object = new CustomObject();
        object.data = "Music";
        CustomSpinnerAdapter custom = new CustomSpinnerAdapter(activity);
        // Only the second object gets data, and only position 1 is read, so the first object's
        // empty data is never checked.
        custom.setData(List.of(new CustomObject(), object));
        names.setAdapter(custom);
        names.setSelection(1);
        idle();
        // getSelectedItem hands back the adapter's CustomObject itself rather than its text, so
        // the comparison is with object.
        assertEquals(object, names.getSelectedItem());
        assertEquals("Music", ((TextView) names.getSelectedView()).getText().toString());
        // The drop-down row is built by a separate adapter method, so it is checked by calling
        // that method directly.
        assertEquals("Music", ((TextView) custom.getDropDownView(1, null, names)).getText().toString());
    }
}
