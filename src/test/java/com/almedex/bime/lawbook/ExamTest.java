/*
 * Drives the exam flow over the copied database: the intro started with marhaleIDIndex 5, the
 * timed 120-question pager, the stored result and its report screens, the answer key, the chart
 * and the answer sheet. Pagers here hold pages in reverse order, so question 1 sits at the last
 * index and the next button lowers the index. Result screens are opened by an examID string: "11"
 * for the first stored record, and "12" for the one a finished exam writes. The page helper finds
 * a page by its shown text because a pager keeps only the current page and its neighbours as
 * children.
 */
package com.almedex.bime.lawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.db.chart.view.LineChartView;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.PersianCalendar;

import java.time.Duration;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.WrapperView;

/** The exam screens, started with the extras their callers give them. */
public class ExamTest extends AppTest {

    /** The page of a pager whose view with the given id shows the given text. */
    static View page(ViewPager pager, int id, String shown) {
        // Only pages the pager has built are searched. A question far from the current one is not
        // a child yet, and the loop ends in the AssertionError.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), id).equals(shown)) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shows " + shown);
    }

    @Test
    public void introShowsTheExamAndStartsIt() {
        // marhaleIDIndex 5 selects the exam whose title and 120 questions the copied database
        // holds.
        TextStart intro = start(TextStart.class, new Intent().putExtra("marhaleIDIndex", 5));
        assertEquals("سوالات آزمون وکالت سال 1383", text(intro.getWindow().getDecorView(), R.id.textViewAzmoonmarhale));
        ViewPager pager = intro.findViewById(R.id.text_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0).findViewById(R.id.textStartOne).isShown());
        tap(intro.findViewById(R.id.buttonStartGo));
        // The intro passes its own marhaleIDIndex unchanged to the exam screen.
        assertEquals(5, follow(intro, TextAdapter.class).getIntent().getIntExtra("marhaleIDIndex", 0));
    }

    @Test
    public void examPagesKeepTheChosenOptionsJumpAndCountDown() {
        TextAdapter exam = start(TextAdapter.class, new Intent().putExtra("marhaleIDIndex", 5));
        ViewPager pager = exam.findViewById(R.id.textMainPager);
        // The pager has 120 questions and opens on index 119, where question 1 sits because pages
        // run in reverse.
        assertEquals(120, pager.getAdapter().getCount());
        assertEquals(119, pager.getCurrentItem());
        View first = page(pager, R.id.txtViewExamNum, "سوال 1 از 120");
        assertEquals("سوال 1: کدام گزینه با قانون بیمه سازگار است؟", text(first, R.id.textViewTopic));
        assertEquals("گزینه 3 سوال 1", text(first, R.id.radio3));
        ((RadioButton) first.findViewById(R.id.radio3)).performClick();

        // Next lowers the index, so 119 becomes 118 and question 2 is shown.
        tap(exam.findViewById(R.id.pageButtonNext));
        assertEquals(118, pager.getCurrentItem());
        ((RadioButton) page(pager, R.id.txtViewExamNum, "سوال 2 از 120").findViewById(R.id.radio2)).performClick();
        tap(exam.findViewById(R.id.pageButtonPrev));
        // Back on question 1, the option clicked earlier is still checked when its page is shown
        // again.
        assertTrue(((RadioButton) page(pager, R.id.txtViewExamNum, "سوال 1 از 120").findViewById(R.id.radio3)).isChecked());
        // the neighbour built on the way back keeps its own, empty answer
        tap(exam.findViewById(R.id.pageButtonNext));
        // radio2 is checked on question 2 but not on question 3, so each page binds the answer to
        // its own question.
        assertFalse(((RadioButton) page(pager, R.id.txtViewExamNum, "سوال 3 از 120").findViewById(R.id.radio2)).isChecked());
        assertTrue(((RadioButton) page(pager, R.id.txtViewExamNum, "سوال 2 از 120").findViewById(R.id.radio2)).isChecked());

        // The go popup's pageButtonJaza jumps to question 81. With pages reversed its index is 120
        // - 81 = 39, and the popup closes after the jump.
        tap(exam.findViewById(R.id.pageButtonGo));
        tap(popup().findViewById(R.id.pageButtonJaza));
        assertEquals(39, pager.getCurrentItem());
        assertEquals("سوال 81: کدام گزینه با قانون بیمه سازگار است؟",
                text(page(pager, R.id.txtViewExamNum, "سوال 81 از 120"), R.id.textViewTopic));
        assertFalse(popupShowing());

        // 61 seconds of virtual time off a 120-minute clock leave 118 minutes and 59 seconds.
        idle(61000);
        assertEquals("118:59", text(exam.getWindow().getDecorView(), R.id.textViewTimer));
    }

    @Test
    public void questionAndAnswerPagesFollowTheStoredReadingSettings() {
        // The values are stored as strings, the way the settings screen writes them. commit makes
        // them visible before the exam screen reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_fontSize", "20").putString("pref_lineSpace", "high").commit();
        TextAdapter exam = start(TextAdapter.class, new Intent().putExtra("marhaleIDIndex", 5));
        TextView topic = page(exam.findViewById(R.id.textMainPager), R.id.txtViewExamNum, "سوال 1 از 120").findViewById(R.id.textViewTopic);
        // The "high" line spacing becomes a multiplier of 1.4.
        assertEquals(1.4f, topic.getLineSpacingMultiplier(), 0.001);
        // getTextSize returns pixels, so dividing by scaledDensity gives back the 20 sp that was
        // stored.
        assertEquals(20f, topic.getTextSize() / topic.getResources().getDisplayMetrics().scaledDensity, 0.01);
        // The answer key screen reads the same spacing setting.
        TextPasokh key = start(TextPasokh.class, new Intent().putExtra("marhaleIDIndex", 5));
        topic = page(key.findViewById(R.id.textMainPager), R.id.txtViewExamNum, "سوال 1 از 120").findViewById(R.id.textViewTopic);
        assertEquals(1.4f, topic.getLineSpacingMultiplier(), 0.001);
    }

    @Test
    public void finishStoresTheExamDateAndOpensTheResult() {
        // The Persian new year 1403 fell on 20 March 2024, a leap year of both calendars
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(2024, Calendar.MARCH, 20, 12, 0).getTimeInMillis());
        // The exam starts under the virtual clock fixed just above.
        TextAdapter exam = start(TextAdapter.class, new Intent().putExtra("marhaleIDIndex", 5));
        // pageButtonShare asks whether to finish. The dialog's negative button ends the exam, and
        // ExamAnswer opens with examID 12, the record just written.
        tap(exam.findViewById(R.id.pageButtonShare));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("12", follow(exam, ExamAnswer.class).getIntent().getStringExtra("examID"));
        // The expected date is rebuilt from the clock's current local day and converted to the
        // Persian calendar, so it matches what the screen computed.
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        PersianCalendar today = new PersianCalendar();
        today.setTime(new GregorianCalendar(now.year, now.month, now.monthDay).getTime());
        TaminDbHelper helper = new TaminDbHelper(context);
        // The date is stored under key "5", the marhaleIDIndex, in the text column of the rows
        // that getNotesByArticle reads.
        Cursor stored = helper.getNotesByArticle("5");
        assertTrue(stored.moveToFirst());
        // ICU months count from 0, so 1 is added. Year, month and day are joined by slashes
        // without padding.
        assertEquals(today.get(Calendar.YEAR) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DAY_OF_MONTH),
                stored.getString(stored.getColumnIndex("text")));
        stored.close();
        helper.close();
    }

    @Test
    public void timeUpEndsTheExamAndLeavingReturnsHome() {
        TextAdapter exam = start(TextAdapter.class, new Intent().putExtra("marhaleIDIndex", 5));
        // Exactly 120 minutes of virtual time runs the timer to its end: the label shows the end
        // text and ExamAnswer opens.
        idle(120 * 60 * 1000);
        assertEquals("پایان آزمون", text(exam.getWindow().getDecorView(), R.id.textViewTimer));
        follow(exam, ExamAnswer.class);

        // a tick that runs late passes zero
        exam = start(TextAdapter.class, new Intent().putExtra("marhaleIDIndex", 5));
        // The looper runs to one second before the end, then the clock jumps 2 seconds ahead. The
        // tick that runs next finds the remaining time below zero rather than at zero, and must
        // still end the exam.
        idle(120 * 60 * 1000 - 1000);
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        idle(0);
        assertEquals("پایان آزمون", text(exam.getWindow().getDecorView(), R.id.textViewTimer));
        follow(exam, ExamAnswer.class);

        // after a recreation only the new screen's timer ends the exam
        ActivityController<TextAdapter> controller = Robolectric.buildActivity(TextAdapter.class,
                new Intent().putExtra("marhaleIDIndex", 5)).setup();
        // recreate replaces the running instance with a new one, and each instance starts its own
        // timer.
        controller.recreate();
        idle(120 * 60 * 1000);
        follow(controller.get(), ExamAnswer.class);
        // follow consumed the new instance's intent, so a null here shows the replaced instance's
        // timer opened nothing.
        assertEquals(null, shadowOf(exam.getApplication()).getNextStartedActivity());

        exam = start(TextAdapter.class, new Intent().putExtra("marhaleIDIndex", 5));
        // Back opens a dialog. Its positive button stays in the exam and starts nothing; its
        // negative button leaves for MainActivity.
        exam.onBackPressed();
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(null, shadowOf(exam.getApplication()).getNextStartedActivity());
        exam.onBackPressed();
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        follow(exam, MainActivity.class);
    }

    @Test
    public void resultCountsEachSectionAndWeighsTheTotal() {
        ExamAnswer result = start(ExamAnswer.class, new Intent().putExtra("examID", "11"));
        View screen = result.getWindow().getDecorView();
        // by section: right, wrong, unanswered or dropped, percent (3 a right answer, minus 1 a wrong one, of 60)
        String[][] expected = {{"20", "0", "0", "100"}, {"15", "3", "2", "70"}, {"10", "10", "0", "33.33"},
                {"19", "0", "1", "95"}, {"0", "20", "0", "-33.33"}, {"0", "0", "20", "0"}};
        int[][] ids = {{R.id.textViewCorrect1, R.id.textViewFalse1, R.id.textViewNul1, R.id.textViewPercent1},
                {R.id.textViewCorrect2, R.id.textViewFalse2, R.id.textViewNul2, R.id.textViewPercent2},
                {R.id.textViewCorrect3, R.id.textViewFalse3, R.id.textViewNul3, R.id.textViewPercent3},
                {R.id.textViewCorrect4, R.id.textViewFalse4, R.id.textViewNul4, R.id.textViewPercent4},
                {R.id.textViewCorrect5, R.id.textViewFalse5, R.id.textViewNul5, R.id.textViewPercent5},
                {R.id.textViewCorrect6, R.id.textViewFalse6, R.id.textViewNul6, R.id.textViewPercent6}};
        // Worked examples: section 2 gives (15 × 3 − 3) / 60 = 42 / 60 = 70, section 5 gives (0 −
        // 20) / 60 = −33.33, and section 6, all unanswered, scores 0.
        for (int s = 0; s < 6; s++) {
            for (int k = 0; k < 4; k++) {
                assertEquals("section " + (s + 1), expected[s][k], text(screen, ids[s][k]));
            }
        }
        // (100 * 3 + 70 * 3 + 33.33 * 2 + 95 + -33.33 * 2 + 0 * 2) / 13, and a fifth of it out of 20
        assertEquals("46.54", text(screen, R.id.textViewPercentKoll));
        assertEquals("9.31", text(screen, R.id.textViewMoadel));
    }

    @Test
    public void reportsListTheExamsAndOpenEachResultScreen() {
        // The two stored exams give two rows, and tapping a row opens a popup with three choices.
        Gozaresh reports = start(Gozaresh.class, new Intent());
        ListView list = reports.findViewById(R.id.activity_googlecards_listview);
        assertEquals(2, list.getCount());
        assertEquals("آزمون وکالت 1383", text(list.getChildAt(0), R.id.tvt2));
        assertEquals("آزمون وکالت 1384", text(list.getChildAt(1), R.id.tvt2));
        // textView1, textView2 and textView3 open Chart, ExamAnswer and PasokhBargAnswer, each
        // with row 0's examID "11", and each tap closes the popup.
        Class<?>[] targets = {Chart.class, ExamAnswer.class, PasokhBargAnswer.class};
        int[] choices = {R.id.textView1, R.id.textView2, R.id.textView3};
        for (int i = 0; i < 3; i++) {
            tapRow(list, 0);
            tap(popup().findViewById(choices[i]));
            Intent opened = shadowOf(reports).getNextStartedActivity();
            assertEquals(targets[i].getName(), opened.getComponent().getClassName());
            assertEquals("11", opened.getStringExtra("examID"));
            assertFalse(popupShowing());
        }
        // Tapping the popup's own background closes it without opening anything.
        tapRow(list, 1);
        tap(popup().findViewById(R.id.gozaresh_sel_bg));
        assertFalse(popupShowing());
        assertEquals(null, shadowOf(reports).getNextStartedActivity());
    }

    @Test
    public void reportRowOpensTheResultAndChartOfItsOwnRecord() {
        // The second record has every answer right, so each section scores 100 on both the result
        // screen and the chart.
        Gozaresh reports = start(Gozaresh.class, new Intent());
        ListView list = reports.findViewById(R.id.activity_googlecards_listview);
        tapRow(list, 1);
        tap(popup().findViewById(R.id.textView2));
        View result = follow(reports, ExamAnswer.class).getWindow().getDecorView();
        assertEquals("20", text(result, R.id.textViewCorrect2));
        assertEquals("0", text(result, R.id.textViewFalse5));
        assertEquals("100", text(result, R.id.textViewPercentKoll));

        tapRow(list, 1);
        tap(popup().findViewById(R.id.textView1));
        Chart chart = follow(reports, Chart.class);
        assertEquals("آزمون وکالت 1384", text(chart.getWindow().getDecorView(), R.id.textView1));
        LineChartView line = chart.findViewById(R.id.linechart);
        // Chart values sit at x 1 to 6, one per section.
        for (int i = 1; i <= 6; i++) {
            assertEquals(100, line.getData().get(0).getValue(i), 0.01);
        }
    }

    @Test
    public void answerKeyPagesThroughTheRows() {
        // The answer key pager holds 2 pages and opens on index 1, which shows question 1 because
        // pages run in reverse.
        TextPasokh key = start(TextPasokh.class, new Intent().putExtra("marhaleIDIndex", 5));
        assertEquals("پاسخنامه آزمون وکالت سال 1383", text(key.getWindow().getDecorView(), R.id.textViewCurrentMarhale));
        ViewPager pager = key.findViewById(R.id.textMainPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("5", text(page(pager, R.id.txtViewExamNum, "سوال 1 از 120"), R.id.textViewPasokh));
        assertEquals("گزینه 2 سوال 1", text(page(pager, R.id.txtViewExamNum, "سوال 1 از 120"), R.id.radio2));
        // Next lowers the index to 0 for question 2. At index 0, next leaves the index there, and
        // prev returns it to 1.
        tap(key.findViewById(R.id.pageButtonNext));
        assertEquals(0, pager.getCurrentItem());
        assertEquals("6", text(page(pager, R.id.txtViewExamNum, "سوال 2 از 120"), R.id.textViewPasokh));
        tap(key.findViewById(R.id.pageButtonNext));
        assertEquals(0, pager.getCurrentItem());
        tap(key.findViewById(R.id.pageButtonPrev));
        assertEquals(1, pager.getCurrentItem());
        tap(key.findViewById(R.id.pageButtonNext));
        // pageButtonMadani jumps to the first page, index 1, and closes the popup. go_to_back only
        // closes it.
        tap(key.findViewById(R.id.pageButtonGo));
        tap(popup().findViewById(R.id.pageButtonMadani));
        assertEquals(1, pager.getCurrentItem());
        assertFalse(popupShowing());
        tap(key.findViewById(R.id.pageButtonGo));
        tap(popup().findViewById(R.id.go_to_back));
        assertFalse(popupShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chartDrawsTheSectionScoresAndShowsAPointsValueOnATap() {
        // NATIVE graphics mode lets the draw below lay out the points in real pixels, which
        // getEntriesArea and the tap both depend on.
        Chart chart = start(Chart.class, new Intent().putExtra("examID", "11"));
        View screen = chart.getWindow().getDecorView();
        assertEquals("آزمون وکالت 1383", text(screen, R.id.textView1));
        LineChartView line = chart.findViewById(R.id.linechart);
        float[] scores = {100, 70, 33.33f, 95, -33.33f, 0};
        for (int i = 0; i < 6; i++) {
            // Entry i + 1 of the first line set holds section i + 1's score.
            assertEquals(scores[i], line.getData().get(0).getValue(i + 1), 0.01);
        }
        // the lowest score, -33, puts the axis' foot at -40
        assertEquals(-40, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(line, "verController"), "minLabelValue"));

        // Drawing once into a bitmap of the screen's size fills in the entry areas.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        // Entry 2 of the first line set is section 2's point, whose value is 70.
        Rect point = line.getEntriesArea(0).get(2);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the point's centre, 50 ms apart, make a tap. idle(200) then lets the
        // tooltip appear.
        line.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.centerX(), point.centerY(), 0));
        line.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.centerX(), point.centerY(), 0));
        idle(200);
        // The tooltip is the last child added to the chart view.
        TextView tooltip = (TextView) line.getChildAt(line.getChildCount() - 1);
        assertEquals("70", tooltip.getText().toString());
    }

    /**
     * Returns the drawable resource that an ImageView inside the row was created from.
     */
    static int mark(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void answerSheetMarksEachAnswerAndAHeaderTapFoldsItsSection() {
        PasokhBargAnswer sheet = start(PasokhBargAnswer.class, new Intent().putExtra("examID", "11"));
        ExpandableStickyListHeadersListView list = sheet.findViewById(R.id.list);
        StickyListHeadersAdapter adapter = list.getAdapter();
        // There is one row per question, 120 in all, grouped under section headers.
        assertEquals(120, adapter.getCount());
        assertEquals("حقوق مدنی", text(adapter.getHeaderView(0, null, list), R.id.text1));
        assertEquals("آ.د. کیفری", text(adapter.getHeaderView(119, null, list), R.id.text1));
        // right: green on the answer
        View row = adapter.getView(0, null, list);
        assertEquals(R.drawable.checked_grean, mark(row, R.id.imageViewCheck1));
        assertEquals(R.drawable.checked_unchecked, mark(row, R.id.imageViewCheck2));
        // wrong: red on the answer, green on the key
        row = adapter.getView(35, null, list);
        assertEquals(R.drawable.checked_red, mark(row, R.id.imageViewCheck1));
        assertEquals(R.drawable.checked_grean, mark(row, R.id.imageViewCheck4));
        // unanswered: yellow on the key
        row = adapter.getView(38, null, list);
        assertEquals(R.drawable.checked_yellow, mark(row, R.id.imageViewCheck3));
        assertEquals(R.drawable.checked_unchecked, mark(row, R.id.imageViewCheck1));
        // dropped question: the answer shows green
        row = adapter.getView(60, null, list);
        assertEquals(R.drawable.checked_grean, mark(row, R.id.imageViewCheck1));

        // Headers live inside the WrapperView children of the inner list, so the first child that
        // carries one is taken.
        View header = null;
        for (int i = 0; header == null; i++) {
            View child = list.getWrappedList().getChildAt(i);
            if (child instanceof WrapperView && ((WrapperView) child).hasHeader()) header = ((WrapperView) child).getHeader();
        }
        // The first tap folds section 1 and swaps its icon from remove to add, with idle(300)
        // letting the fold finish. The second tap unfolds it.
        tap(header);
        idle(300);
        assertTrue(list.isHeaderCollapsed(1));
        assertEquals(R.drawable.ic_add_white_24dp, mark(header, R.id.imageView1));
        tap(header);
        idle(300);
        assertFalse(list.isHeaderCollapsed(1));
        assertEquals(R.drawable.ic_remove_white_24dp, mark(header, R.id.imageView1));
    }
}
