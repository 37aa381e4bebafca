/*
 * Walks from the home screen to the chapter list, then into the second chapter's articles, then to
 * one article, checking each list's rows against the copied database.
 */
package com.almedex.bime.lawbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

public class ChaptersTest extends AppTest {

    @Test
    public void chapterListOpensItsArticlesAndAnArticle() {
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main.findViewById(R.id.linearGhavanin));
        CatBase chapters = follow(main, CatBase.class);
        assertEquals("فصل ها", text(chapters.getWindow().getDecorView(), R.id.textV1));
        ListView list = chapters.findViewById(R.id.activity_googlecards_listview);
        // The copied database holds two chapters, and row 0 shows the first chapter's title and
        // image.
        assertEquals(2, list.getCount());
        assertEquals("فصل اول: کلیات", text(list.getChildAt(0), R.id.tvt1));
        // getCreatedFromResId tells which drawable resource the row image was made from.
        assertEquals(R.drawable.article11, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.imageView4)).getDrawable()).getCreatedFromResId());

        // Tapping row 1 opens that chapter's articles, titled with its name.
        tapRow(list, 1);
        CatDetailed articles = follow(chapters, CatDetailed.class);
        assertEquals("فصل دوم: تعهدات بیمه گر", text(articles.getWindow().getDecorView(), R.id.textV1));
        list = articles.findViewById(R.id.activity_googlecards_listview);
        assertEquals(2, list.getCount());
        assertEquals("3", text(list.getChildAt(0), R.id.articleNumberTextView));
        assertEquals("تعهد بیمه گر", text(list.getChildAt(0), R.id.tvt1));

        tapRow(list, 1);
        // The article screen is not started here. Only its intent is checked.
        Intent opened = shadowOf(articles).getNextStartedActivity();
        assertEquals(ArticleShowActivity.class.getName(), opened.getComponent().getClassName());
        // The second article row carries article id 4 and the id 12 of the chapter it came from.
        assertEquals(4, opened.getIntExtra("articleID", 0));
        assertEquals(12, opened.getIntExtra("catID", 0));
    }
}
