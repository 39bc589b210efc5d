/*
 * Caches advertisements in a local SQLite table and records for each ad the day it was last passed
 * to add, as lastShowDate. add either inserts an ad or overwrites the stored row with the same id,
 * stamping today's date each time, and findAll returns the ads with the most recently stamped
 * first. Period bounds and dates are kept as TEXT, so their ordering is string ordering. Raising
 * DATABASE_VERSION drops and recreates an empty table, losing every cached ad.
 */
package com.cyveza.wifiidgo.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyveza.wifiidgo.model.pojo.TargetedAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TargetedAdsDB extends SQLiteOpenHelper {

    private static String DATABASE_NAME = "targeted_ads";
    private static int DATABASE_VERSION = 6;
    Context context;

    public TargetedAdsDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // findAll reads columns by position 0 to 7, matching this declaration order.
        String CREATE_TABLE = "create table " + DATABASE_NAME + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "title TEXT," +
                "desc TEXT," +
                "image TEXT," +
                "url TEXT," +
                "startPeriode TEXT," +
                "endPeriode TEXT," +
                "lastShowDate TEXT)";
        db.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String DROP_TABLE = "DROP TABLE IF EXISTS " + DATABASE_NAME;
        db.execSQL(DROP_TABLE);
        onCreate(db);
    }

    //Custom Methods
    public int count(){
        // count(*) gives the number of stored ads; 0 is also returned if the cursor yields no row.
        String COUNT_ROWS = "select count(*) from " + DATABASE_NAME;

        Cursor count;
        SQLiteDatabase db = getReadableDatabase();

        count = db.rawQuery(COUNT_ROWS, null);
        int result = 0;
        if (count.moveToFirst()) {
            result = count.getInt(0);
        }

        return result;
    }

    public void add(TargetedAds ads) {

        Log.d("Targeted Ads", "Add");

        //Checking if it's already in database or not
        String CHECK_EXIST_SQL = "select count(*) from " + DATABASE_NAME + " where id="+ads.id;

        // Existence is decided by id alone, so re-adding an ad with a known id replaces every
        // stored field, not only the date.
        Cursor cursor;
        SQLiteDatabase db = getWritableDatabase();
        cursor = db.rawQuery(CHECK_EXIST_SQL, null);
        int exist = 0;
        if (cursor.moveToFirst()) {
            exist = cursor.getInt(0);
        }

        //get current date
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The yyyy-MM-dd pattern makes text order equal date order, which findAll's lastShowDate
        // sort relies on; the date uses the device's default time zone, so an add just after local
        // midnight stamps the new day.
        Date date = new Date();
        String lastShowDate = dateFormat.format(date);

        Log.d("lastshowdate",lastShowDate);

        ContentValues values = new ContentValues();
        // The ad's own id is stored instead of letting AUTOINCREMENT choose one, so a later add
        // with the same id finds and updates this row.
        values.put("id", ads.id);
        values.put("title", ads.title);
        values.put("desc", ads.desc);
        values.put("image", ads.image);
        values.put("url", ads.url);
        values.put("startPeriode", ads.startPeriode);
        values.put("endPeriode", ads.endPeriode);
        values.put("lastShowDate", lastShowDate);

        if (exist == 0) {
            db.insert(DATABASE_NAME, null, values);
        } else {
            db.update(DATABASE_NAME, values, "id=" + ads.id, null);

        }
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public List<TargetedAds> findAll() {

        Log.d("Targeted Ads", "Find All");

        // Ads added on the same day share one lastShowDate and the query sets no tie-breaker, so
        // their relative order is not fixed.
        String FIND_ALL_SQL = "select * from " + DATABASE_NAME + " order by "+"lastShowDate desc";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(FIND_ALL_SQL, null);
        List<TargetedAds> ads = new ArrayList<TargetedAds>();

        if (cursor.moveToFirst()) {
            do {
                TargetedAds newTargetedAds = new TargetedAds(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6));
                // The constructor takes only the first seven columns, so lastShowDate is copied
                // from column 7 separately.
                newTargetedAds.lastShowDate=cursor.getString(7);

                ads.add(newTargetedAds);
                Log.d("adsid",cursor.getInt(0)+"");
                Log.d("adsid",cursor.getString(1)+"");
                Log.d("adsid",cursor.getString(2)+"");
                Log.d("adsid",cursor.getString(3)+"");
                Log.d("adsid",cursor.getString(4)+"");
                Log.d("adsid",cursor.getString(5)+"");
                Log.d("adsid",cursor.getString(6)+"");
                Log.d("adsid",cursor.getString(7)+"");
            } while (cursor.moveToNext());
        }

        if (db != null && db.isOpen()) {
            db.close();
        }

        return ads;
    }
}
