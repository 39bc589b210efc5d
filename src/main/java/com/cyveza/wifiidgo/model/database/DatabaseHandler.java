/*
 * Manages one SQLite database with a profile table and a package table. onCreate builds both
 * tables and seeds package with three fixed rows. onUpgrade drops both and calls onCreate, so
 * profiles are lost and the seed rows return. Profiles are added one at a time, listed, or deleted
 * all at once. Packages are listed, deleted all at once, or appended from a JSON array. Because
 * updatePackages only inserts, replacing the package list needs hapusDbasePackage first, or the
 * seed and earlier rows stay.
 */
package com.cyveza.wifiidgo.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyveza.wifiidgo.model.pojo.Package;
import com.cyveza.wifiidgo.model.pojo.Profil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHandler extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Wifi";
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_PROFILE = "profile";
    /**
     * Both tables use _id INTEGER PRIMARY KEY, which SQLite fills with the rowid when an insert
     * leaves it out, as every insert here does.
     */
    public static final String KEY_ID_PROFIL = "_id";
    public static final String KEY_USERID_PROFIL = "userid";
    public static final String KEY_USERNAME_PROFIL = "nama";
    public static final String KEY_EMAIL_PROFIL = "email";
    public static final String KEY_TOKEN_PROFIL = "token";

    public static final String KEY_TELEPON_PROFIL = "telepon";
    public static final String KEY_CREATED_AT = "created_at";
    public static final String KEY_UPDATED_AT = "updated_at";

    public static final String TABLE_PACKAGE = "package";
    public static final String KEY_ID_PACKAGE = "_id";
    public static final String KEY_NAME_PACKAGE = "name";
    public static final String KEY_PRICE_PACKAGE = "price";
    public static final String KEY_COMMAND_PACKAGE = "command";


    public Resources res;


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        res = context.getResources();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getAllProfils reads columns by position 0 to 7, so it relies on this order.
        String CREATE_PROFIL_TABLE = "CREATE TABLE " + TABLE_PROFILE + "("
                + KEY_ID_PROFIL + " INTEGER PRIMARY KEY," + KEY_USERID_PROFIL + " TEXT,"
                + KEY_USERNAME_PROFIL + " TEXT," + KEY_EMAIL_PROFIL + " TEXT,"
                + KEY_TOKEN_PROFIL + " TEXT," + KEY_TELEPON_PROFIL + " TEXT,"
                + KEY_CREATED_AT + " TEXT," + KEY_UPDATED_AT + " TEXT)";
        db.execSQL(CREATE_PROFIL_TABLE);

        // getAllPackages reads positions 0 to 3 in this order.
        String CREATE_PACKAGE_TABLE = "CREATE TABLE " + TABLE_PACKAGE + "("
                + KEY_ID_PACKAGE + " INTEGER PRIMARY KEY," + KEY_NAME_PACKAGE + " TEXT,"
                + KEY_PRICE_PACKAGE + " TEXT," + KEY_COMMAND_PACKAGE + " TEXT)";
        db.execSQL(CREATE_PACKAGE_TABLE);

        // Seeding here means the three rows appear only when the tables are first built or rebuilt
        // by onUpgrade.
        insertPackage(db);

    }

    public void insertPackage(SQLiteDatabase mCon) {
        // One ContentValues is reused: each put replaces the same three keys, so every insert
        // carries only the current row's values.
        ContentValues mContentValues = new ContentValues();
        mContentValues.put(KEY_NAME_PACKAGE, "6/4/2 JAM");
        mContentValues.put(KEY_PRICE_PACKAGE, "Rp. 5.000,-");
        mContentValues.put(KEY_COMMAND_PACKAGE, "NET 5000");
        mCon.insert(TABLE_PACKAGE, null, mContentValues);

        mContentValues.put(KEY_NAME_PACKAGE, "1 MINGGU");
        mContentValues.put(KEY_PRICE_PACKAGE, "Rp. 20.000,-");
        mContentValues.put(KEY_COMMAND_PACKAGE, "NET 20000");
        mCon.insert(TABLE_PACKAGE, null, mContentValues);

        mContentValues.put(KEY_NAME_PACKAGE, "1 BULAN");
        mContentValues.put(KEY_PRICE_PACKAGE, "Rp. 50.000,-");
        mContentValues.put(KEY_COMMAND_PACKAGE, "NET 50000");
        mCon.insert(TABLE_PACKAGE, null, mContentValues);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped, so stored profiles do not survive a version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PACKAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROFILE);

        onCreate(db);
    }

    public void hapusDbaseProfil() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Without AUTOINCREMENT, SQLite picks the next rowid as the largest existing one plus one,
        // so ids start again at 1 after this empties the table.
        db.execSQL("DELETE FROM " + TABLE_PROFILE);
    }

    public void hapusDbasePackage() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_PACKAGE);
    }

    public void tambahProfil(Profil profil) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID_PROFIL, profil.getUserID());
        values.put(KEY_USERNAME_PROFIL, profil.getUsername());
        values.put(KEY_EMAIL_PROFIL, profil.getEmails());
        values.put(KEY_TOKEN_PROFIL, profil.getToken());
        values.put(KEY_TELEPON_PROFIL, profil.getTelepon());
        values.put(KEY_CREATED_AT, profil.getCreate());
        values.put(KEY_UPDATED_AT, profil.getUpdate());

        // Adds one row per call without removing earlier ones, so repeated calls leave several
        // profiles and getAllProfils returns them all.
        db.insert(TABLE_PROFILE, null, values);
        db.close();
    }

    public List<Profil> getAllProfils() {
        List<Profil> profiList = new ArrayList<Profil>();

        String selectQuery = "SELECT * FROM " + TABLE_PROFILE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Profil profil = new Profil();
                // _id holds an integer, so its string form is digits that parseInt reads while ids
                // stay within int range.
                profil.setID(Integer.parseInt(cursor.getString(0)));
                profil.setUserID(cursor.getString(1));
                profil.setUsername(cursor.getString(2));
                profil.setEmails(cursor.getString(3));
                profil.setToken(cursor.getString(4));
                profil.setTelepon(cursor.getString(5));
                profil.setCreate(cursor.getString(6));
                profil.setUpdate(cursor.getString(7));
                profiList.add(profil);
            } while (cursor.moveToNext());
        }
        // Empty list when the table has no rows.
        return profiList;
    }

    public List<Package> getAllPackages() {
        List<Package> packageList = new ArrayList<Package>();

        String selectQuery = "SELECT * FROM " + TABLE_PACKAGE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Package o = new Package();
                o.setId(Integer.parseInt(cursor.getString(0)));
                o.setName(cursor.getString(1));
                o.setPrice(cursor.getString(2));
                o.setCommand(cursor.getString(3));
                packageList.add(o);
            } while (cursor.moveToNext());
        }
        return packageList;
    }

    /**
     * Each element needs name, price and command keys. A missing key throws JSONException, which
     * is caught per element, so only that element is skipped. For three elements where the second
     * lacks price, rows for the first and third are inserted.
     */
    public void updatePackages(JSONArray response){

        SQLiteDatabase db = this.getWritableDatabase();
        Log.d("PROFILE_CAMPUS",""+response);

        for(int i = 0; i < response.length(); i++) {
            try {
                // getJSONObject throws if element i is not an object, and that also skips only
                // this element.
                JSONObject o = response.getJSONObject(i);

                ContentValues values = new ContentValues();
                values.put(KEY_NAME_PACKAGE, o.getString("name"));
                values.put(KEY_PRICE_PACKAGE, o.getString("price"));
                values.put(KEY_COMMAND_PACKAGE, o.getString("command"));
                db.insert(TABLE_PACKAGE, null, values);

                Log.d("PROFILE_CAMPUS",""+o.getString("name"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The handle is closed once after the loop, not per row.
        db.close();

    }

}
