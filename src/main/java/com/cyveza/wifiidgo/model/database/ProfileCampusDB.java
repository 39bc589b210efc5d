/*
 * Stores campus realm rewrite rules in a local SQLite table, each rule mapping an origin text to a
 * converted text, and seeds eight rules with ids 1 to 8 when the table is created. Raising
 * DATABASE_VERSION makes onUpgrade drop the table and re-seed it, so rules added later by
 * updateProfiles are lost on upgrade. replace applies every stored rule to a string in id order,
 * while findConvert and findConverted look up rules whose origin equals a given text.
 * updateProfiles adds rules from a JSON array, and deleteAll removes all rules.
 */
package com.cyveza.wifiidgo.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyveza.wifiidgo.model.pojo.ProfileCampus;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileCampusDB extends SQLiteOpenHelper {

    private static int DATABASE_VERSION = 4;
    private static String DATABASE_NAME = "profile_campus";

    Context context;

    public ProfileCampusDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every query method reads id, origin and converted by position 0, 1 and 2, so the column
        // order must stay as declared.
        String CREATE_TABLE = "create table " + DATABASE_NAME + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "origin TEXT," +
                "converted TEXT)";
        db.execSQL(CREATE_TABLE);

        ContentValues dataunej=new ContentValues();

        {
            // The seeds carry explicit ids 1 to 8, so any rule later inserted with one of those
            // ids collides with a seed.
            ContentValues values = new ContentValues();
            values.put("id","1");
            values.put("origin","@unej");
            values.put("converted","@komunitas.unej");
            db.insert(DATABASE_NAME,null,values);
        }
        {
            ContentValues values = new ContentValues();
            values.put("id","2");
            values.put("origin","@umaha");
            values.put("converted","@komunitas.umaha");
            db.insert(DATABASE_NAME,null,values);
        }
        {
            ContentValues values = new ContentValues();
            values.put("id","3");
            values.put("origin","@trisakti");
            values.put("converted","@komunitas.trisakti");
            db.insert(DATABASE_NAME,null,values);
        }
        {
            ContentValues values = new ContentValues();
            values.put("id","4");
            values.put("origin","@itdel");
            values.put("converted","@komunitas.itdel");
            db.insert(DATABASE_NAME,null,values);
        }
        {
            ContentValues values = new ContentValues();
            values.put("id","5");
            values.put("origin","@polije");
            values.put("converted","@komunitas.polije");
            db.insert(DATABASE_NAME,null,values);
        }
        {
            ContentValues values = new ContentValues();
            values.put("id","6");
            values.put("origin","@ut.ac.id");
            values.put("converted","@komunitas.ut");
            db.insert(DATABASE_NAME,null,values);
        }
        {
            ContentValues values = new ContentValues();
            values.put("id","7");
            values.put("origin","@unsiq");
            values.put("converted","@komunitas.unsiq");
            db.insert(DATABASE_NAME,null,values);
        }
        {
            ContentValues values = new ContentValues();
            values.put("id","8");
            values.put("origin","@telu");
            values.put("converted","@freeMS.vmgmt");
            db.insert(DATABASE_NAME,null,values);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String DROP_TABLE = "DROP TABLE IF EXISTS " + DATABASE_NAME;
        db.execSQL(DROP_TABLE);
        onCreate(db);
    }

    //Custom Methods

    //insert profiles from a JSON array into the database.
    public void updateProfiles(JSONArray profilesArr) {
        // Each array element must be an object with id, origin and converted; an element that is
        // not an object or lacks a key raises JSONException and is skipped, while the remaining
        // elements are still inserted.
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < profilesArr.length(); i++) {
            try {
                JSONObject obj = profilesArr.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("id", obj.getString("id"));
                values.put("origin", obj.getString("origin"));
                values.put("converted", obj.getString("converted"));
                Log.d("HASIL DB",""+obj.getString("converted"));
                // SQLiteDatabase.insert reports a conflict by returning -1 instead of throwing, so
                // an element whose id already exists is dropped and the stored rule stays; e.g. id
                // 1 with another origin leaves the @unej rule in place unless deleteAll ran first.
                db.insert(DATABASE_NAME, null, values);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close();
    }

    public List<ProfileCampus> findAll() {

        Log.d("Profile Campus","Find All");

        List<ProfileCampus> profiles = new LinkedList<ProfileCampus>();
        // Ascending id puts the seeded rules first, in order 1 to 8 when no others are stored.
        String FIND_ALL_SQL = "select * from " + DATABASE_NAME + " order by " + "id asc";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(FIND_ALL_SQL, null);

        if (cursor.moveToFirst()) {
            do {
                ProfileCampus profile = new ProfileCampus(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2));
                Log.d(profile.origin,profile.converted);
                profiles.add(profile);

            } while (cursor.moveToNext());
        }
        cursor.close();

        if (db != null && db.isOpen()) {
            db.close();
        }

        return profiles;
    }

    public String replace(String ssid) {

        Log.d("Profile Campus","Replace");

        List<ProfileCampus> profiles = new LinkedList<ProfileCampus>();
        String FIND_ALL_SQL = "select * from " + DATABASE_NAME + " order by " + "id asc";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(FIND_ALL_SQL, null);

        if (cursor.moveToFirst()) {
            do {
                ProfileCampus profile = new ProfileCampus(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2));

                ssid = ssid.replace(profile.origin,profile.converted);

            } while (cursor.moveToNext());
        }
        cursor.close();

        if (db != null && db.isOpen()) {
            db.close();
        }

        return ssid;
    }

    public List<ProfileCampus> findConvert(String origin) {

        Log.d("Profile Campus","Find All");

        List<ProfileCampus> profiles = new LinkedList<ProfileCampus>();
        // The match is exact and case-sensitive; nothing in the table keeps origins unique, so
        // every rule with that origin is returned in ascending id, or an empty list when none
        // match.
        String FIND_ALL_SQL = "select * from " + DATABASE_NAME + " where origin=? order by " + "id asc";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(FIND_ALL_SQL, new String[]{String.valueOf(origin)});

        if (cursor.moveToFirst()) {
            do {
                ProfileCampus profile = new ProfileCampus(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2));
                Log.d(profile.origin,profile.converted);
                profiles.add(profile);

            } while (cursor.moveToNext());
        }
        cursor.close();

        if (db != null && db.isOpen()) {
            db.close();
        }

        return profiles;
    }

    public String findConverted(String origin) {

        Log.d("Profile","Find Converted");

        List<ProfileCampus> profiles = new LinkedList<ProfileCampus>();
        // The query has no ORDER BY, so when several rules share an origin the one returned is
        // whichever row SQLite yields first. String.valueOf turns a null origin into the text
        // "null".
        String FIND_ALL_SQL = "select * from " + DATABASE_NAME + " where origin=?";
        SQLiteDatabase db = getWritableDatabase();
        ProfileCampus profile = null;

        Cursor cursor = db.rawQuery(FIND_ALL_SQL, new String[]{String.valueOf(origin)});

        if (cursor.moveToFirst()) {
            profile = new ProfileCampus(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2));
            Log.d(profile.id+"",profile.id+"");
            Log.d(profile.id+"",profile.origin);
            Log.d(profile.id+"",profile.converted);

        }
        cursor.close();

        if (db != null && db.isOpen()) {
            db.close();
        }

        // A missing rule gives an empty string, e.g. findConverted("@unej") gives
        // "@komunitas.unej" while findConverted("@xyz") gives "".
        return (profile == null ? "" : profile.converted);
    }

    /**
     * Removes every rule, seeds included; the table itself remains, so onCreate does not run again
     * and the seeds come back only after a version upgrade.
     */
    public void deleteAll(){
        SQLiteDatabase db = getReadableDatabase();
        db.delete(DATABASE_NAME, null, null);

    }

}
