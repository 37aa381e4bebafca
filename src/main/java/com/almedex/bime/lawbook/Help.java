/*
 * Shows help text from the first row of getHelp(): title1 is rendered as HTML, while title2,
 * title3 and titleRest appear as plain text in their own TextViews. The database is read once in
 * onCreate and closed right away. Back and ivBack lead to MainActivity, and ivSettings opens
 * Prefs; both buttons finish this activity.
 */
package com.almedex.bime.lawbook;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Help extends Activity {
	TaminDbHelper dbHelper = null;

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(Help.this, MainActivity.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.anim_window_close_in,
				R.anim.anim_window_close_out);
		this.finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		final TextView aboutUs1 = (TextView) findViewById(R.id.aboutUsTextView1), aboutUs2 = (TextView) findViewById(R.id.aboutUsTextView2);
		final TextView aboutUs3 = (TextView) findViewById(R.id.aboutUsTextView3), rest = (TextView) findViewById(R.id.aboutUsTextViewRest);

		((ImageView) findViewById(R.id.ivBack)).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getBaseContext(), MainActivity.class);
						startActivity(intent);
						finish();
						overridePendingTransition(
								R.anim.anim_window_close_in,
								R.anim.anim_window_close_out);
					}
				});

		dbHelper = new TaminDbHelper(getBaseContext());
		Cursor helpRow = dbHelper.getHelp();
		// If the help cursor is empty, moveToFirst returns false and the getString calls below
		// throw.
		helpRow.moveToFirst();
		// Only title1 goes through Html.fromHtml, so markup in the other three columns shows as
		// literal text.
		aboutUs1.setText(Html.fromHtml((helpRow.getString(helpRow.getColumnIndex("title1")))));
		aboutUs2.setText(helpRow.getString(helpRow.getColumnIndex("title2")));
		aboutUs3.setText(helpRow.getString(helpRow.getColumnIndex("title3")));
		rest.setText(helpRow.getString(helpRow.getColumnIndex("titleRest")));
		helpRow.close();
		dbHelper.close();
			
		
		findViewById(R.id.ivSettings).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getBaseContext(), Prefs.class);
						startActivity(intent);
						finish();
						overridePendingTransition(
								R.anim.anim_window_in, R.anim.anim_window_out);
					}
				});
	}
}
