/*
 * Robolectric tests of the result screen. Each test opens it with the number and country extras
 * that Search sends, and lets its lookup reach ValidateApiServer through the JVM's HTTPS proxy.
 * The tests check the six fields, the toasts, the View Map handoff and the back arrow. The server
 * is started and used as proxy before each test and stopped after it, so proxy settings changed in
 * one test do not reach the next.
 */
package renmeno.mobilenumbertracker.Live_Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import renmeno.mobilenumbertracker.R;
import validateapi.ValidateApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Live_JsonApiActivityTest {

    private ValidateApiServer api;

    @Before
    public void startApi() throws Exception {
        api = ValidateApiServer.start();
        // Must run before any activity is built, since the lookup starts during setup.
        api.useAsProxy();
    }

    @After
    public void stopApi() throws Exception {
        // Also clears the proxy properties and restores the default socket factory, undoing port 1
        // from failedRequestLeavesTheFieldsEmpty.
        api.stop();
    }

    /** Opens the result screen as Search does, and waits for its lookup to be shown. */
    private static Live_JsonApiActivity lookUp(String countryCode, String number) throws InterruptedException {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Live_JsonApiActivity.class);
        i.putExtra("number_passed", number);
        i.putExtra("selected-country", countryCode);
        Live_JsonApiActivity result = Robolectric.buildActivity(Live_JsonApiActivity.class, i).setup().get();
        // The lookup's request runs on AsyncTask's serial executor: once a later task runs there, it is
        // done, and its result waits on the main looper.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Twenty seconds bounds a stuck request, so the test fails instead of hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Delivers the posted result to the views; without it the fields stay blank.
        shadowOf(result.getMainLooper()).idle();
        return result;
    }

    /**
     * Reads the six fields in a fixed order, each followed by '|', so all empty reads "||||||".
     */
    private static String shown(Live_JsonApiActivity result) {
        int[] ids = {R.id.valid_details_tv, R.id.local_format_details_tv, R.id.country_name_details_tv,
                R.id.line_type_details_tv, R.id.carrier_details_tv, R.id.location_details_tv};
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) result.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void lookupShowsWhatTheApiComputedWithNullForAnEmptyCarrierOrLocation() throws Exception {
        // The German landline has an empty carrier from the server, and the screen shows it as
        // "null".
        assertEquals("true|9876543210|India|mobile|Airtel|India|", shown(lookUp("+91", "9876543210")));
        assertEquals("true|30123456|Germany|landline|null|Berlin|", shown(lookUp("+49", "30123456")));
    }

    @Test
    public void numberThatIsNotValidShowsFalse() throws Exception {
        // For an invalid number the server sends valid false and empty strings; carrier and
        // location still show "null".
        assertEquals("false||||null|null|", shown(lookUp("+91", "12345")));
    }

    @Test
    public void offlineShowsPleasePressRefreshAndLeavesTheFieldsEmpty() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline: only a toast appears and no field
        // is filled.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Live_JsonApiActivity result = lookUp("+91", "9876543210");
        assertEquals("Please Press Refresh", ShadowToast.getTextOfLatestToast());
        assertEquals("||||||", shown(result));
    }

    @Test
    public void failedRequestLeavesTheFieldsEmpty() throws Exception {
        // Points the request at port 1 instead of the server, so it fails.
        System.setProperty("https.proxyPort", "1");
        assertEquals("||||||", shown(lookUp("+91", "9876543210")));
    }

    @Test
    public void viewMapOpensTheMapWithTheNumbersDataOrSaysItIsInvalid() throws Exception {
        Live_JsonApiActivity result = lookUp("+49", "30123456");
        result.findViewById(R.id.view_map_btn).performClick();
        Intent map = shadowOf(result).getNextStartedActivity();
        assertEquals(Live_MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("30123456", map.getStringExtra("number"));
        assertEquals("Berlin", map.getStringExtra("location"));
        assertEquals("Germany", map.getStringExtra("country"));

        Live_JsonApiActivity invalid = lookUp("+91", "12345");
        invalid.findViewById(R.id.view_map_btn).performClick();
        assertEquals("Invalid number data", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(invalid).getNextStartedActivity());
    }

    @Test
    public void backArrowFinishesTheResultScreen() throws Exception {
        Live_JsonApiActivity result = lookUp("+91", "9876543210");
        result.findViewById(R.id.back).performClick();
        assertTrue(result.isFinishing());
    }
}
