/*
 * Robolectric tests of the home screen. Each test starts it through the package's launch intent,
 * as Android would, then drives its views: the country spinner's rows, the search button's handoff
 * to the result screen, the empty-number error and the back arrow. Started activities are only
 * recorded by the shadow, so no real activity opens.
 */
package renmeno.mobilenumbertracker.Live_Activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renmeno.mobilenumbertracker.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Live_HomeActivityTest {

    /**
     * Adapter position of the +44 United Kingdom entry in the spinner's list; it must follow that
     * list's order, since two tests rely on it.
     */
    private static final int UNITED_KINGDOM = 133;

    private Live_HomeActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher is not the home activity.
        assertEquals(Live_HomeActivity.class.getName(), launch.getComponent().getClassName());
        Live_HomeActivity home = Robolectric.buildActivity(Live_HomeActivity.class, launch).setup().get();
        // Runs work that setup posted to the main looper, such as ad loads, so the screen is
        // settled before assertions.
        shadowOf(home.getMainLooper()).idle();
        return home;
    }

    /**
     * Joins a row's code and name with a space, for example "+91 India", the form the assertions
     * compare.
     */
    private static String row(View row) {
        return ((TextView) row.findViewById(R.id.spinner_code)).getText() + " "
                + ((TextView) row.findViewById(R.id.spinner_name)).getText();
    }

    @Test
    public void startShowsIndiaFirstEachRowWithCodeAndNameAndTheAdStrip() {
        Live_HomeActivity home = launch();
        Spinner spinner = home.findViewById(R.id.simple_spinner);
        assertEquals("+91 India", row(spinner.getSelectedView()));
        // A null convertView makes the adapter inflate a fresh row for that position.
        assertEquals("+44 United Kingdom", row(spinner.getAdapter().getDropDownView(UNITED_KINGDOM, null, spinner)));
        assertEquals(1, ((LinearLayout) home.findViewById(R.id.hscrollContainer)).getChildCount());
    }

    @Test
    public void searchOpensTheLookupWithTheNumberAndThePickedCountrysCode() {
        Live_HomeActivity home = launch();
        ((EditText) home.findViewById(R.id.edt_enter_number)).setText("7400123456");
        ((Spinner) home.findViewById(R.id.simple_spinner)).setSelection(UNITED_KINGDOM);
        // Lets the posted selection change reach its listener before the click reads the chosen
        // code.
        shadowOf(home.getMainLooper()).idle();
        home.findViewById(R.id.search_btn).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Live_JsonApiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7400123456", next.getStringExtra("number_passed"));
        assertEquals("+44", next.getStringExtra("selected-country"));
    }

    @Test
    public void emptySearchShowsAnErrorAndOpensNothing() {
        Live_HomeActivity home = launch();
        home.findViewById(R.id.search_btn).performClick();
        assertEquals("Enter a number", ((EditText) home.findViewById(R.id.edt_enter_number)).getError().toString());
        // Null means the click started no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backArrowFinishesHome() {
        Live_HomeActivity home = launch();
        home.findViewById(R.id.back).performClick();
        assertTrue(home.isFinishing());
    }
}
