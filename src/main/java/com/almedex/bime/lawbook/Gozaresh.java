/*
 * Lists stored exams and sends a chosen exam to one of three result screens. The activity hosts
 * ReportFragment in R.id.pager, and the fragment fills a ListView from getCategories() through
 * TestCursorAdapter wrapped in a StaggeredAdapter. Tapping a row takes its column 0 as the exam id
 * and opens a full-screen popup. The popup's three buttons start Chart, ExamAnswer or
 * PasokhBargAnswer with that id as the "examID" extra, then finish this activity. The static
 * emptyView lets the fragment reveal the activity's empty-state label.
 */
package com.almedex.bime.lawbook;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltarex.adapters.animation.appearance.StaggeredAdapter;

public class Gozaresh extends android.support.v4.app.FragmentActivity {
	/**
	 * Static so the static nested fragment can reach it; it holds the label of the most recently
	 * created Gozaresh.
	 */
	static TextView emptyView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// On recreation the fragment manager restores the fragment itself, so adding one again
		// would put a second list in the pager.
		if (savedInstanceState == null) {
			getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.pager, new ReportFragment())
				.commit();
		}
		
		((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(), MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.anim_window_close_in,
						R.anim.anim_window_close_out);
			}
		});
		((TextView) findViewById(R.id.textV1)).setText("گزارشات");
		emptyView = (TextView) findViewById(R.id.textViewPasokhNull);
		
	}
	
	public static class ReportFragment extends android.support.v4.app.Fragment {

		/**
		 * The framework re-creates fragments through a public no-argument constructor, which is
		 * why the class is public and static.
		 */
		public ReportFragment() { }

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.activity_googlecards,
					container, false);
			
			final ListView listView = (ListView) rootView
					.findViewById(R.id.activity_googlecards_listview);
			
			Cursor cursor;
			TaminDbHelper db = new TaminDbHelper(getActivity());
			cursor = db.getCategories();
			// from and to pair up by position: article_id fills tvt1 and cat_id fills tvt2 in each
			// b_page5 row.
			final String[] from = new String[] { "article_id", "cat_id" };
			// An empty cursor only reveals the empty label; the adapter is still attached, with no
			// rows.
			if (cursor.getCount() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
			final int[] to = new int[] { R.id.tvt1, R.id.tvt2 };
			TestCursorAdapter adapter = new TestCursorAdapter(getActivity(),
					R.layout.b_page5, cursor, from, to, 0);

			StaggeredAdapter staggeredAdapter = new StaggeredAdapter(adapter);
			staggeredAdapter.setListView(listView);
			assert staggeredAdapter.getStaggerAnimator() != null;
			staggeredAdapter.getStaggerAnimator().setInitialDelay(300);
			staggeredAdapter.getStaggerAnimator().setDuration(600);
			
			listView.setAdapter(staggeredAdapter);
			listView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The wrapped adapter's items are cursor rows, so column 0 is the same
							// id column that ExamAnswer matches against the examID extra.
							Cursor cur = (Cursor) listView
									.getItemAtPosition(position);
							String examID = cur.getString(0);
							showPopup(examID);
						}
					});
			return rootView;
		}
		
		protected void showPopup(final String examId) {
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.gozaresh_sel_popup,
					(ViewGroup) getActivity().findViewById(R.id.gozaresh_sel_layout));
			// The popup fills the screen and is focusable (last argument true); tapping bg, the
			// background, dismisses it.
			final PopupWindow popup = new PopupWindow(layout,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			popup.setAnimationStyle(R.style.PopupWindowAnimation2);
			popup.showAtLocation(layout, Gravity.CENTER, -1, -1);
			
			LinearLayout bg = (LinearLayout) layout.findViewById(R.id.gozaresh_sel_bg);
			TextView chartButton = (TextView) layout.findViewById(R.id.textView1);
			TextView resultButton = (TextView) layout.findViewById(R.id.textView2);
			TextView answerSheetButton = (TextView) layout.findViewById(R.id.textView3);

			bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popup.dismiss();
				}
			});
			
			chartButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The id travels under the key "examID", the key ExamAnswer reads; finishing
					// the host keeps this list off the back stack.
					Intent intent = new Intent(getActivity(), Chart.class);
					intent.putExtra("examID", examId);
					startActivity(intent);
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.anim_window_in,
							R.anim.anim_window_out);
					popup.dismiss();
				}
			});
			
			resultButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), ExamAnswer.class);
					intent.putExtra("examID", examId);
					startActivity(intent);
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.anim_window_in,
							R.anim.anim_window_out);
					popup.dismiss();
				}
			});
			answerSheetButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), PasokhBargAnswer.class);
					intent.putExtra("examID", examId);
					startActivity(intent);
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.anim_window_in,
							R.anim.anim_window_out);
					popup.dismiss();
					}
			});
			
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(getBaseContext(), MainActivity.class);
		startActivity(intent);
		this.finish();
		overridePendingTransition(R.anim.anim_window_close_in,
				R.anim.anim_window_close_out);
	}
}
