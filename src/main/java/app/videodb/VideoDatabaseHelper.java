/*
 * Stores video records in a local SQLite database across eight tables that share one schema, split
 * into favorite and download groups. Each insert method copies ten fields into one table and
 * reports whether SQLite accepted the row. The list methods read a table back, newest first, into
 * VideoColumname objects, and the favorite group also has existence checks and deletes by id.
 * Every method gets its connection through getWritableDatabase, so the first call to any of them
 * creates the tables. The column order set in onCreate is shared state that the positional reads
 * in the list methods depend on.
 */
package app.videodb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;

import java.util.ArrayList;

/**
 * Each public method fetches the database itself through getWritableDatabase, which
 * SQLiteOpenHelper opens once and then reuses, so callers need no setup call before using any
 * method.
 */
public class VideoDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The helper opens or creates the database by this file name, so changing it starts a new
     * empty database instead of renaming the existing one.
     */
    private static final String DATABASE_NAME = "VidFog1.db";

    public VideoDatabaseHelper(Context context) {
        // Version 1 is recorded in the database file; raising this number makes SQLiteOpenHelper
        // call onUpgrade on the next open, which here wipes every table.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every table gets the same layout: uniqid is the insertion counter used for ordering, id
        // is the video's own key and must be unique and non-null, and the rest are text. In this
        // order the columns map to cursor indexes 0 to 10, and the list methods read indexes 1 to
        // 10 by position, so adding or moving a column here must be matched there. This runs only
        // when the database file is first created.
        db.execSQL("create table fvrttable_p (uniqid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,id INTEGER not null unique,title TEXT,video_url TEXT,thumb_url TEXT,language TEXT,t TEXT,u_id TEXT,firstname TEXT,lastname TEXT,pic TEXT)");
        db.execSQL("create table downloadtable_p (uniqid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,id INTEGER not null unique,title TEXT,video_url TEXT,thumb_url TEXT,language TEXT,t TEXT,u_id TEXT,firstname TEXT,lastname TEXT,pic TEXT)");


        db.execSQL("create table fvrttable_l (uniqid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,id INTEGER not null unique,title TEXT,video_url TEXT,thumb_url TEXT,language TEXT,t TEXT,u_id TEXT,firstname TEXT,lastname TEXT,pic TEXT)");
        db.execSQL("create table downloadtable_l (uniqid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,id INTEGER not null unique,title TEXT,video_url TEXT,thumb_url TEXT,language TEXT,t TEXT,u_id TEXT,firstname TEXT,lastname TEXT,pic TEXT)");


        db.execSQL("create table fvrttable_f (uniqid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,id INTEGER not null unique,title TEXT,video_url TEXT,thumb_url TEXT,language TEXT,t TEXT,u_id TEXT,firstname TEXT,lastname TEXT,pic TEXT)");
        db.execSQL("create table downloadtable_f (uniqid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,id INTEGER not null unique,title TEXT,video_url TEXT,thumb_url TEXT,language TEXT,t TEXT,u_id TEXT,firstname TEXT,lastname TEXT,pic TEXT)");


        db.execSQL("create table fvrttable_q (uniqid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,id INTEGER not null unique,title TEXT,video_url TEXT,thumb_url TEXT,language TEXT,t TEXT,u_id TEXT,firstname TEXT,lastname TEXT,pic TEXT)");
        db.execSQL("create table downloadtable_q (uniqid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,id INTEGER not null unique,title TEXT,video_url TEXT,thumb_url TEXT,language TEXT,t TEXT,u_id TEXT,firstname TEXT,lastname TEXT,pic TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops every table that onCreate makes, so any version change discards all stored
        // favorites and downloads; IF EXISTS keeps a drop from failing when a table is absent.
        db.execSQL("DROP TABLE IF EXISTS fvrttable_p");
        db.execSQL("DROP TABLE IF EXISTS downloadtable_p");
        db.execSQL("DROP TABLE IF EXISTS downloadtable_l");
        db.execSQL("DROP TABLE IF EXISTS fvrttable_l");
        db.execSQL("DROP TABLE IF EXISTS downloadtable_f");
        db.execSQL("DROP TABLE IF EXISTS fvrttable_f");
        db.execSQL("DROP TABLE IF EXISTS downloadtable_q");
        db.execSQL("DROP TABLE IF EXISTS fvrttable_q");


        // Reuses the create statements so an upgraded database ends with exactly the same schema
        // as a new install.
        onCreate(db);
    }

    /**
     * Adds one row to fvrttable_p. Because id is unique, a second insert with the same id fails
     * and returns FALSE rather than replacing the row, and a null id fails the NOT NULL rule the
     * same way. Other null arguments are stored as SQL NULL.
     */
    public Boolean insertFavoriteP(Integer id,String title,String video_url,String thumb_url,String language,String t,String u_id,String firstname,String lastname,String pic) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("video_url", video_url);
        values.put("thumb_url", thumb_url);
        values.put("language", language);
        values.put("t", t);
        values.put("u_id", u_id);
        values.put("firstname", firstname);
        values.put("lastname", lastname);
        values.put("pic", pic);
        // SQLiteDatabase.insert returns the new row id, or -1 when the row is rejected, so
        // constraint failures come back through this value instead of as an exception.
        long result = db.insert("fvrttable_p", null, values);
        if (result == -1)
            return Boolean.FALSE;
        else
            return Boolean.TRUE;
    }

    /**
     * Same rules as insertFavoriteP, writing to fvrttable_f.
     */
    public Boolean insertFavoriteF(Integer id,String title,String video_url,String thumb_url,String language,String t,String u_id,String firstname,String lastname,String pic) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("video_url", video_url);
        values.put("thumb_url", thumb_url);
        values.put("language", language);
        values.put("t", t);
        values.put("u_id", u_id);
        values.put("firstname", firstname);
        values.put("lastname", lastname);
        values.put("pic", pic);
        long result = db.insert("fvrttable_f", null, values);
        if (result == -1)
            return Boolean.FALSE;
        else
            return Boolean.TRUE;
    }

    /**
     * Same rules as insertFavoriteP, writing to fvrttable_q.
     */
    public Boolean insertFavoriteQ(Integer id,String title,String video_url,String thumb_url,String language,String t,String u_id,String firstname,String lastname,String pic) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("video_url", video_url);
        values.put("thumb_url", thumb_url);
        values.put("language", language);
        values.put("t", t);
        values.put("u_id", u_id);
        values.put("firstname", firstname);
        values.put("lastname", lastname);
        values.put("pic", pic);
        long result = db.insert("fvrttable_q", null, values);
        if (result == -1)
            return Boolean.FALSE;
        else
            return Boolean.TRUE;
    }

    // Whether a favorite record with the given id exists
    public Boolean isFavoriteP(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cur = null;
        try {
            // The id is placed into the SQL text; a null Integer becomes "id=null", which matches
            // no row, so the method returns FALSE.
            cur = db.rawQuery("SELECT * FROM fvrttable_p WHERE id=" + id, null);

            // The count is expected to be 0 or 1 because id is unique; moving to the first row has
            // no effect on the result.
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        } finally {
            // Closing in finally releases the cursor on both return paths.
            cur.close();
        }
    }

    /**
     * Same check as isFavoriteP, run against fvrttable_f.
     */
    public Boolean isFavoriteF(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cur = null;
        try {
            cur = db.rawQuery("SELECT * FROM fvrttable_f WHERE id=" + id, null);

            if (cur.getCount() > 0) {
                cur.moveToFirst();
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        } finally {
            cur.close();
        }
    }

    /**
     * Same check as isFavoriteP, run against fvrttable_q.
     */
    public Boolean isFavoriteQ(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cur = null;
        try {
            cur = db.rawQuery("SELECT * FROM fvrttable_q WHERE id=" + id, null);

            if (cur.getCount() > 0) {
                cur.moveToFirst();
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        } finally {
            cur.close();
        }
    }

    // list all Favorite Record start
    public ArrayList<VideoColumname> listFavoritesP() {
        ArrayList<VideoColumname> getFavoritesList = new ArrayList<>();
        // uniqid grows with each insert, so descending order puts the most recent row first. For
        // example, inserting id 42 and then id 7 gives them uniqid 1 and 2, and the list returns 7
        // before 42. AUTOINCREMENT keeps uniqid values of deleted rows from being reused, so the
        // order stays by insertion time.
        String getFavoritesQuery = "select * from fvrttable_p ORDER BY uniqid DESC";
        Cursor cur = null;
        try {
            cur = this.getWritableDatabase().rawQuery(getFavoritesQuery, null);

            // looping through all rows and adding to list
            while (cur.moveToNext()) {
                // Index 0, uniqid, is skipped; indexes 1 to 10 follow the create order id, title,
                // video_url, thumb_url, language, t, u_id, firstname, lastname, pic, and are
                // passed in that order to the VideoColumname constructor.
                VideoColumname video = new VideoColumname(cur.getInt(1), cur.getString(2), cur.getString(3), cur.getString(4), cur.getString(5), cur.getString(6), cur.getString(7), cur.getString(8), cur.getString(9), cur.getString(10));
                getFavoritesList.add(video);
            }
        } finally {
            cur.close();
        }
        // An empty table yields an empty list, never null.
        return getFavoritesList;
    }

    /**
     * Same as listFavoritesP, reading fvrttable_f newest first.
     */
    public ArrayList<VideoColumname> listFavoritesF() {
        ArrayList<VideoColumname> getFavoritesList = new ArrayList<>();
        String getFavoritesQuery = "select * from fvrttable_f ORDER BY uniqid DESC";
        Cursor cur = null;
        try {
            cur = this.getWritableDatabase().rawQuery(getFavoritesQuery, null);

            // looping through all rows and adding to list
            while (cur.moveToNext()) {
                VideoColumname video = new VideoColumname(cur.getInt(1), cur.getString(2), cur.getString(3), cur.getString(4), cur.getString(5), cur.getString(6), cur.getString(7), cur.getString(8), cur.getString(9), cur.getString(10));
                getFavoritesList.add(video);
            }
        } finally {
            cur.close();
        }
        return getFavoritesList;
    }

    /**
     * Same as listFavoritesP, reading fvrttable_q newest first.
     */
    public ArrayList<VideoColumname> listFavoritesQ() {
        ArrayList<VideoColumname> getFavoritesList = new ArrayList<>();
        String getFavoritesQuery = "select * from fvrttable_q ORDER BY uniqid DESC";
        Cursor cur = null;
        try {
            cur = this.getWritableDatabase().rawQuery(getFavoritesQuery, null);

            // looping through all rows and adding to list
            while (cur.moveToNext()) {
                VideoColumname video = new VideoColumname(cur.getInt(1), cur.getString(2), cur.getString(3), cur.getString(4), cur.getString(5), cur.getString(6), cur.getString(7), cur.getString(8), cur.getString(9), cur.getString(10));
                getFavoritesList.add(video);
            }
        } finally {
            cur.close();
        }
        return getFavoritesList;
    }
    // list all Favorite Record end

    // Delete Favorite Record by id
    public void deleteFavoriteP(int id) {
        // The id is bound as a string argument, and SQLite converts it to match the integer
        // column, so "42" removes the row whose id is 42.
        String[] whereArgs = {Integer.toString(id)};
        // Because id is unique, at most one row is removed. An id with no row deletes nothing, and
        // the count that delete returns is discarded, so callers cannot tell the two cases apart.
        this.getWritableDatabase().delete("fvrttable_p", "id = ?", whereArgs);
    }

    /**
     * Same as deleteFavoriteP, removing from fvrttable_q.
     */
    public void deleteFavoriteQ(int id) {
        String[] whereArgs = {Integer.toString(id)};
        this.getWritableDatabase().delete("fvrttable_q", "id = ?", whereArgs);
    }

    /**
     * Same as deleteFavoriteP, removing from fvrttable_f.
     */
    public void deleteFavoriteF(int id) {
        String[] whereArgs = {Integer.toString(id)};
        this.getWritableDatabase().delete("fvrttable_f", "id = ?", whereArgs);
    }

    /**
     * Same rules as insertFavoriteP, writing to downloadtable_p, so the same video id cannot be
     * stored there twice.
     */
    public Boolean insertDownloadP(Integer id,String title,String video_url,String thumb_url,String language,String t,String u_id,String firstname,String lastname,String pic) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("video_url", video_url);
        values.put("thumb_url", thumb_url);
        values.put("language", language);
        values.put("t", t);
        values.put("u_id", u_id);
        values.put("firstname", firstname);
        values.put("lastname", lastname);
        values.put("pic", pic);
        // A -1 from insert, for example on a duplicate id, becomes FALSE for the caller.
        long result = db.insert("downloadtable_p", null, values);
        if (result == -1)
            return Boolean.FALSE;
        else
            return Boolean.TRUE;
    }

    /**
     * Reads downloadtable_p newest first, using the same positional column mapping as
     * listFavoritesP; an empty table gives an empty list.
     */
    public ArrayList<VideoColumname> listDownloadsP() {
        ArrayList<VideoColumname> getDownloadsList = new ArrayList<>();
        String getDownloadsQuery = "select * from downloadtable_p ORDER BY uniqid DESC";
        Cursor cur = null;
        try {
            cur = this.getWritableDatabase().rawQuery(getDownloadsQuery, null);

            // looping through all rows and adding to list
            while (cur.moveToNext()) {
                VideoColumname video = new VideoColumname(cur.getInt(1), cur.getString(2), cur.getString(3), cur.getString(4), cur.getString(5), cur.getString(6), cur.getString(7), cur.getString(8), cur.getString(9), cur.getString(10));
                getDownloadsList.add(video);
            }
        } finally {
            cur.close();
        }
        return getDownloadsList;
    }

    /**
     * Same rules as insertFavoriteP, writing to downloadtable_f.
     */
    public Boolean insertDownloadF(Integer id,String title,String video_url,String thumb_url,String language,String t,String u_id,String firstname,String lastname,String pic) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("video_url", video_url);
        values.put("thumb_url", thumb_url);
        values.put("language", language);
        values.put("t", t);
        values.put("u_id", u_id);
        values.put("firstname", firstname);
        values.put("lastname", lastname);
        values.put("pic", pic);
        long result = db.insert("downloadtable_f", null, values);
        if (result == -1)
            return Boolean.FALSE;
        else
            return Boolean.TRUE;
    }


    /**
     * Reads downloadtable_f newest first, using the same positional mapping as listFavoritesP.
     */
    public ArrayList<VideoColumname> listDownloadsF() {
        ArrayList<VideoColumname> getDownloadsList = new ArrayList<>();
        String getDownloadsQuery = "select * from downloadtable_f ORDER BY uniqid DESC";
        Cursor cur = null;
        try {
            cur = this.getWritableDatabase().rawQuery(getDownloadsQuery, null);

            // looping through all rows and adding to list
            while (cur.moveToNext()) {
                VideoColumname video = new VideoColumname(cur.getInt(1), cur.getString(2), cur.getString(3), cur.getString(4), cur.getString(5), cur.getString(6), cur.getString(7), cur.getString(8), cur.getString(9), cur.getString(10));
                getDownloadsList.add(video);
            }
        } finally {
            cur.close();
        }
        return getDownloadsList;
    }

    /**
     * Reads downloadtable_q newest first, using the same positional mapping as listFavoritesP.
     */
    public ArrayList<VideoColumname> listDownloadsQ() {
        ArrayList<VideoColumname> getDownloadsList = new ArrayList<>();
        String getDownloadsQuery = "select * from downloadtable_q ORDER BY uniqid DESC";
        Cursor cur = null;
        try {
            cur = this.getWritableDatabase().rawQuery(getDownloadsQuery, null);

            // looping through all rows and adding to list
            while (cur.moveToNext()) {
                VideoColumname video = new VideoColumname(cur.getInt(1), cur.getString(2), cur.getString(3), cur.getString(4), cur.getString(5), cur.getString(6), cur.getString(7), cur.getString(8), cur.getString(9), cur.getString(10));
                getDownloadsList.add(video);
            }
        } finally {
            cur.close();
        }
        return getDownloadsList;
    }

    /**
     * Same rules as insertFavoriteP, writing to downloadtable_q; a duplicate or null id returns
     * FALSE.
     */
    public Boolean insertDownloadQ(Integer id,String title,String video_url,String thumb_url,String language,String t,String u_id,String firstname,String lastname,String pic) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("video_url", video_url);
        values.put("thumb_url", thumb_url);
        values.put("language", language);
        values.put("t", t);
        values.put("u_id", u_id);
        values.put("firstname", firstname);
        values.put("lastname", lastname);
        values.put("pic", pic);
        long result = db.insert("downloadtable_q", null, values);
        if (result == -1)
            return Boolean.FALSE;
        else
            return Boolean.TRUE;
    }

}
