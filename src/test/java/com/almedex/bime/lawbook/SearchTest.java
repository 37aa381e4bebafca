/*
 * Tests open the search page from a chapter list or from a chapter, type a keyword, press the
 * search icon, and read the result list's adapter rows. search() is the shared path. Tapping
 * imageViewIcon on the starting screen leads to SearchPage, and the same id on that page runs the
 * search, so the keyword must be set before the second tap. Each result row carries a label for
 * the field that matched and the article number. Tapping a row opens ArticleShowActivity.
 */
package com.almedex.bime.lawbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

/** Search from a chapter list: labelled matches of every source, no result, back. */
public class SearchTest extends AppTest {

    /**
     * follow returns the SearchPage that the starting screen launched.
     */
    static SearchPage search(CatBase from, String keyword) {
        tap(from.findViewById(R.id.imageViewIcon));
        SearchPage page = follow(from, SearchPage.class);
        ((EditText) page.findViewById(R.id.ETSearch)).setText(keyword);
        tap(page.findViewById(R.id.imageViewIcon));
        return page;
    }

    @Test
    public void keywordListsMatchesOfEverySourceInOrderAndOpensOne() {
        // Rows come grouped by the field that matched, in this order: title, text, old text,
        // amendment, note. Within each group they are ordered by article number.
        CatBase chapters = start(CatBase.class, new Intent().putExtra("baseType", "ghavanin"));
        SearchPage page = search(chapters, "بیمه");
        ListView list = page.findViewById(R.id.activity_googlecards_listview);
        String[] labels = {"عنوان ماده", "عنوان ماده", "متن ماده", "متن ماده", "متن ماده", "متن قدیمی", "اصلاحیه ماده", "تبصره ماده"};
        String[] numbers = {"1", "3", "1", "2", "3", "1", "1", "1"};
        // The count is checked first so that the loop cannot pass on a shorter list.
        assertEquals(labels.length, list.getAdapter().getCount());
        for (int i = 0; i < labels.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(labels[i], text(row, R.id.articleTitleTextView));
            assertEquals(numbers[i], text(row, R.id.articleNumberTextView));
        }
        assertEquals("تعهد بیمه گر", text(list.getAdapter().getView(1, null, list), R.id.tvt1));
        // Row 1 is article 3's title match, so the reader opens with articleID 3 and the search
        // screen's catName.
        tapRow(list, 1);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ArticleShowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("articleID", 0));
        assertEquals("جست و جو", opened.getStringExtra("catName"));
    }

    @Test
    public void emptyFieldDoesNothingNoMatchSaysSoAndEachSearchReplacesTheLast() {
        CatBase chapters = start(CatBase.class, new Intent().putExtra("baseType", "ghavanin"));
        // An empty keyword leaves the no-result text hidden, so it is not reported as a search
        // without matches.
        SearchPage page = search(chapters, "");
        View none = page.findViewById(R.id.textViewPasokhNull);
        assertEquals(View.GONE, none.getVisibility());
        ((EditText) page.findViewById(R.id.ETSearch)).setText("ناموجود");
        tap(page.findViewById(R.id.imageViewIcon));
        // A keyword with no match shows the message and hides the pager.
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("جست و جو نتیجه ای در بر نداشت.", text(none, R.id.textViewPasokhNull));
        assertEquals(View.GONE, page.findViewById(R.id.pager).getVisibility());
        ((EditText) page.findViewById(R.id.ETSearch)).setText("تعهد");
        tap(page.findViewById(R.id.imageViewIcon));
        // The same ListView is kept and its adapter replaced on each search: 2 rows, then 4 rows
        // starting at article 4, and the pager shows again.
        ListView list = page.findViewById(R.id.activity_googlecards_listview);
        assertEquals(2, list.getAdapter().getCount());
        ((EditText) page.findViewById(R.id.ETSearch)).setText("خسارت");
        tap(page.findViewById(R.id.imageViewIcon));
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("4", text(list.getAdapter().getView(0, null, list), R.id.articleNumberTextView));
        assertEquals(View.VISIBLE, page.findViewById(R.id.pager).getVisibility());

        // The back icon returns to CatBase with the baseType it was started with.
        tap(page.findViewById(R.id.ivBack));
        assertEquals("ghavanin", follow(page, CatBase.class).getIntent().getStringExtra("baseType"));
    }

    @Test
    public void searchFromAChapterReturnsToIt() {
        // Searching from a chapter and pressing back returns to CatDetailed with its extras
        // intact: the list still has 2 articles and the header shows the chapter name.
        CatDetailed articles = start(CatDetailed.class, new Intent().putExtra("baseType", "ghavanin")
                .putExtra("catID", 12).putExtra("catName", "فصل دوم: تعهدات بیمه گر"));
        tap(articles.findViewById(R.id.imageViewIcon));
        SearchPage page = follow(articles, SearchPage.class);
        page.onBackPressed();
        CatDetailed back = follow(page, CatDetailed.class);
        assertEquals(2, ((ListView) back.findViewById(R.id.activity_googlecards_listview)).getCount());
        assertEquals("فصل دوم: تعهدات بیمه گر", text(back.getWindow().getDecorView(), R.id.textV1));
    }
}
