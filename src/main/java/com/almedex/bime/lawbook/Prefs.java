/*
 * Shows and edits the reader's display settings (font size, line spacing, margin, alignment,
 * colour style and font), all kept as strings in the default SharedPreferences. onCreate loads
 * every setting into static fields, swaps Typeface's static default families for the chosen asset
 * font, and attaches SettingsFragment. The fragment shows each setting as a Persian label and
 * opens a full-screen radio popup when its row is tapped. The popup's OK writes the choice back
 * and restarts the activity, so onCreate rereads everything. The static fields are shared by the
 * activity and the fragment, so onCreate must fill them before the fragment's view is built, which
 * happens after the asynchronous fragment commit.
 */
package com.almedex.bime.lawbook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

public class Prefs extends android.support.v4.app.FragmentActivity {

	/**
	 * Set in onCreate and read or edited by every listener in SettingsFragment, so the fragment
	 * depends on this activity having been created first.
	 */
	static SharedPreferences preferences;
	/**
	 * Cached stored values: fontSize holds a number as text such as "14", and the others hold keys
	 * such as "mid", "right", "white" or "iran_sans_ultra_light". The click handlers refresh each
	 * one from preferences before using it.
	 */
	static String fontSize, lineSpacing, fontName, lineMargin, textAlign, textStyle;
	static ImageView backButton;
	/**
	 * Holds the radio checked when a popup opens, and the one read when OK is tapped in that
	 * popup.
	 */
	static RadioButton selectedRadio;

