/*
 * Stores login profiles in a local SQLite table, each with a name, prefix, realm and integer
 * priority, and seeds nine of them with fixed ids from 27 to 200 when the table is created.
 * Raising DATABASE_VERSION makes onUpgrade drop the table and re-seed it, discarding rows added by
 * updateProfiles. findAll orders profiles by priority and then id, and getProfileNames builds its
 * list from that same order. findRealm, findIDByName and findIDByRealm each look up rows by a
 * single column and return "" when nothing matches.
 */
package com.cyveza.wifiidgo.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyveza.wifiidgo.model.pojo.Profile;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileDB extends SQLiteOpenHelper {

    private static int DATABASE_VERSION = 9;
    private static String DATABASE_NAME = "profile";

    Context context;

    public ProfileDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // findAll and the lookup methods read columns by position 0 to 4 (id, name, prefix, realm,
        // priority), so this declared order must stay.
        String CREATE_TABLE = "create table " + DATABASE_NAME + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT," +
                "prefix TEXT," +
                "realm TEXT," +
                "priority INTEGER)";
        db.execSQL(CREATE_TABLE);

        {
            // All nine seeds have priority 0 and an empty prefix, so findAll orders them purely by
            // id: 27, 28, 29, 32, 33, 40, 41, 50, 200. Four of them (29, 33, 40, 50) have an empty
            // realm.
            ContentValues values = new ContentValues();
            values.put("id", "27");
            values.put("name", "wifi.id Voucher");
            values.put("prefix", "");
            values.put("realm", "@spinx");
            values.put("priority", "0");
            db.insert(DATABASE_NAME,null,values);
        }
        {
            ContentValues values = new ContentValues();
            values.put("id", "28");
            values.put("name", "Voucher Gift");
            values.put("prefix", "");
            values.put("realm", "@gift");
            values.put("priority", "0");
            db.insert(DATABASE_NAME,null,values);
        }
        {
            ContentValues values = new ContentValues();
            values.put("id", "29");
            values.put("name", "Komunitas Campus");
            values.put("prefix", "");
            values.put("realm", "");
            values.put("priority", "0");
            db.insert(DATABASE_NAME,null,values);
        }
        {
            ContentValues values = new ContentValues();
            values.put("id", "32");
            values.put("name", "Violet");
            values.put("prefix", "");
            values.put("realm", "@violet");
            values.put("priority", "0");
            db.insert(DATABASE_NAME,null,values);
        }
        {
            ContentValues values = new ContentValues();
            values.put("id", "33");
            values.put("name", "wifi.id Corner Voucher");
            values.put("prefix", "");
            values.put("realm", "");
            values.put("priority", "0");
            db.insert(DATABASE_NAME,null,values);
        }

        //Indihome seamless
        {
            ContentValues values = new ContentValues();
            values.put("id", "40");
            values.put("name", "Indihome Seamless");
            values.put("prefix", "");
            values.put("realm", "");
            values.put("priority", "0");
            db.insert(DATABASE_NAME,null,values);
        }

        {
            ContentValues values = new ContentValues();
            values.put("id", "41");
            values.put("name", "Smart Bisnis");
            values.put("prefix", "");
            values.put("realm", "@komunitas.smartbisnis");
            values.put("priority", "0");
            db.insert(DATABASE_NAME,null,values);
        }

        {
            ContentValues values = new ContentValues();
            values.put("id", "50");
            values.put("name", "wifi.id seamless (wise)");
            values.put("prefix", "");
            values.put("realm", "");
            values.put("priority", "0");
            db.insert(DATABASE_NAME,null,values);
        }

        {
            ContentValues values = new ContentValues();
            values.put("id", "200");
            values.put("name", "Wifi Managed Service (WMS)");
            values.put("prefix", "");
            values.put("realm", "@freeMS");
            values.put("priority", "0");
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
        // Every field is read with getString, so a numeric JSON priority such as 5 arrives as the
        // text "5"; the INTEGER affinity of the id and priority columns stores such text as a
        // number, which keeps the priority sort numeric.
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < profilesArr.length(); i++) {
            try {
                JSONObject obj = profilesArr.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("id", obj.getString("id"));
                values.put("name", obj.getString("name"));
                values.put("prefix", obj.getString("prefix"));
                values.put("realm", obj.getString("realm"));
                values.put("priority", obj.getString("priority"));
                // An id already present, such as seeded 27, makes insert return -1 without
                // throwing, so that element is dropped and the stored profile kept; an element
                // missing any of the five keys is skipped by the catch below.
                db.insert(DATABASE_NAME, null, values);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close();
    }

    /**
     * Position i of the returned list is the name of findAll's profile at position i, e.g. index 1
     * is "Voucher Gift" when only the seeds are stored.
     */
    public List<String> getProfileNames() {
        List<String> names = new ArrayList<String>();
        List<Profile> profiles = findAll();
        for (int i = 0; i < profiles.size(); i++) {

            names.add(profiles.get(i).name);
        }
        return names;
    }

    public List<Profile> findAll() {

        Log.d("Profile", "Find All");

        List<Profile> profiles = new LinkedList<Profile>();
        // Higher priority comes first and ties fall back to ascending id; a profile added with
        // priority 5 would precede every seed, since all seeds have priority 0.
        String FIND_ALL_SQL = "select * from " + DATABASE_NAME + " order by " + "priority desc, " + "id asc";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(FIND_ALL_SQL, null);

        if (cursor.moveToFirst()) {
            do {
                Profile profile = new Profile(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getInt(4));
                Log.d(profile.name, profile.id + ";" + profile.prefix + ";" + profile.realm + ";" + profile.priority);
                profiles.add(profile);

            } while (cursor.moveToNext());
        }
        cursor.close();

        if (db != null && db.isOpen()) {
            db.close();
        }

        return profiles;
    }

    /**
     * Clears every profile, seeds included; the table remains, so the seeds are restored only when
     * a version upgrade re-runs onCreate.
     */
    public void deleteAll() {
        SQLiteDatabase db = getReadableDatabase();
        db.delete(DATABASE_NAME, null, null);
    }

    public String findRealm(String id) {

        Log.d("Profile", "Find Realm");

        // The id is bound as text, and compared with the INTEGER id column SQLite converts it to a
        // number, so "28" matches the seeded row 28.
        String FIND_ALL_SQL = "select * from " + DATABASE_NAME + " where id=?";
        SQLiteDatabase db = getWritableDatabase();
        Profile profile = null;

        Cursor cursor = db.rawQuery(FIND_ALL_SQL, new String[]{String.valueOf(id)});

        if (cursor.moveToFirst()) {
            profile = new Profile(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getInt(4));
            Log.d(profile.id + "", profile.name);
            Log.d(profile.id + "", profile.prefix);
            Log.d(profile.id + "", profile.realm);
            Log.d(profile.id + "", profile.priority + "");
        }
        cursor.close();

        if (db != null && db.isOpen()) {
            db.close();
        }

        // An unknown id and a profile whose realm is empty both give "", e.g. findRealm("28")
        // gives "@gift" while findRealm("29") and findRealm("999") both give "".
        return (profile == null ? "" : profile.realm);
    }

    /**
     * name must equal a stored name exactly, with case-sensitive comparison. The id is returned as
     * decimal text, e.g. "Voucher Gift" gives "28"; a name that no stored profile has gives "".
     */
    public String findIDByName(String name_wifi){
        Log.d("Profile","Find ID");

        // The list findAll returns is not kept; the call writes every stored row to the log and
        // closes its own connection before this method opens another.
        findAll();

        String sql = "select * from " + DATABASE_NAME + " where name = ?";
        SQLiteDatabase db = getWritableDatabase();
        Profile profile = null;

        Cursor cursor = db.rawQuery(sql, new String[]{name_wifi} );
        Log.d("QUERY",sql + ":" + name_wifi);
        Log.d("QUERY",cursor.toString());

        if (cursor.moveToFirst()) {
            Log.d("QUERY","TRUE");
            profile = new Profile(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getInt(4));
            Log.d(profile.id+"",profile.name);
            Log.d(profile.id+"",profile.prefix);
            Log.d(profile.id+"",profile.realm);
            Log.d(profile.id+"",profile.priority+"");
        }
        cursor.close();

        if (db != null && db.isOpen()) {
            db.close();
        }


        return (profile == null ? "" : profile.id + "");
    }

    public String findIDByRealm(String realm) {

        Log.d("Profile", "Find ID");

        findAll();

        // Several profiles can share a realm, and four seeds have an empty realm, so
        // findIDByRealm("") matches several rows and, with no ORDER BY, which id is returned is
        // not fixed by the query.
        String sql = "select * from " + DATABASE_NAME + " where realm = ?";
        SQLiteDatabase db = getWritableDatabase();
        Profile profile = null;

        Cursor cursor = db.rawQuery(sql, new String[]{realm} );
        Log.d("QUERY",sql + ":" + realm);
        Log.d("QUERY",cursor.toString());

        if (cursor.moveToFirst()) {
            Log.d("QUERY","TRUE");
            profile = new Profile(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getInt(4));
            Log.d(profile.id + "", profile.name);
            Log.d(profile.id + "", profile.prefix);
            Log.d(profile.id + "", profile.realm);
            Log.d(profile.id + "", profile.priority + "");
        }
        cursor.close();

        if (db != null && db.isOpen()) {
            db.close();
        }

        // The id comes back as decimal text, e.g. findIDByRealm("@freeMS") gives "200"; an
        // unmatched realm gives "".
        return (profile == null ? "" : profile.id + "");
    }
}
