/*
 * Ships a prebuilt SQLite file in the app assets and serves the articles, categories, favorites
 * and notes stored in it. createDatabase copies the asset into the app's database folder when no
 * openable file is there. openDatabase then puts a read-write connection into the public database
 * field, which the note and favorite writers use. The query and search methods use the helper's
 * own connection from getReadableDatabase instead, and log and return null when SQLite throws.
 * Calls must run as constructor, createDatabase, openDatabase before any write; close shuts both
 * connections.
 */
package com.almedex.bime.lawbook;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Version 1 with empty onCreate and onUpgrade, so the schema and rows come only from the copied
 * asset file.
 */
public class TaminDbHelper extends SQLiteOpenHelper {
    /**
     * Static, so every instance shares the folder set by the most recent constructor; the literal
     * holds only until then.
     */
    private static String databasePath = "data/data/com.almedex.bime.lawbook/databases/";
    /**
     * Asset-relative folder; copyDatabase reads Database/tamindb.db through it.
     */
    private static final String assetFolder = "Database" + File.separator;
    /**
     * Null until openDatabase runs, and the insert, update and delete methods call straight into
     * it.
     */
    public SQLiteDatabase database;
    private final Context context;

    /**
     * Constructor
     */
    public TaminDbHelper(Context context) {
        // The same file name that databaseExists, copyDatabase and openDatabase build from
        // databasePath.
        super(context, "tamindb.db", null, 1);
        this.context = context;
        // The folder is the one the helper's own connection uses, so the copied file is the one
        // it opens.
        databasePath = context.getDatabasePath("tamindb.db").getParent() + File.separator;
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean databaseExists() {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            // A missing or unopenable file makes openDatabase throw, which is caught and leaves
            // the reference null, so the method answers false.
            sqLiteDatabase = SQLiteDatabase.openDatabase(
                    databasePath + "tamindb.db",
                    /* cursor factory */ null,
                    /* flags */ SQLiteDatabase.OPEN_READWRITE
            );
        } catch (SQLiteException ignored) {
        }
        // The probe connection is closed at once; only whether it opened is kept.
        if (sqLiteDatabase != null)
            sqLiteDatabase.close();

        return sqLiteDatabase != null;
    }


    /**
     * Copy the database from assets
     *
     * @throws IOException
     */
    private void copyDatabase() throws IOException {
        final AssetManager assets = context.getAssets();

        final InputStream inputStream = assets.open(assetFolder + "tamindb.db");

        final String outFileName = databasePath + "tamindb.db";

        // FileOutputStream creates or truncates the target, so the copy replaces any file already
        // there; it needs the folder to exist, which createDatabase arranges first.
        final OutputStream output = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;

        // Copies in 1024-byte chunks until read returns -1 at the end of the asset. Example: a
        // 2500-byte asset is written as 1024, 1024 and 452 bytes.
        while ((length = inputStream.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }

        output.flush();
        output.close();
        inputStream.close();
    }

    /**
     * Insert a row in tbl_notes
     */
    public long insertNote(String article_id, String text) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("article_id", article_id);
        initialValues.put("text", text);

        // insert returns the new row id, or -1 when SQLite rejects the row.
        return database.insert("tbl_notes", null, initialValues);
    }