	/**
	 * Loads the asset font and hands it to setTypefaceField. Typeface.createFromAsset throws a
	 * RuntimeException if the asset path does not exist, so fontInAssets must name a bundled file.
	 */
	public static void applyFontFromAssets(Context context, String staticTypefaceFieldName, String fontInAssets) {
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontInAssets);
		setTypefaceField(staticTypefaceFieldName, typeface);
	}

	// Replaces one of Typeface's static default typefaces via reflection
	protected static void setTypefaceField(String staticTypefaceFieldName, Typeface newTypeface) {
		try {
			// The field is static, so set is called with a null target. A missing field name or
			// refused access only prints a stack trace, and the typeface stays as it was.
			Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
			staticField.setAccessible(true);
			staticField.set(null, newTypeface);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back always returns to MainActivity with the close animation, and finish removes this
		// screen from the task.
		Intent intent = new Intent(getBaseContext(), MainActivity.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
		this.finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_page_prefs);

		// On a restore the fragment manager re-attaches the saved fragment itself, so adding it
		// again would place a second copy in the pager.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.prefs_pager, new SettingsFragment()).commit();
		}

		// These defaults must match those written by the reset button and those used in the popup
		// handlers, or a fresh install and a reset would show different values.
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		fontSize = preferences.getString("pref_fontSize", "14");
		lineSpacing = preferences.getString("pref_lineSpace", "mid");
		lineMargin = preferences.getString("pref_lineMargin", "mid");
		textAlign = preferences.getString("pref_textAlign", "right");
		textStyle = preferences.getString("pref_textStyle", "white");
		fontName = preferences.getString("pref_font", "iran_sans_ultra_light");
		
		// Maps the stored font key to its asset path, for example "iran_sans_medium" gives
		// "fonts/iran_sans_medium.ttf". Any unknown key keeps the ultra-light path.
		String fontPath = "fonts/iran_sans_ultra_light.ttf";
		String font = preferences.getString("pref_font", "iran_sans_ultra_light");
		if (font.contentEquals("iran_sans_bold")){
			fontPath = "fonts/iran_sans_bold.ttf";
		} else if (font.contentEquals("iran_sans_medium")){
			fontPath = "fonts/iran_sans_medium.ttf";
		} else if (font.contentEquals("iran_sans_regular")){
			fontPath = "fonts/iran_sans_regular.ttf";
		} else if (font.contentEquals("iran_sans_light")){
			fontPath = "fonts/iran_sans_light.ttf";
		} else if (font.contentEquals("iran_sans_ultra_light")){
			fontPath = "fonts/iran_sans_ultra_light.ttf";
		}

		// Replaces the three static defaults for the whole process, so text drawn with
		// Typeface.DEFAULT, MONOSPACE or SANS_SERIF in any screen uses the chosen font.
		Prefs.applyFontFromAssets(getBaseContext(), "DEFAULT", fontPath);
		Prefs.applyFontFromAssets(getBaseContext(), "MONOSPACE", fontPath);
		Prefs.applyFontFromAssets(getBaseContext(), "SANS_SERIF", fontPath);

		// The on-screen back arrow does the same as the back key, but calls finish before setting
		// the transition.
		backButton = (ImageView) findViewById(R.id.ivBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getBaseContext(), MainActivity.class);
				startActivity(intent);
				Prefs.this.finish();
				Prefs.this.overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
			}
		});
	}

	@Override
	public void recreate() {
		// recreate exists only from Honeycomb on. Older devices restart by relaunching this
		// activity's own intent with no animation and then finishing the current instance.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			super.recreate();
		} else {
			startActivity(getIntent());
			overridePendingTransition(0, 0);
			finish();
		}
	}


	/**
	 * Builds the settings list from the static fields of Prefs, and writes changes through the
	 * shared preferences object.
	 */
	public static class SettingsFragment extends android.support.v4.app.Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final View rootView = inflater.inflate(R.layout.setting_profile, container, false);
			final LinearLayout size = (LinearLayout) rootView.findViewById(R.id.size_bt);
			final LinearLayout spacing = (LinearLayout) rootView.findViewById(R.id.spacing_bt);
			final LinearLayout font = (LinearLayout) rootView.findViewById(R.id.font_bt);
			final LinearLayout style = (LinearLayout) rootView.findViewById(R.id.style_bt);
			final LinearLayout margin = (LinearLayout) rootView.findViewById(R.id.margin_bt);
			final LinearLayout align = (LinearLayout) rootView.findViewById(R.id.align_bt);

			final TextView txtSize = (TextView) rootView.findViewById(R.id.size);
			final TextView txtSpacing = (TextView) rootView.findViewById(R.id.spacing);
			final TextView txtFont = (TextView) rootView.findViewById(R.id.font);
			final TextView txtStyle = (TextView) rootView.findViewById(R.id.style);
			final TextView txtMargin = (TextView) rootView.findViewById(R.id.margin);
			final TextView txtAlign = (TextView) rootView.findViewById(R.id.align);

			final LinearLayout resetToDefault = (LinearLayout) rootView.findViewById(R.id.returnToDefault);
			
			// The size is shown as its raw number. The other rows map stored keys to Persian
			// labels, and an unrecognised key leaves the layout's default text in place.
			txtSize.setText(fontSize);
			if (lineSpacing.contentEquals("low")){
				txtSpacing.setText("کم");
			} else if (lineSpacing.contentEquals("mid")){
				txtSpacing.setText("معمولی");
			} else if (lineSpacing.contentEquals("high")){
				txtSpacing.setText("زیاد");
			}
			if (fontName.contentEquals("iran_sans_bold")){
				txtFont.setText("ایران ضخیم");
			} else if (fontName.contentEquals("iran_sans_medium")){
				txtFont.setText("ایران متوسط");
			} else if (fontName.contentEquals("iran_sans_regular")){
				txtFont.setText("ایران معمولی");
			} else if (fontName.contentEquals("iran_sans_light")){
				txtFont.setText("ایران نازک");
			} else if (fontName.contentEquals("iran_sans_ultra_light")){
				txtFont.setText("ایران خیلی نازک");
			}
			if (textStyle.contentEquals("white")){
				txtStyle.setText("سفید");
			} else if (textStyle.contentEquals("sepia")){
				txtStyle.setText("سپیا");
			} else if (textStyle.contentEquals("black")){
				txtStyle.setText("سیاه");
			}
			if (lineMargin.contentEquals("low")){
				txtMargin.setText("کم");
			} else if (lineMargin.contentEquals("mid")){
				txtMargin.setText("معمولی");
			} else if (lineMargin.contentEquals("high")){
				txtMargin.setText("زیاد");
			}
			if (textAlign.contentEquals("right")){
				txtAlign.setText("راست");
			} else if (textAlign.contentEquals("center")){
				txtAlign.setText("وسط");
			} else if (textAlign.contentEquals("left")){
				txtAlign.setText("چپ");
			} else if (textAlign.contentEquals("justify")){
				txtAlign.setText("تراز");
			}

			resetToDefault.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Writes the same defaults that onCreate uses. commit is synchronous, so the
					// restarted activity reads the new values.
					SharedPreferences.Editor editor = preferences.edit();

					editor.putString("pref_fontSize", "14");
					editor.putString("pref_lineSpace", "mid");
					editor.putString("pref_lineMargin", "mid");
					editor.putString("pref_textAlign", "right");
					editor.putString("pref_textStyle", "white");
					editor.putString("pref_font", "iran_sans_ultra_light");
					editor.commit();

					// Same restart logic as Prefs.recreate. Restarting reruns onCreate, which
					// reloads the fields, reapplies the font and rebuilds this fragment.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						getActivity().recreate();
					} else {
						startActivity(getActivity().getIntent());
						getActivity().overridePendingTransition(0, 0);
						getActivity().finish();
					}
				}
			});
			
			size.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {				
					// The text-size radios cover even sizes from 4 to 40, one radio each, so size
					// n maps to radio (n-2)/2. For example "14" gives radio6 and "40" gives
					// radio19. A stored value outside this list falls back to radio8, the entry
					// for 18.
					int id = R.id.radio8;

					// Rereads the preference so the popup reflects the latest committed value
					// rather than the field as cached in onCreate.
					fontSize = preferences.getString("pref_fontSize", "14");
					if (fontSize.contentEquals("4")) {
						id = R.id.radio1;
					} else if (fontSize.contentEquals("6")) {
						id = R.id.radio2;
					} else if (fontSize.contentEquals("8")) {
						id = R.id.radio3;
					} else if (fontSize.contentEquals("10")) {
						id = R.id.radio4;
					} else if (fontSize.contentEquals("12")) {
						id = R.id.radio5;
					} else if (fontSize.contentEquals("14")) {
						id = R.id.radio6;
					} else if (fontSize.contentEquals("16")) {
						id = R.id.radio7;
					} else if (fontSize.contentEquals("18")) {
						id = R.id.radio8;
					} else if (fontSize.contentEquals("20")) {
						id = R.id.radio9;
					} else if (fontSize.contentEquals("22")) {
						id = R.id.radio10;
					} else if (fontSize.contentEquals("24")) {
						id = R.id.radio11;
					} else if (fontSize.contentEquals("26")) {
						id = R.id.radio12;
					} else if (fontSize.contentEquals("28")) {
						id = R.id.radio13;
					} else if (fontSize.contentEquals("30")) {
						id = R.id.radio14;
					} else if (fontSize.contentEquals("32")) {
						id = R.id.radio15;
					} else if (fontSize.contentEquals("34")) {
						id = R.id.radio16;
					} else if (fontSize.contentEquals("36")) {
						id = R.id.radio17;
					} else if (fontSize.contentEquals("38")) {
						id = R.id.radio18;
					} else if (fontSize.contentEquals("40")) {
						id = R.id.radio19;
					}
					
					showSettingsPopup(R.layout.settings_textsize, R.id.settings_txt_layout,
							R.id.radioGroupTextSize, id);
				}
			});
			
			spacing.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Spacing radios are ordered low, mid, high. An unknown stored value
					// preselects mid.
					int id = R.id.radio2;

					lineSpacing = preferences.getString("pref_lineSpace", "mid");

					if (lineSpacing.contentEquals("low")){
						id = R.id.radio1;
					} else if (lineSpacing.contentEquals("mid")){
						id = R.id.radio2;
					} else if (lineSpacing.contentEquals("high")){
						id = R.id.radio3;
					}
					
					showSettingsPopup(R.layout.settings_line_space, R.id.settings_linespace_layout,
							R.id.radioGroupLinespace, id);
				}
			});
			style.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Style radios are ordered white, sepia, black. An unknown value preselects
					// white.
					int id = R.id.radio1;

					textStyle = preferences.getString("pref_textStyle", "white");

					if (textStyle.contentEquals("white")){
						id = R.id.radio1;
					} else if (textStyle.contentEquals("sepia")){
						id = R.id.radio2;
					} else if (textStyle.contentEquals("black")){
						id = R.id.radio3;
					}
					
					showSettingsPopup(R.layout.settings_text_style, R.id.settings_style_layout,
							R.id.radioGroupStyle, id);
				}
			});
			margin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Margin radios use the same low, mid, high order as spacing.
					int id = R.id.radio2;

					lineMargin = preferences.getString("pref_lineMargin", "mid");

					if (lineMargin.contentEquals("low")){
						id = R.id.radio1;
					} else if (lineMargin.contentEquals("mid")){
						id = R.id.radio2;
					} else if (lineMargin.contentEquals("high")){
						id = R.id.radio3;
					}
					
					showSettingsPopup(R.layout.settings_line_margin, R.id.settings_margin_layout,
							R.id.radioGroupMargin, id);
				}
			});
			align.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Alignment radios are ordered right, center, left, justify.
					int id = R.id.radio1;

					textAlign = preferences.getString("pref_textAlign", "right");

					if (textAlign.contentEquals("right")){
						id = R.id.radio1;
					} else if (textAlign.contentEquals("center")){
						id = R.id.radio2;
					} else if (textAlign.contentEquals("left")){
						id = R.id.radio3;
					} else if (textAlign.contentEquals("justify")){
						id = R.id.radio4;
					}
					
					showSettingsPopup(R.layout.settings_text_align, R.id.settings_align_layout,
							R.id.radioGroupAlign, id);
				}
			});
			font.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Font radios run from ultra light to bold. An unknown value preselects ultra
					// light.
					int id = R.id.radio1;

					fontName = preferences.getString("pref_font", "iran_sans_ultra_light");

					if (fontName.contentEquals("iran_sans_ultra_light")){
						id = R.id.radio1;
					} else if (fontName.contentEquals("iran_sans_light")){
						id = R.id.radio2;
					} else if (fontName.contentEquals("iran_sans_regular")){
						id = R.id.radio3;
					} else if (fontName.contentEquals("iran_sans_medium")){
						id = R.id.radio4;
					} else if (fontName.contentEquals("iran_sans_bold")){
						id = R.id.radio5;
					}
					
					showSettingsPopup(R.layout.settings_font, R.id.settings_font_layout,
							R.id.radioGroupFont, id);
				}
			});

			return rootView;
		}


		/**
		 * Opens the popup for one setting. layoutId picks both the popup layout and which
		 * preference key OK writes. buttonId is the RadioGroup and selectedId is the radio to
		 * preselect, and both must exist in that layout.
		 */
		public void showSettingsPopup(final int layoutId, final int rootId, final int buttonId, final int selectedId) {
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View popupView = inflater.inflate(layoutId, (ViewGroup) getActivity().findViewById(rootId));
			// Full-screen and focusable, so the popup takes touch input and the back key dismisses
			// it.
			final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			popup.setAnimationStyle(R.style.PopupWindowAnimation2);
			popup.showAtLocation(popupView, Gravity.CENTER, -1, -1);

			final RadioGroup radioGroup = (RadioGroup) popupView.findViewById(buttonId);

			selectedRadio = (RadioButton) popupView.findViewById(selectedId);
			// Checking a radio inside a RadioGroup unchecks its siblings, so exactly the current
			// value starts selected.
			selectedRadio.setChecked(true);


			final TextView cancel = (TextView) popupView.findViewById(R.id.txt_settings_cancel);
			final TextView ok = (TextView) popupView.findViewById(R.id.txt_settings_ok);

			// Cancel only closes the popup. Nothing is written and the activity is not restarted.
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					popup.dismiss();
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Reads whichever radio is checked at the moment OK is tapped, which may still
					// be the preselected one.
					int id = radioGroup.getCheckedRadioButtonId();
					selectedRadio = (RadioButton) popupView.findViewById(id);

					SharedPreferences.Editor editor = preferences.edit();
					// For text size, the radio's label text is stored as-is. The labels must
					// therefore be the plain numbers, such as "14", that the size handler matches
					// when reopening.
					if (layoutId == R.layout.settings_textsize) {
						editor.putString("pref_fontSize", selectedRadio.getText().toString());
					} else if (layoutId == R.layout.settings_line_space) {
						// The label is matched back to its stored key. Text that matches no label
						// falls back to "mid", and the same fallback pattern applies to each
						// branch below.
						String value = "mid";
						if (selectedRadio.getText().toString().contentEquals("کم")){
							value = "low";
						} else if (selectedRadio.getText().toString().contentEquals("معمولی")){
							value = "mid";
						} else if (selectedRadio.getText().toString().contentEquals("زیاد")){
							value = "high";
						}
						editor.putString("pref_lineSpace", value);
					} else if (layoutId == R.layout.settings_text_style) {
						// Unmatched style text falls back to white.
						String value = "white";
						if (selectedRadio.getText().toString().contentEquals("سفید")){
							value = "white";
						} else if (selectedRadio.getText().toString().contentEquals("سپیا")){
							value = "sepia";
						} else if (selectedRadio.getText().toString().contentEquals("سیاه")){
							value = "black";
						}
						editor.putString("pref_textStyle", value);
					} else if (layoutId == R.layout.settings_text_align) {
						// Unmatched alignment text falls back to right.
						String value = "right";
						if (selectedRadio.getText().toString().contentEquals("راست")){
							value = "right";
						} else if (selectedRadio.getText().toString().contentEquals("وسط")){
							value = "center";
						} else if (selectedRadio.getText().toString().contentEquals("چپ")){
							value = "left";
						} else if (selectedRadio.getText().toString().contentEquals("تراز")){
							value = "justify";
						}
						editor.putString("pref_textAlign", value);
					} else if (layoutId == R.layout.settings_line_margin) {
						String value = "mid";
						if (selectedRadio.getText().toString().contentEquals("کم")){
							value = "low";
						} else if (selectedRadio.getText().toString().contentEquals("معمولی")){
							value = "mid";
						} else if (selectedRadio.getText().toString().contentEquals("زیاد")){
							value = "high";
						}
						editor.putString("pref_lineMargin", value);
					} else if (layoutId == R.layout.settings_font) {
						// Unmatched font text falls back to ultra light, the same default that
						// onCreate uses.
						String value = "iran_sans_ultra_light";
						if (selectedRadio.getText().toString().contentEquals("ایران ضخیم")){
							value = "iran_sans_bold";
						} else if (selectedRadio.getText().toString().contentEquals("ایران متوسط")){
							value = "iran_sans_medium";
						} else if (selectedRadio.getText().toString().contentEquals("ایران معمولی")){
							value = "iran_sans_regular";
						} else if (selectedRadio.getText().toString().contentEquals("ایران نازک")){
							value = "iran_sans_light";
						} else if (selectedRadio.getText().toString().contentEquals("ایران خیلی نازک")){
							value = "iran_sans_ultra_light";
						}
						editor.putString("pref_font", value);
					} 
					// Committed before the restart, so the new activity instance reads the updated
					// value.
					editor.commit();

					popup.dismiss();

					// Restarts the activity so onCreate reloads every field, reapplies the font
					// and redraws the labels with the new choice.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						getActivity().recreate();
					} else {
						startActivity(getActivity().getIntent());
						getActivity().overridePendingTransition(0, 0);
						getActivity().finish();
					}

				}
			});
		}
	}
}
