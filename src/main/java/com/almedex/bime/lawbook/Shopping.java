/*
 * Presents a shop screen of eight buttons, each opening a full-screen popup for one item whose
 * order button sends the user to a fixed web page. Every popup method follows the same steps: it
 * inflates its own layout, wraps it in a focusable PopupWindow and shows it centred with a shared
 * animation style. It then wires three ways to dismiss: a background touch, a close icon and the
 * order button, and only the order button also calls openUrl. The popups keep no state between
 * calls, so each tap builds a fresh window, and back returns to MainActivity.
 */
package com.almedex.bime.lawbook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

@SuppressWarnings("WeakerAccess")
public class Shopping extends Activity {
    /**
     * Builds and shows one product popup. The window is a local variable, reachable afterwards
     * only through the listeners that capture it, so each call shows a new, independent window.
     */
    public void showGhanunHPopup () {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // The second argument looks up a view in the activity's own layout. When that lookup finds
        // one, inflate attaches the popup layout to it and returns that parent instead of the
        // popup's own root.
        View popupView = layoutInflater.inflate(R.layout.popup_ghanun_h, (ViewGroup) findViewById(R.id.ghanun_h_layout));
        // Both dimensions are MATCH_PARENT so the popup covers the screen. The final true makes it
        // focusable, so while it is shown it receives key events, and back dismisses the popup
        // instead of reaching onBackPressed.
        final PopupWindow popup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        // The animation style is set before showAtLocation because a style change takes effect
        // only the next time the window is shown.
        popup.setAnimationStyle(R.style.PopupWindowAnimation2);
        // The last two arguments are x and y offsets from the centre, so MATCH_PARENT passes its
        // value of -1 pixel for each.
        popup.showAtLocation(popupView, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // All popup layouts share the RelativeLayout02 and imageView2 ids, so these lookups are
        // scoped to popupView; only the background id differs per layout.
        LinearLayout gotoAppPage = (LinearLayout) popupView.findViewById(R.id.RelativeLayout02);
        // If the layout lacks this id, findViewById returns null and setting the listener below
        // throws NullPointerException.
        LinearLayout popupBg = (LinearLayout) popupView.findViewById(R.id.ghanun_h_bg);
        ImageView closeButton = (ImageView) popupView.findViewById(R.id.imageView2);
        // Any touch on the background dismisses the popup, starting with the down event. Returning
        // false leaves the event unconsumed, so other handlers still see it.
        popupBg.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                popup.dismiss();
                return false;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // The order button is the only path in the popup that leaves the app.
        gotoAppPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the popup is already gone when the user comes back from
                // the opened page.
                popup.dismiss();
                String url = "http://shop.example/order.aspx?id=9";
                openUrl(url);
            }
        });
    }
    /**
     * Opens the address with an ACTION_VIEW intent, letting the system choose an app such as a
     * browser. startActivity throws ActivityNotFoundException when no installed app can handle the
     * address.
     */
    protected void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Same steps as showGhanunHPopup, using the azmoon layout, parent lookup and background id.
     * Its order button opens the order page with a different id parameter.
     */
    public void showAzmoonPopup () {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_azmoon, (ViewGroup) findViewById(R.id.azmoon_layout));
        final PopupWindow popup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popup.setAnimationStyle(R.style.PopupWindowAnimation2);
        popup.showAtLocation(popupView, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout gotoAppPage = (LinearLayout) popupView.findViewById(R.id.RelativeLayout02);
        LinearLayout popupBg = (LinearLayout) popupView.findViewById(R.id.azmoon_bg);
        ImageView closeButton = (ImageView) popupView.findViewById(R.id.imageView2);
        // As in every popup here, a background touch dismisses the window and lets the event
        // continue.
        popupBg.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                popup.dismiss();
                return false;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        gotoAppPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                String url = "http://shop.example/order.aspx?id=11";
                openUrl(url);
            }
        });
    }

    /**
     * Same steps as showGhanunHPopup, using the ara layout and background. Unlike the order-page
     * popups, its button opens a book detail page keyed by book_id.
     */
    public void showAraPopup () {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_ara, (ViewGroup) findViewById(R.id.ara_layout));
        // Same full-screen, focusable window as the other popups, so it hides the shop buttons
        // until it is dismissed.
        final PopupWindow popup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popup.setAnimationStyle(R.style.PopupWindowAnimation2);
        popup.showAtLocation(popupView, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout gotoAppPage = (LinearLayout) popupView.findViewById(R.id.RelativeLayout02);
        LinearLayout popupBg = (LinearLayout) popupView.findViewById(R.id.ara_bg);
        ImageView closeButton = (ImageView) popupView.findViewById(R.id.imageView2);
        popupBg.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                popup.dismiss();
                return false;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        gotoAppPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // This detail-page address is keyed by book_id rather than by an order id.
                String url = "http://shop.example/detail.aspx?book_id=93";
                openUrl(url);
            }
        });
    }

    /**
     * Same steps, using the ghanun layout and background; its button also opens a book detail
     * page, with a different book_id from the ara popup.
     */
    public void showGhanunPopup () {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_ghanun, (ViewGroup) findViewById(R.id.ghanun_layout));
        final PopupWindow popup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popup.setAnimationStyle(R.style.PopupWindowAnimation2);
        popup.showAtLocation(popupView, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout gotoAppPage = (LinearLayout) popupView.findViewById(R.id.RelativeLayout02);
        LinearLayout popupBg = (LinearLayout) popupView.findViewById(R.id.ghanun_bg);
        ImageView closeButton = (ImageView) popupView.findViewById(R.id.imageView2);
        popupBg.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                popup.dismiss();
                return false;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        gotoAppPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                String url = "http://shop.example/detail.aspx?book_id=80";
                openUrl(url);
            }
        });
    }

    /**
     * Same steps, using the one layout and background; its button opens an order page.
     */
    public void showOnePopup () {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_one, (ViewGroup) findViewById(R.id.one_layout));
        final PopupWindow popup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popup.setAnimationStyle(R.style.PopupWindowAnimation2);
        popup.showAtLocation(popupView, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout gotoAppPage = (LinearLayout) popupView.findViewById(R.id.RelativeLayout02);
        LinearLayout popupBg = (LinearLayout) popupView.findViewById(R.id.one_bg);
        ImageView closeButton = (ImageView) popupView.findViewById(R.id.imageView2);
        popupBg.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                popup.dismiss();
                return false;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        gotoAppPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // Like the other order-page addresses, this one differs only in its id parameter.
                String url = "http://shop.example/order.aspx?id=13";
                openUrl(url);
            }
        });
    }

    /**
     * Same steps, using the two layout and background; its button opens an order page.
     */
    public void showTwoPopup () {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_two, (ViewGroup) findViewById(R.id.two_layout));
        final PopupWindow popup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popup.setAnimationStyle(R.style.PopupWindowAnimation2);
        popup.showAtLocation(popupView, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout gotoAppPage = (LinearLayout) popupView.findViewById(R.id.RelativeLayout02);
        LinearLayout popupBg = (LinearLayout) popupView.findViewById(R.id.two_bg);
        ImageView closeButton = (ImageView) popupView.findViewById(R.id.imageView2);
        popupBg.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                popup.dismiss();
                return false;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        gotoAppPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                String url = "http://shop.example/order.aspx?id=14";
                openUrl(url);
            }
        });
    }

    /**
     * Same steps, using the three layout and background; its button opens an order page.
     */
    public void showThreePopup () {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_three, (ViewGroup) findViewById(R.id.three_layout));
        final PopupWindow popup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popup.setAnimationStyle(R.style.PopupWindowAnimation2);
        popup.showAtLocation(popupView, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout gotoAppPage = (LinearLayout) popupView.findViewById(R.id.RelativeLayout02);
        LinearLayout popupBg = (LinearLayout) popupView.findViewById(R.id.three_bg);
        ImageView closeButton = (ImageView) popupView.findViewById(R.id.imageView2);
        popupBg.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                popup.dismiss();
                return false;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        gotoAppPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                String url = "http://shop.example/order.aspx?id=15";
                openUrl(url);
            }
        });
    }

    /**
     * Same steps, using the four layout and background; its button opens an order page.
     */
    public void showFourPopup () {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_four, (ViewGroup) findViewById(R.id.four_layout));
        final PopupWindow popup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popup.setAnimationStyle(R.style.PopupWindowAnimation2);
        popup.showAtLocation(popupView, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout gotoAppPage = (LinearLayout) popupView.findViewById(R.id.RelativeLayout02);
        LinearLayout popupBg = (LinearLayout) popupView.findViewById(R.id.four_bg);
        ImageView closeButton = (ImageView) popupView.findViewById(R.id.imageView2);
        popupBg.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                popup.dismiss();
                return false;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        gotoAppPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                String url = "http://shop.example/order.aspx?id=16";
                openUrl(url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_ca);
        ImageView backButton = (ImageView) findViewById(R.id.ivBack);
        // The back icon starts MainActivity and finishes this screen, the same result as the back
        // key, with the closing transition applied after finish.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
            }
        });

        // Button numbers do not follow the order of the methods: 1 opens azmoon, 2 ghanun_h, 3
        // ghanun, 4 ara, and 5 to 8 open one, two, three and four in turn.
        LinearLayout button1 = (LinearLayout) findViewById(R.id.button1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAzmoonPopup();
            }
        });
        LinearLayout button2 = (LinearLayout) findViewById(R.id.button2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGhanunHPopup();
            }
        });
        LinearLayout button3 = (LinearLayout) findViewById(R.id.button3);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGhanunPopup();
            }
        });
        LinearLayout button4 = (LinearLayout) findViewById(R.id.button4);
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAraPopup();
            }
        });
        LinearLayout button5 = (LinearLayout) findViewById(R.id.button5);
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOnePopup();
            }
        });
        LinearLayout button6 = (LinearLayout) findViewById(R.id.button6);
        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTwoPopup();
            }
        });
        LinearLayout button7 = (LinearLayout) findViewById(R.id.button7);
        button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThreePopup();
            }
        });
        LinearLayout button8 = (LinearLayout) findViewById(R.id.button8);
        button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFourPopup();
            }
        });
    }
}
