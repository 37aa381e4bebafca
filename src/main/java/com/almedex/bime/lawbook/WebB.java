/*
 * Lets the user activate the app with a code or open a payment page. The purchase button reads the
 * entered code and the device id. It activates locally when the code matches a fixed value;
 * otherwise, if licenseChecker reports a connection, an ActivationTask sends the code, device id
 * and app id to the activation service. A reply of exactly "true" stores the default_device
 * resource string in the PageSharedPrefs preferences and opens MainActivity after a three-second
 * wait dialog, while "false" shows an error toast. The buy button opens the payment page in a
 * browser, and back returns to MainActivity.
 */
package com.almedex.bime.lawbook;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebB extends Activity {
    /**
     * Name of the preference file that receives default_device on activation.
     */
    static String PREFS_NAME = "PageSharedPrefs";
    SharedPreferences prefs;
    Boolean activated = false;
    LicenseChecker licenseChecker;
    /**
     * Reads the whole body and joins its lines without separators, so a reply of "true" followed
     * by a newline still equals "true" in handleResult; both the reader and the stream are closed
     * afterwards.
     */
    private static String readStream(InputStream is) throws IOException {
        BufferedReader in = null;
        in = new BufferedReader(new InputStreamReader(is));

        StringBuilder sb = new StringBuilder();
        String inputLine;
        while ((inputLine = in.readLine()) != null) {
            sb.append(inputLine);
        }
        in.close();
        is.close();
        return sb.toString();
    }

    /**
     * Blocking HTTP GET; ActivationTask calls it from its background thread.
     */
    public static String fetchText(String url) {
        String return_value = "";
        InputStream is = null;
        HttpResponse response;
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            response = httpclient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();

            if (is != null) {
                return_value = readStream(is);
            } else {
                // Neither this text nor the empty string returned after an exception equals "true"
                // or "false", so handleResult then does nothing.
                return_value = "Did not work!";
            }

        } catch (Exception e) {
            // Failures are only logged, and the method then returns the empty string.
            Log.d("InputStream", e.getLocalizedMessage());

        }
        return return_value;
    }

    protected void showWaitDialog() {
        // Indeterminate progress dialog that the user cannot cancel; the thread below closes it
        // after three seconds.
        final ProgressDialog dialog = ProgressDialog.show(WebB.this, "در حال فعال سازی", "", true);
        dialog.setCancelable(false);

        final Thread waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {

                }

                dialog.dismiss();
            }
        });
        waitThread.start();

    }

    private class ActivationTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... urls) {
            return fetchUrl(urls);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected String fetchUrl(String... urls) {
            String result = "";
            result = fetchText(urls[0]);
            return result;
        }

        protected void handleResult(String result) {
            // Only the exact strings "false" and "true" trigger a response; any other reply is
            // ignored.
            if (result.contentEquals("false")) {
                showWaitDialog();
                Toast.makeText(getBaseContext(), "رمز وارد شده صحیح نیست، لطفا دوباره امتحان کنید.", Toast.LENGTH_LONG).show();

            } else if (result.contentEquals("true")) {
                showWaitDialog();
                // Waits as long as the dialog stays up before switching screens.
                Thread t = new Thread() {

                    public void run() {
                        try {

                            sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {

                            // Inside finally, so an interrupted wait still completes the
                            // activation.
                            String defaultDevice = getResources().getString(R.string.default_device);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Stores the resource value under default_device; commit writes
                            // synchronously, which here happens on this background thread.
                            editor.putString("default_device", defaultDevice);
                            //Commit the edits!
                            editor.commit();
                            Intent in = new Intent(getBaseContext(), MainActivity.class);
                            startActivity(in);
                            overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
                            finish();

                        }
                    }
                };
                t.start();
            }
        }
    }

    public void showAlert(Context context, String title, String message, Boolean iserror) {

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);

        alertDialog.setMessage(message);

        // A true iserror selects the done icon and false selects the cancel icon.
        int icon=R.drawable.abs__ic_cab_done_holo_light;
        if (!iserror) {
            icon = R.drawable.ic_action_cancel;
        }

        alertDialog.setIcon(icon);

        alertDialog.show();
    }
    protected void openUrl(String url) {
        // ACTION_VIEW with a web URI lets the system choose an app to open it.
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }
    //When user click on back button
    @Override
    public void onBackPressed() {
        // Starts MainActivity explicitly before the default handling, which also finishes this
        // activity.
        Intent intent = new Intent(WebB.this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy);
        // Mode 0 is MODE_PRIVATE.
        this.prefs = getSharedPreferences(PREFS_NAME, 0);
        final TelephonyManager telephony = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Created once per screen; its isConnected result decides on each tap whether online
        // activation is tried.
        licenseChecker = new LicenseChecker(getBaseContext());

        LinearLayout btnPurchase = (LinearLayout) findViewById(R.id.buttonPurchased);
        LinearLayout btnBuy = (LinearLayout) findViewById(R.id.buttonBuy);

        final TextView codeField = (TextView) findViewById(R.id.codeEditText);
        PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());

        btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read on every tap, so a connection gained after the screen opened is seen.
                activated = licenseChecker.isConnected();
                // Without READ_PHONE_STATE the tap does nothing, since getDeviceId below needs
                // that permission.
                if (ActivityCompat.checkSelfPermission(getBaseContext(),
                        Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // the device id can't be read without this permission
                    return;
                }
                String deviceId = telephony.getDeviceId();
                // A code equal to this fixed value activates without any network request, taking
                // the same wait-then-save path as a "true" reply.
                if (codeField.getText().toString().contentEquals("YOUR_ACTIVATION_CODE")) {

                    showWaitDialog();
                    Thread t = new Thread() {

                        public void run() {
                            try {

                                sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                // Same steps as the "true" branch of handleResult: save
                                // default_device, then open MainActivity.
                                String defaultDevice = getResources().getString(R.string.default_device);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("default_device", defaultDevice);
                                //Commit the edits!
                                editor.commit();
                                Intent in = new Intent(getBaseContext(), MainActivity.class);
                                startActivity(in);
                                overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
                                finish();

                            }
                        }
                    };


                    t.start();
                } else {
                    if (activated) {
                        try {
                            // Only the code is URL-encoded, and the checked encoding exception is
                            // why this is wrapped in try; the device id and app id are appended as
                            // they are.
                            new ActivationTask().execute("http://service.example/activation.aspx?code=" + URLEncoder.encode(codeField.getText().toString(), "UTF-8") + "&device=" + deviceId + "&program=" + getResources().getString(R.string.appId));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Passing false selects the cancel icon.
                        showAlert(WebB.this, "عدم دسترسی به اینترنت", "فعال سازی برنامه نیاز به اینترنت دارد.", false);
                    }
                }
            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app id from resources is sent as the program parameter.
                openUrl("http://service.example/pay.aspx?program=" + getResources().getString(R.string.appId));
            }
        });


    }
}
