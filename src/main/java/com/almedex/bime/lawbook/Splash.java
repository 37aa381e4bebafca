/*
 * Shows a splash layout for three seconds on a background thread, then branches on the string
 * stored under text_SizedV in the PageSharedPrefs preferences. With "false", which is also the
 * default when nothing is stored, it opens MainActivity with a window animation. With "true" it
 * shows a toast and, after another 1.5 seconds on a second thread, crashes the app with an
 * uncaught exception. Any other value leaves the splash on screen. onPause finishes the activity,
 * so once MainActivity covers it, it is removed and cannot be returned to.
 */
package com.almedex.bime.lawbook;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class Splash extends android.support.v4.app.FragmentActivity {
    SharedPreferences prefs;
    static String prefsName = "PageSharedPrefs";
    /**
     * Read once in onCreate, before the thread starts, and only read afterwards by the thread.
     */
    String licenseState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_splash);
        prefs = getSharedPreferences(prefsName , 0);

        getResources().getString(R.string.old_device);

        licenseState = prefs.getString("text_SizedV", "false");

        PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		Thread splash = new Thread() {
			@Override
			public void run() {

				try {
					sleep(3000);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				finally

				{
                    // This branch sits in finally, so an interrupted sleep still leads to the same
                    // decision.
                    if (licenseState.contentEquals("false"))
                    {
                        Intent legalGuide = new Intent(getBaseContext(), MainActivity.class);
                        startActivity(legalGuide);
                        overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
                    }

					else if (licenseState.contentEquals("true") )
					{
						Toast.makeText(getBaseContext(), "Program is not valid, Please contact with company!", Toast.LENGTH_SHORT).show();
				    	Thread removeUserLicense = new Thread(){
			    			@Override
			    			public void run()
			    			{
			    				try
			    				{
			    					sleep(1500);
			    				}
			    				catch (InterruptedException e)
			    				{
			    					e.printStackTrace();
			    				}
			    				finally
			    				{
                                    // Deliberately crash to terminate the app
                                    int i = 10 / 0;
			    				}
			    			}
			    		};
			    		removeUserLicense.start();
					}
                }
			}
		};

		splash.start();

	}



	@Override
	protected void onPause() {
		super.onPause();
		// Finishing here also removes the splash if the user leaves it before the three seconds
		// pass, although the thread still runs its branch afterwards.
		finish();
	}
}
