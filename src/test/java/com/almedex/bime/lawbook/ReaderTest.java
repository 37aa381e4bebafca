/*
 * Opens ArticleShowActivity over the copied database with the extras CatDetailed gives it. It
 * checks the article page, paging, back and resume, bookmarks in tbl_favs and notes in tbl_notes,
 * the list screens that read them, and sharing. Pages run in reverse as in the exam pager: in
 * chapter 11, article 1 sits at index 3 and article 4 at index 0. The rows helper counts matching
 * rows straight from the database, so each step is checked both on screen and in storage.
 */
package com.almedex.bime.lawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Reading an article: its page, moving between articles, favourites, notes, sharing, resume. */
public class ReaderTest extends AppTest {

    /**
     * Builds the extras the reader expects. idle(500) lets the pager settle before any page is
     * searched.
     */
    static ArticleShowActivity open(int articleId, String baseType) {
        Intent intent = new Intent().putExtra("articleID", articleId).putExtra("baseType", baseType)
                .putExtra("catName", "فصل اول: کلیات").putExtra("catID", 11);
        ArticleShowActivity reader = start(ArticleShowActivity.class, intent);
        idle(500);
        return reader;
    }

    /** The page of the pager that shows the given article number. */
    static View page(ArticleShowActivity reader, String number) {
        ViewPager pager = reader.findViewById(R.id.textMainPager);
        // Only built pages are children, so the article must be the current one or next to it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (text(page, R.id.textArticleNumber).equals("ماده " + number)) return page;
        }
        throw new AssertionError("no page of article " + number);
    }

    /**
     * Each call opens and closes its own helper, so the count sees what the screen has just
     * written.
     */
    int rows(String sql) {
        TaminDbHelper helper = new TaminDbHelper(context);
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        helper.close();
        return count;
    }

    /**
     * The bookmark icon's source drawable shows the stored state: the outline means not saved, the
     * filled icon means saved.
     */
    static int icon(ArticleShowActivity reader) {
        return shadowOf(((ImageView) reader.findViewById(R.id.pageIVFav)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void articleShowsItsTextsAndTheFooterAndSwipeMoveBetweenArticles() {
        ArticleShowActivity reader = open(1, "ghavanin");
        ViewPager pager = reader.findViewById(R.id.textMainPager);
        // Article 1, the first in chapter 11, sits at the last index, 3.
        assertEquals(3, pager.getCurrentItem());
        View page = page(reader, "1");
        assertEquals("تعریف بیمه", text(page, R.id.textArticleTitle));
        assertTrue(text(page, R.id.textArticleText).startsWith("بیمه عقدی است"));
        assertEquals("متن پیشین: بیمه قراردادی است میان بیمه گر و بیمه گذار.", text(page, R.id.textOldArticle));
        // The old text block shows for article 1 and is hidden for article 2, which has none. The
        // notes block stays hidden while no note exists.
        assertEquals(View.VISIBLE, page.findViewById(R.id.llOldArticle).getVisibility());
        assertTrue(text(page, R.id.textViewCorrige).startsWith("اصلاحیه:"));
        assertTrue(text(page, R.id.textViewRemark).startsWith("تبصره:"));
        assertEquals(View.GONE, page.findViewById(R.id.notesLayout).getVisibility());
        View second = page(reader, "2");
        assertEquals(View.GONE, second.findViewById(R.id.llOldArticle).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.exceptionLayout).getVisibility());

        // Prev at the first article stays at 3, and next then moves to 2.
        tap(reader.findViewById(R.id.pageButtonPrev));
        assertEquals(3, pager.getCurrentItem());
        tap(reader.findViewById(R.id.pageButtonNext));
        assertEquals(2, pager.getCurrentItem());
        tap(reader.findViewById(R.id.pageButtonNext));
        // After jumping to index 0, the last article, next stays there and prev moves to 1.
        pager.setCurrentItem(0);
        idle(0);
        tap(reader.findViewById(R.id.pageButtonNext));
        assertEquals(0, pager.getCurrentItem());
        tap(reader.findViewById(R.id.pageButtonPrev));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("کتبی بودن قرارداد", text(page(reader, "2"), R.id.textArticleTitle));

        // Back returns to the chapter's article list with catID 11. It stores the article last
        // shown, article 3 at index 1, as lastPageID.
        reader.onBackPressed();
        Intent back = shadowOf(reader).getNextStartedActivity();
        assertEquals(CatDetailed.class.getName(), back.getComponent().getClassName());
        assertEquals(11, back.getIntExtra("catID", 0));
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(context).getInt("lastPageID", 0));
    }

    @Test
    public void bookmarkAddsAndRemovesTheArticleAndTheFavouritesListOpensIt() {
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.linearFavs));
        CatBase favs = follow(main, CatBase.class);
        // With no favourites saved, the list shows the empty message.
        assertEquals("هنوز ماده ای به لیست علاقه مندی ها اضافه نشده است.", text(favs.getWindow().getDecorView(), R.id.textViewPasokhNull));
        assertEquals(View.VISIBLE, favs.findViewById(R.id.textViewPasokhNull).getVisibility());

        ArticleShowActivity reader = open(3, "ghavanin");
        assertEquals(R.drawable.ic_bookmark_plus_outline_grey600_36dp, icon(reader));
        // Each tap toggles both the icon and the tbl_favs row holding the article id and title.
        // The third tap leaves the article saved for the list below.
        tap(reader.findViewById(R.id.pageButtonFav));
        assertEquals(R.drawable.ic_bookmark_grey600_36dp, icon(reader));
        assertEquals(1, rows("SELECT * FROM tbl_favs WHERE article_id=3 AND article_title='تعهد بیمه گر'"));
        tap(reader.findViewById(R.id.pageButtonFav));
        assertEquals(R.drawable.ic_bookmark_plus_outline_grey600_36dp, icon(reader));
        assertEquals(0, rows("SELECT * FROM tbl_favs"));
        tap(reader.findViewById(R.id.pageButtonFav));

        // baseType "favs" opens the favourites list directly, without the home screen.
        favs = start(CatBase.class, new Intent().putExtra("baseType", "favs"));
        ListView list = favs.findViewById(R.id.activity_googlecards_listview);
        assertEquals("تعهد بیمه گر", text(list.getChildAt(0), R.id.tvt1));
        tapRow(list, 0);
        Intent opened = shadowOf(favs).getNextStartedActivity();
        assertEquals(3, opened.getIntExtra("articleID", 0));
        // A reader started from that intent shows the filled icon, because it reads the stored
        // row.
        assertEquals(R.drawable.ic_bookmark_grey600_36dp, icon(start(ArticleShowActivity.class, opened)));
    }

    @Test
    public void noteIsStoredReplacedShownListedAndDeleted() {
        ArticleShowActivity reader = open(1, "ghavanin");
        // The popup's accept button saves the note. A second save replaces it, so tbl_notes keeps
        // one row per article.
        tap(reader.findViewById(R.id.pageButtonNote));
        EditText field = popup().findViewById(R.id.editTextNote);
        field.setText("اول");
        tap(popup().findViewById(R.id.txt_settings_accept));
        assertEquals(1, rows("SELECT * FROM tbl_notes WHERE article_id=1 AND text='اول'"));
        View page = page(reader, "1");
        assertEquals("اول", text(page, R.id.textViewNote));
        assertEquals(View.VISIBLE, page.findViewById(R.id.notesLayout).getVisibility());
        // Only article 1's page shows the note.
        assertEquals(View.GONE, page(reader, "2").findViewById(R.id.notesLayout).getVisibility());

        tap(reader.findViewById(R.id.pageButtonNote));
        field = popup().findViewById(R.id.editTextNote);
        // The popup opens already filled with the stored note.
        assertEquals("اول", field.getText().toString());
        field.setText("دوم");
        tap(popup().findViewById(R.id.txt_settings_accept));
        assertEquals(1, rows("SELECT * FROM tbl_notes"));
        assertEquals(1, rows("SELECT * FROM tbl_notes WHERE text='دوم'"));

        CatBase notes = start(CatBase.class, new Intent().putExtra("baseType", "notes"));
        ListView list = notes.findViewById(R.id.activity_googlecards_listview);
        assertEquals("دوم", text(list.getChildAt(0), R.id.tvt1));
        assertEquals("1", text(list.getChildAt(0), R.id.articleNumberTextView));
        tapRow(list, 0);
        assertEquals(1, shadowOf(notes).getNextStartedActivity().getIntExtra("articleID", 0));
        // imageView1 in a notes row deletes the note from both the table and the list.
        tap(list.getChildAt(0).findViewById(R.id.imageView1));
        assertEquals(0, rows("SELECT * FROM tbl_notes"));
        assertEquals(0, list.getAdapter().getCount());

        tap(reader.findViewById(R.id.pageButtonNote));
        ((EditText) popup().findViewById(R.id.editTextNote)).setText("سوم");
        tap(popup().findViewById(R.id.txt_settings_accept));
        tap(reader.findViewById(R.id.pageButtonNote));
        ((EditText) popup().findViewById(R.id.editTextNote)).setText("");
        tap(popup().findViewById(R.id.txt_settings_accept));
        assertEquals(0, rows("SELECT * FROM tbl_notes"));
        assertEquals(View.GONE, page(reader, "1").findViewById(R.id.notesLayout).getVisibility());

        notes = start(CatBase.class, new Intent().putExtra("baseType", "notes"));
        assertEquals("هنوز یادداشتی به ماده ها اضافه نشده است.", text(notes.getWindow().getDecorView(), R.id.textViewPasokhNull));

        // deleting the first of two notes leaves the second one's text beside its number
        TaminDbHelper helper = new TaminDbHelper(context);
        helper.openDatabase();
        helper.insertNote("1", "اول");
        helper.insertNote("2", "دوم");
        helper.close();
        notes = start(CatBase.class, new Intent().putExtra("baseType", "notes"));
        list = notes.findViewById(R.id.activity_googlecards_listview);
        // Deleting row 0 must leave the next note's article number and text together: article 2
        // with its own note.
        tap(list.getChildAt(0).findViewById(R.id.imageView1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2", text(row, R.id.articleNumberTextView));
        assertEquals("دوم", text(row, R.id.tvt1));
    }

    @Test
    public void shareSendsTheArticleWithoutItsTags() {
        ArticleShowActivity reader = open(1, "ghavanin");
        tap(reader.findViewById(R.id.imageViewIcon));
        // Share opens a chooser that wraps a send intent carrying the article as plain text.
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the title, then a blank line, then the old text, article text, remark and
        // correction, each on its own line.
        assertEquals("تعریف بیمه\n\n"
                + "متن پیشین: بیمه قراردادی است میان بیمه گر و بیمه گذار.\n"
                + "بیمه عقدی است که به موجب آن یک طرف تعهد می کند در ازای پرداخت وجه یا وجوهی از طرف دیگر، خسارت وارده بر او را جبران نماید.\n"
                + "تبصره: بیمه اموال دولتی تابع مقررات خاص است.\n"
                + "اصلاحیه: عبارت وجه یا وجوه به حق بیمه تغییر یافت.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void resumeOpensTheArticleLeftLast() {
        ArticleShowActivity reader = open(4, "ghavanin");
        // ivBack leaves the reader while it shows article 4, which becomes the place to resume.
        tap(reader.findViewById(R.id.ivBack));
        MainActivity main = start(MainActivity.class, new Intent());
        // linearEdameMataleb reopens that article at index 0, the last in its chapter.
        tap(main.findViewById(R.id.linearEdameMataleb));
        ArticleShowActivity resumed = follow(main, ArticleShowActivity.class);
        assertEquals(0, ((ViewPager) resumed.findViewById(R.id.textMainPager)).getCurrentItem());
        assertNotNull(page(resumed, "4"));
        // ivBack from the resumed reader goes to MainActivity.
        tap(resumed.findViewById(R.id.ivBack));
        follow(resumed, MainActivity.class);
    }
}
