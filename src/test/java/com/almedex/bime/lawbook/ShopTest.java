/*
 * Tests cover the Shopping screen's eight product buttons and the WebB activation screen. Each
 * button opens a popup whose link area closes it and starts a view of the product's page. The
 * close image, or a touch on the popup background, closes it without opening anything. Activation
 * is tried against a local ActivationServer on port 80 that refuses the code, and also without
 * network or phone permission. The tests check the toasts and dialogs shown, the query sent, and
 * that no device is saved.
 */
package com.almedex.bime.lawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import activation.ActivationServer;

/** The shop's popups and the activation screen, against the refusing activation server stand-in. */
public class ShopTest extends AppTest {

    @Test
    public void eachButtonOpensItsPopupWhoseLinkOpensItsPage() {
        Shopping shop = start(Shopping.class, new Intent());
        // The three arrays are parallel: index i gives the button, the popup id it must open and
        // the page path its link must open.
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8};
        int[] popups = {R.id.azmoon_layout, R.id.ghanun_h_layout, R.id.ghanun_layout, R.id.ara_layout, R.id.one_layout, R.id.two_layout, R.id.three_layout, R.id.four_layout};
        String[] pages = {"order.aspx?id=11", "order.aspx?id=9", "detail.aspx?book_id=80", "detail.aspx?book_id=93",
                "order.aspx?id=13", "order.aspx?id=14", "order.aspx?id=15", "order.aspx?id=16"};
        for (int i = 0; i < buttons.length; i++) {
            tap(shop.findViewById(buttons[i]));
            assertEquals(popups[i], popup().getId());
            tap(popup().findViewById(R.id.RelativeLayout02));
            assertFalse(popupShowing());
            Intent page = shadowOf(shop.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("http://shop.example/" + pages[i], page.getDataString());
        }
        tap(shop.findViewById(R.id.button5));
        tap(popup().findViewById(R.id.imageView2));
        assertFalse(popupShowing());
        tap(shop.findViewById(R.id.button6));
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1, 1) on the popup background is enough to close it, and no
        // activity is started.
        popup().findViewById(R.id.two_bg).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(popupShowing());
        assertNull(shadowOf(shop.getApplication()).getNextStartedActivity());

        // Back from the shop leads to MainActivity.
        shop.onBackPressed();
        follow(shop, MainActivity.class);
    }

    /**
     * Starts a fresh WebB and types the code; the caller taps the buttons.
     */
    WebB activation(String code) {
        WebB screen = start(WebB.class, new Intent());
        ((EditText) screen.findViewById(R.id.codeEditText)).setText(code);
        return screen;
    }

    @Test
    public void activationCodeIsRefusedByTheServer() throws Exception {
        // READ_PHONE_STATE is granted so that the request is sent; without it the tap does
        // nothing, as the next test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivationServer server = new ActivationServer(80);
        try {
            WebB screen = activation("12 34");
            tap(screen.findViewById(R.id.buttonPurchased));
            // The reply arrives asynchronously. The loop polls up to 100 times at 50 ms, about
            // five seconds, and runs the main looper each round until a toast appears.
            for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(50);
                idle(0);
            }
            assertEquals("رمز وارد شده صحیح نیست، لطفا دوباره امتحان کنید.", ShadowToast.getTextOfLatestToast());
            // The space in "12 34" is form-encoded as '+'. The query starts with the code and ends
            // with the program name.
            assertTrue(server.queries.get(0).startsWith("code=12+34&device="));
            assertTrue(server.queries.get(0).endsWith("&program=lawbook"));
            // Moving the clock 4 seconds on shows that no later screen opens and no default_device
            // is stored after the refusal.
            idle(4000);
            assertNull(shadowOf(screen.getApplication()).getNextStartedActivity());
            assertFalse(screen.getSharedPreferences("PageSharedPrefs", 0).contains("default_device"));
        } finally {
            // Stopping in finally frees port 80 even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void activationNeedsANetworkAndThePhonePermission() {
        // Without the phone permission the tap shows neither a dialog nor a toast.
        WebB screen = activation("1234");
        tap(screen.findViewById(R.id.buttonPurchased));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A null active network makes the next tap show the no-internet dialog.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(screen.findViewById(R.id.buttonPurchased));
        assertEquals("عدم دسترسی به اینترنت", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // Buy opens the payment page as an ACTION_VIEW intent whose query names the program.
        tap(screen.findViewById(R.id.buttonBuy));
        Intent pay = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("http://service.example/pay.aspx?program=lawbook", pay.getDataString());
    }
}
