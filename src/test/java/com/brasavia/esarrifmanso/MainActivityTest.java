/*
 * Robolectric tests for MainActivity, the launcher screen that picks a service and currency, dials
 * an agent, shares a store link and opens the about screen. start builds it from the manifest's
 * launcher Intent and clickOnApi22 fakes the older SDK for one tap; Exchange_activityTest uses
 * both. Each tapped action is checked through the Intent the shadow recorded.
 */
package com.brasavia.esarrifmanso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that the manifest's launcher entry names, as the launcher does. */
    @SuppressWarnings("unchecked")
    static MainActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher Intent names its class by string, so the class is loaded by reflection and
        // cast to MainActivity; if the manifest launched another activity, the cast would fail in
        // every test that calls start.
        Class<? extends Activity> entry = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return (MainActivity) Robolectric.buildActivity(entry, launch).setup().get();
    }

    @Test
    public void launcherStartsMainActivity() throws Exception {
        MainActivity main = start();
        for (int id : new int[]{R.id.zaadlayout, R.id.layoutedahab, R.id.callimg, R.id.shareimg, R.id.layoutcomprigth}) {
            assertTrue(main.findViewById(id).isShown());
        }
        // The currency area starts INVISIBLE; the next test checks that it shows after a service
        // tile is tapped.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.layoutcontent).getVisibility());
    }

    @Test
    public void serviceTileSetsLabelAndShowsCurrencies() throws Exception {
        MainActivity main = start();
        TextView label = main.findViewById(R.id.selectedcurrece);
        main.findViewById(R.id.layoutedahab).performClick();
        assertEquals("e Dahab Service", label.getText().toString());
        assertTrue(main.findViewById(R.id.lyshiling).isShown());
        // Tapping a second tile replaces the label text instead of adding to it.
        main.findViewById(R.id.zaadlayout).performClick();
        assertEquals("Zaad Service", label.getText().toString());
    }

    @Test
    public void currencyOpensExchangeWithBothExtras() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.zaadlayout).performClick();
        main.findViewById(R.id.lytdollar).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Exchange_activity.class.getName(), sent.getComponent().getClassName());
        assertEquals("dollar", sent.getStringExtra("currencetype"));
        assertEquals("Zaad Service", sent.getStringExtra("servicetype"));
        // A second currency tap, with no new service picked, still starts an Intent, now with
        // currencetype shilling.
        main.findViewById(R.id.lyshiling).performClick();
        assertEquals("shilling", shadowOf(main).getNextStartedActivity().getStringExtra("currencetype"));
    }

    @Test
    public void callIconRequestsPermissionThenDialsAgent() throws Exception {
        MainActivity main = start();
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.callimg).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Before a grant, the click yields only the permission request, which Robolectric records
        // as a started Intent; the null after it shows no call was placed.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());

        // With the permission granted, the same tap dials the agent number.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.callimg).performClick();
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0630000000", call.getDataString());
    }

    /** Taps v as on API 22, where CALL_PHONE is granted at install and no request is made. */
    static void clickOnApi22(View v) {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so it is rewritten through reflection; the finally
        // block restores the saved value so a failing click cannot leave later tests on API 22.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            v.performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void onApi22CallIconDialsAgent() throws Exception {
        MainActivity main = start();
        clickOnApi22(main.findViewById(R.id.callimg));
        // No grant is made here, yet the test expects the call to go through.
        assertEquals("tel:0630000000", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareIconSendsStoreLinkThroughChooser() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.shareimg).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share Intent in EXTRA_INTENT, so it is unpacked before its action
        // and type are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only contains is checked, with the trailing newline, so the text may hold more around
        // the link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.brasavia.esarrifmanso\n"));
    }

    @Test
    public void aboutAreaOpensAboutScreen() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.layoutcomprigth).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(About_activity.class.getName(), sent.getComponent().getClassName());
        Activity about = Robolectric.buildActivity(About_activity.class, sent).setup().get();
        // The first child of the content frame is the root of the layout set in onCreate; its
        // being shown confirms activity_about was inflated.
        assertTrue(((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0).isShown());
    }

    @Test
    public void backClosesApp() throws Exception {
        MainActivity main = start();
        // Back on the launcher screen must finish it instead of opening another screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
