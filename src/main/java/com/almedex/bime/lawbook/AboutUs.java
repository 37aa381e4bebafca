/*
 * Shows a static about layout whose back arrow and system back key share one exit: start
 * MainActivity, finish this screen, then play the closing animation.
 */
package com.almedex.bime.lawbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * About screen opened from MainActivity's ivAbout. Like Help, leaving it starts MainActivity
 * again, since MainActivity finishes when it opens another screen.
 */
public class AboutUs extends Activity {

	@Override
	public void onBackPressed() {
		startActivity(new Intent(getBaseContext(), MainActivity.class));
		finish();
		// The transition override comes after finish() so that this exit plays the closing
		// animation instead of the default one.
		overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
