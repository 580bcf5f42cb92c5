/*
 * Robolectric tests for Exchange_activity, reached the way a user reaches it: MainActivity is
 * launched, a service tile and a currency row are clicked, and the Intent MainActivity starts
 * builds the exchange screen. Each getNextStartedActivity call consumes one recorded Intent, so
 * every action's Intent is read once.
 */
package com.brasavia.esarrifmanso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Exchange_activityTest {

    /** Picks a service and a currency on the start screen and opens the Intent that it sends. */
    static Exchange_activity keypad(int service, int currency, boolean callPermission) throws Exception {
        MainActivity main = MainActivityTest.start();
        if (callPermission) {
            // The grant is made on the application before any click, so the later send tap finds
            // CALL_PHONE already held; passing false leaves the request path for the test to
            // check.
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        }
        main.findViewById(service).performClick();
        main.findViewById(currency).performClick();
        // Building from the recorded Intent carries the extras MainActivity put on it, so the
        // screen sees the picked service and currency.
        return Robolectric.buildActivity(Exchange_activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks each key in order and then the send button, and returns the Intent that send started,
     * or null when nothing was started.
     */
    static Intent send(Exchange_activity exchange, int... keys) {
        for (int key : keys) {
            exchange.findViewById(key).performClick();
        }
        exchange.findViewById(R.id.btnsarif).performClick();
        return shadowOf(exchange).getNextStartedActivity();
    }

    @Test
    public void eachServiceAndCurrencyDialsItsCode() throws Exception {
        Object[][] picks = {
                {R.id.zaadlayout, R.id.lytdollar, "Sarrifo Dollar", "tel:*377*100200*12*5%23"},
                {R.id.zaadlayout, R.id.lyshiling, "Sarrifo Shilling", "tel:*277*100200*12*5%23"},
                {R.id.layoutedahab, R.id.lytdollar, "Sarrifo Dollar", "tel:*109*650000000*12*5%23"},
                {R.id.layoutedahab, R.id.lyshiling, "Sarrifo Shilling", "tel:*119*650000000*12*5%23"},
        };
        for (Object[] pick : picks) {
            Exchange_activity exchange = keypad((int) pick[0], (int) pick[1], true);
            assertEquals(pick[2], ((TextView) exchange.findViewById(R.id.txtcurrence)).getText().toString());
            // Keys 1, 2, dot and 5 type 12.5, yet each expected number holds 12*5 and then %23,
            // the URL-encoded '#', after its pair's fixed prefix.
            Intent call = send(exchange, R.id.one, R.id.two, R.id.dot, R.id.five);
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals(pick[3], call.getDataString());
        }
    }

    @Test
    public void keypadAppendsAndCloseClears() throws Exception {
        Exchange_activity exchange = keypad(R.id.zaadlayout, R.id.lytdollar, false);
        EditText amount = exchange.findViewById(R.id.edtext);
        // The amount field must not raise the system keyboard on focus; input here comes from the
        // keypad buttons.
        assertFalse(amount.getShowSoftInputOnFocus());
        for (int key : new int[]{R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five,
                R.id.six, R.id.seven, R.id.eigth, R.id.nine, R.id.dot}) {
            exchange.findViewById(key).performClick();
        }
        // Every key, including the one with id eigth, appends its character in click order.
        assertEquals("0123456789.", amount.getText().toString());
        exchange.findViewById(R.id.close).performClick();
        assertEquals("", amount.getText().toString());
    }

    @Test
    public void emptyOrZeroAmountSetsErrorAndDialsNothing() throws Exception {
        Exchange_activity exchange = keypad(R.id.zaadlayout, R.id.lytdollar, true);
        EditText amount = exchange.findViewById(R.id.edtext);
        assertNull(send(exchange));
        assertEquals("FADLAN GALI AMOUNT", amount.getError().toString());
        // Clearing the error first proves the second send sets it again rather than leaving the
        // old one.
        amount.setError(null);
        // A lone 0 is treated like no amount: the same error is set and no Intent is started.
        assertNull(send(exchange, R.id.zero));
        assertEquals("FADLAN GALI AMOUNT", amount.getError().toString());
    }

    @Test
    public void withoutCallPermissionRequestsItAndDialsNothing() throws Exception {
        Exchange_activity exchange = keypad(R.id.layoutedahab, R.id.lyshiling, false);
        // Robolectric records the permission request as a started Intent; this call consumes it,
        // so the null on the next line shows no call followed.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, send(exchange, R.id.four, R.id.two).getAction());
        assertNull(shadowOf(exchange).getNextStartedActivity());
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(exchange).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void onApi22SarrifoDials() throws Exception {
        Exchange_activity exchange = keypad(R.id.zaadlayout, R.id.lytdollar, false);
        exchange.findViewById(R.id.five).performClick();
        // Amount 5 is sent with no grant yet still dials, because on API 22 no runtime request is
        // made.
        MainActivityTest.clickOnApi22(exchange.findViewById(R.id.btnsarif));
        assertEquals("tel:*377*100200*5%23", shadowOf(exchange).getNextStartedActivity().getDataString());
    }

    @Test
    public void backArrowStartsMainActivity() throws Exception {
        Exchange_activity exchange = keypad(R.id.zaadlayout, R.id.lytdollar, false);
        ViewGroup toolbar = exchange.<Toolbar>findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The toolbar's navigation button is an ImageButton child, so clicking every
            // ImageButton presses it without needing its id.
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertEquals(MainActivity.class.getName(),
                shadowOf(exchange).getNextStartedActivity().getComponent().getClassName());
    }
}
