/*
 * Robolectric tests that drive the app from the launcher. Each test starts MainActivity and taps a
 * provider row to get the Intent for EnquiryList, then opens that screen with it. It taps a code
 * button there and opens DialActivity with the resulting Intent, checking extras, shown codes and
 * call intents on the way. tap and tapRow return the Intent of the activity started by the click.
 * open checks that Intent names the expected class before building it. answer replays a permission
 * result into DialActivity.
 */
package com.example.loyalty.mainnetbalance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.ArrayList;

/**
 * The jobs of shared/JOBS.md, driven from MainActivity tap by tap.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static final String[] CALL = {Manifest.permission.CALL_PHONE};

    private MainActivity main;

    @Before
    public void launch() {
        // setup runs create, start and resume, and idling the main looper runs queued work, so the
        // rows are laid out before a test reads them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Gives null when the click started nothing; the returned intent is taken off
        // Robolectric's queue, so each started intent is seen once.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * getChildAt indexes only rows currently laid out, so position must be a row visible on
     * screen.
     */
    private Intent tapRow(int position) {
        ((ListView) main.findViewById(R.id.listView)).getChildAt(position)
                .findViewById(R.id.imgBtn).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A wrong target fails the assertion before anything is built; an intent without a
        // component throws instead.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private DialActivity dialMainCode(int row) {
        // Chains launcher row, EnquiryList main button and DialActivity. Row 0 yields *121# and
        // row 3 *124# in the tests below.
        return open(DialActivity.class, tap(open(EnquiryList.class, tapRow(row)), R.id.imgmain));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The user's answer to the permission dialog, delivered as Android delivers it.
     */
    private static void answer(Activity activity, Intent ask, int result) {
        // One result per requested permission, in the same order as CALL, so result applies to
        // CALL_PHONE.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, CALL)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    @Test
    public void mainScreenListsEveryProvider() {
        String[] providers = main.getResources().getStringArray(R.array.providers);
        ListView list = main.findViewById(R.id.listView);
        // Every provider must have a laid-out row, so this passes only while the whole array fits
        // on the screen.
        assertEquals(providers.length, list.getChildCount());
        for (int i = 0; i < providers.length; i++) {
            assertEquals(providers[i], ((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText());
        }
    }

    @Test
    public void tapOpensTheTappedProviderAlsoAfterTheAd() {
        assertEquals("Alpha Mobile", tapRow(0).getStringExtra("pname"));
        // The second tap shows the interstitial; closing it opens the row tapped.
        assertEquals("Beta Telecom", tapRow(1).getStringExtra("pname"));
        // A third tap shows the flow still opens whichever row was tapped once the ad has been
        // used up.
        assertEquals("Alpha Mobile", tapRow(0).getStringExtra("pname"));
    }

    @Test
    public void mainButtonHandsOnTheProvidersMainCode() {
        Intent intent = tap(open(EnquiryList.class, tapRow(1)), R.id.imgmain);
        // The main code travels under the extra "code", and DialActivity shows it unchanged in
        // textcode.
        assertEquals("*122#", intent.getStringExtra("code"));
        assertEquals("*122#", text(open(DialActivity.class, intent), R.id.textcode));
    }

    @Test
    public void netButtonHandsOnTheProvidersNetCode() {
        Intent intent = tap(open(EnquiryList.class, tapRow(2)), R.id.imgnet);
        assertEquals("*323#", intent.getStringExtra("ncode"));
        // The net code travels only under "ncode", yet DialActivity still shows *323#, so it reads
        // either extra.
        assertNull(intent.getStringExtra("code"));
        assertEquals("*323#", text(open(DialActivity.class, intent), R.id.textcode));
    }

    @Test
    public void callDialsTheCodeWithAnEncodedHash() {
        // Granting first lets the tap dial straight away with no permission request.
        shadowOf(main.getApplication()).grantPermissions(CALL);
        Intent call = tap(dialMainCode(3), R.id.imgcall);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The hash is percent-encoded because a raw # would begin a URI fragment and cut the code
        // short.
        assertEquals("tel:*124%23", call.getData().toString());
    }

    @Test
    public void callAsksForThePermissionUntilGrantedThenCalls() {
        DialActivity dial = dialMainCode(0);
        Intent ask = tap(dial, R.id.imgcall);
        // Without the permission the tap starts the permission request instead of a call.
        assertNotEquals(Intent.ACTION_CALL, ask.getAction());
        PermissionsRequest asked = shadowOf(dial).getLastRequestedPermission();
        assertEquals(DialActivity.MY_PERMISSIONS_REQUEST_CALL, asked.requestCode);
        assertArrayEquals(CALL, asked.requestedPermissions);

        // Denied for good: Android answers at once without a dialog, so asking again would loop.
        answer(dial, ask, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(dial).getNextStartedActivity());

        // A plain denial, which Android would still ask about, asks again.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(CALL[0], true);
        ask = tap(dial, R.id.imgcall);
        answer(dial, ask, PackageManager.PERMISSION_DENIED);
        Intent again = shadowOf(dial).getNextStartedActivity();
        // The renewed request has the same action as the first one, showing DialActivity asked
        // again after the plain denial.
        assertEquals(ask.getAction(), again.getAction());

        // The app's own permission check must also pass, so the grant is applied here as well as
        // in the answer.
        shadowOf(main.getApplication()).grantPermissions(CALL);
        answer(dial, again, PackageManager.PERMISSION_GRANTED);
        Intent call = shadowOf(dial).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // This is row 0's main code, *121#, dialled once the permission arrives, with its hash
        // encoded.
        assertEquals("tel:*121%23", call.getData().toString());
    }

    @Test
    public void upArrowClosesEnquiryAndDial() {
        EnquiryList enquiry = open(EnquiryList.class, tapRow(0));
        DialActivity dial = open(DialActivity.class, tap(enquiry, R.id.imgnet));
        for (Activity activity : new Activity[]{enquiry, dial}) {
            ArrayList<View> up = new ArrayList<>();
            // The up arrow is found by its content description, and get(0) throws if an activity
            // shows no up arrow.
            activity.getWindow().getDecorView().findViewsWithText(up, "Navigate up",
                    View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            up.get(0).performClick();
            // isFinishing proves the up click called finish on that activity.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void providerMissingFromTheDatabaseOrIntentLeavesNoCode() {
        // A name absent from the database still opens DialActivity, but with no "code" extra, and
        // the screen falls back to "No code".
        Intent unknown = new Intent(main, EnquiryList.class).putExtra("pname", "Omega Phone");
        Intent intent = tap(open(EnquiryList.class, unknown), R.id.imgmain);
        assertNull(intent.getStringExtra("code"));
        assertEquals("No code", text(open(DialActivity.class, intent), R.id.textcode));

        // A missing "pname" is logged, not thrown.
        assertNull(tap(open(EnquiryList.class, new Intent(main, EnquiryList.class)), R.id.imgnet)
                .getStringExtra("ncode"));
    }
}