    /**
     * Get all articles of a category
     */
    public Cursor getArticlesByCategory(final String cat_id) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            // cat_id goes into the SQL text as written, so it must already be a valid literal: "3"
            // yields WHERE cat_id=3, and rows come back in the sort column's order.
            return db.rawQuery("SELECT * FROM tbl_article WHERE cat_id=" + cat_id + " ORDER BY sort", null);
        } catch (SQLiteException ex) {
            Log.e("tbl_categories", ex.toString());
            // Callers get null rather than an exception on a query error and must check for it;
            // every query here logs under the same tag.
            return null;
        }
    }


    /**
     * Copies the database from the assets if it does not exist yet
     */
    public void createDatabase() {
        boolean dbExists = databaseExists();
        if (dbExists)
            Log.v("createDatabase", "db already exist");
        else {
            // Opening through the helper first makes it create the database folder and an empty
            // file, so copyDatabase has somewhere to write; the copy then overwrites that file.
            this.getReadableDatabase();
            try {
                copyDatabase();
            } catch (IOException e) {
                // A failed copy becomes an unchecked Error, so callers get no return value or
                // checked exception to handle.
                throw new Error("Error Copying Database");
            }
        }
    }

    /**
     * Replace the row of an article in tbl_notes
     */
    public long updateNote(String article_id, String text) {
        // Removes every note row of the article before inserting, so one call leaves at most one
        // note for it; the result is insertNote's row id, or -1 if that insert fails.
        database.delete("tbl_notes", "article_id=" + article_id, null);

        return insertNote(article_id, text);
    }


    /**
     * Get all old articles of an article
     */
    public Cursor getOldArticles(final String article_id) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            // Same literal rule as the category query; the cursor is empty when the article has no
            // older versions.
            return db.rawQuery("SELECT * FROM tbl_old_article WHERE article_id=" + article_id + " ORDER BY sort", null);
        } catch (SQLiteException ex) {
            Log.e("tbl_categories", ex.toString());
            return null;
        }
    }


    /**
     * Open the database
     */
    public void openDatabase() {
        // Uses the static folder set in the constructor; opening throws SQLiteException if no
        // database file is there yet.
        final String path = databasePath + "tamindb.db";
        database = SQLiteDatabase.openDatabase(
                path,
                /* cursor factory */ null,
                /* flags */ SQLiteDatabase.OPEN_READWRITE
        );
    }


    /**
     * Insert a row in tbl_favs
     */
    public long insertFavorite(String article_id, String article_title) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("article_id", article_id);
        initialValues.put("article_title", article_title);

        return database.insert("tbl_favs", null, initialValues);
    }


    /**
     * Get all articles
     */
    public Cursor getAllArticles() {
        try {
            SQLiteDatabase db = getReadableDatabase();
            // Unfiltered, so the cursor holds every article ordered by sort.
            return db.rawQuery("SELECT * FROM tbl_article ORDER BY sort", null);
        } catch (SQLiteException ex) {
            Log.e("tbl_categories", ex.toString());
            return null;
        }
    }

    /**
     * Get all corrige of an article
     */
    public Cursor getCorrigeByArticle(final String article_id) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            return db.rawQuery("SELECT * FROM tbl_corrige WHERE article_id=" + article_id + " ORDER BY sort", null);
        } catch (SQLiteException ex) {
            Log.e("tbl_categories", ex.toString());
            return null;
        }
    }


    @Override
    public synchronized void close() {
        // The connection from openDatabase is separate from the helper's, so both are closed; the
        // null check covers a close without openDatabase.
        if (database != null)
            database.close();
        super.close();
    }


    /**
     * Get help
     */
    public Cursor getHelp() {
        try {
            SQLiteDatabase db = getReadableDatabase();
            return db.rawQuery("SELECT * FROM tbl_help", null);
        } catch (SQLiteException ex) {
            Log.e("tbl_categories", ex.toString());
            return null;
        }
    }


    /**
     * Left empty because the tables arrive with the copied file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Get all remarks of an article
     */
    public Cursor getRemarksByArticle(final String article_id) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            return db.rawQuery("SELECT * FROM tbl_remark WHERE article_id=" + article_id + " ORDER BY sort", null);
        } catch (SQLiteException ex) {
            Log.e("tbl_categories", ex.toString());
            return null;
        }
    }


    /**
     * Delete a row from tbl_notes
     */
    public long deleteNote(String article_id) {

        // delete returns the number of rows removed, widened to long; 0 means the article had no
        // note.
        return database.delete("tbl_notes", "article_id=" + article_id, null);
    }

    /**
     * Get all categories
     */
    public Cursor getCategories() {
        try {
            SQLiteDatabase db = getReadableDatabase();
            return db.rawQuery("SELECT * FROM tbl_cat ORDER BY sort", null);
        } catch (SQLiteException ex) {
            Log.e("tbl_categories", ex.toString());
            return null;
        }
    }

    /**
     * delete a row from tbl_favs
     */
    public long deleteFavorite(String article_id) {

        // Removes every favorite row of the article and returns how many there were.
        return database.delete("tbl_favs", "article_id=" + article_id, null);
    }

    /**
     * Get all favorites
     */
    public Cursor getFavorites() {
        try {
            SQLiteDatabase db = getReadableDatabase();
            // No ORDER BY, so rows come back in whatever order SQLite scans the table.
            return db.rawQuery("SELECT * FROM tbl_favs", null);
        } catch (SQLiteException ex) {
            Log.e("tbl_categories", ex.toString());
            return null;
        }
    }


    /**
     * Get all notes
     */
    public Cursor getNotes() {
        try {
            SQLiteDatabase db = getReadableDatabase();
            return db.rawQuery("SELECT * FROM tbl_notes", null);
        } catch (SQLiteException ex) {
            Log.e("tbl_categories", ex.toString());
            return null;
        }
    }


    /**
     * Get favorites of an article
     */
    public Cursor getFavoritesByArticle(final String article_id) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            // article_id is spliced into the SQL as text; the cursor is empty when the article is
            // not a favorite.
            return db.rawQuery("SELECT * FROM tbl_favs WHERE article_id=" + article_id, null);
        } catch (SQLiteException ex) {
            Log.e("tbl_categories", ex.toString());
            return null;
        }
    }


    /**
     * Get notes of an article
     */
    public Cursor getNotesByArticle(final String article_id) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            // Can return several rows if notes were added with insertNote instead of updateNote.
            return db.rawQuery("SELECT * FROM tbl_notes WHERE article_id=" + article_id, null);
        } catch (SQLiteException ex) {
            Log.e("tbl_categories", ex.toString());
            return null;
        }
    }


    /**
     * Search in article_title
     */
    public Cursor searchArticlesByTitle(final String query_word) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            // The word is bound as a parameter and wrapped in % on both sides, so "tax" becomes
            // "%tax%" and matches any title containing it; SQLite's LIKE ignores ASCII case, and a
            // % or _ inside the word also acts as a wildcard.
            return db.rawQuery("SELECT * FROM tbl_article WHERE title LIKE ? ORDER BY sort", new String[]{"%" + query_word + "%"});
        } catch (SQLiteException ex) {
            Log.e("tbl_categories", ex.toString());
            return null;
        }
    }

    /**
     * Search in text
     */
    public Cursor searchArticlesByText(final String query_word) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            // Same pattern as the title search, applied to the full article text.
            return db.rawQuery("SELECT * FROM tbl_article WHERE text LIKE ? ORDER BY sort", new String[]{"%" + query_word + "%"});
        } catch (SQLiteException ex) {
            Log.e("tbl_categories", ex.toString());
            return null;
        }
    }

    /**
     * Search in Corrige
     */
    public Cursor searchCorrigeByTitle(final String query_word) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            // Same contains-match pattern over the titles in tbl_corrige.
            return db.rawQuery("SELECT * FROM tbl_corrige WHERE title LIKE ? ORDER BY sort", new String[]{"%" + query_word + "%"});
        } catch (SQLiteException ex) {
            Log.e("tbl_categories", ex.toString());
            return null;
        }
    }


    /**
     * Search in old Articles
     */
    public Cursor searchOldArticlesByTitle(final String query_word) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            // Same contains-match pattern over the titles of older article versions.
            return db.rawQuery("SELECT * FROM tbl_old_article WHERE title LIKE ? ORDER BY sort", new String[]{"%" + query_word + "%"});
        } catch (SQLiteException ex) {
            Log.e("tbl_categories", ex.toString());
            return null;
        }
    }


    /**
     * Search in remark
     */
    public Cursor searchRemarksByTitle(final String query_word) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            // Same contains-match pattern over remark titles.
            return db.rawQuery("SELECT * FROM tbl_remark WHERE title LIKE ? ORDER BY sort", new String[]{"%" + query_word + "%"});
        } catch (SQLiteException ex) {
            Log.e("tbl_categories", ex.toString());
            return null;
        }
    }

    /**
     * A higher version passed to the constructor would reach this empty method and leave the
     * copied tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Runs on each connection the helper opens, so that connection keeps SQLite's rollback
        // journal and writes no -wal file beside the copied database.
        db.disableWriteAheadLogging();
    }
}
