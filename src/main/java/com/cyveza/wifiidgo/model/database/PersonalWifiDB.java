/*
 * Keeps a local SQLite list of Wi-Fi networks, each stored as a network id and SSID pair, through
 * an SQLiteOpenHelper whose database file and single table share the name personal_wifi. add
 * inserts a pair only when that exact pair is not already stored, findAll reads the pairs back
 * newest first, and deleteAll empties the table. Raising DATABASE_VERSION makes onUpgrade drop and
 * recreate the table, so every stored pair is lost on upgrade. add, findAll and deleteAll each
 * close the database when they finish.
 */
package com.cyveza.wifiidgo.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyveza.wifiidgo.model.pojo.PersonalWifi;

import java.util.ArrayList;
import java.util.List;

public class PersonalWifiDB extends SQLiteOpenHelper {

    private static int DATABASE_VERSION = 7;
    private static String DATABASE_NAME = "personal_wifi";
    Context context;

    public PersonalWifiDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // findAll reads networkId at index 1 and ssid at index 2 by position, so this column order
        // must stay as declared.
        String CREATE_TABLE = "create table " + DATABASE_NAME + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "networkId INTEGER," +
                "ssid TEXT)";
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
        // count(*) yields a single row holding the total, e.g. 3 after three distinct adds; result
        // stays 0 only if the cursor has no row.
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

    public void add(PersonalWifi wifi){
        Cursor cursor;
        SQLiteDatabase db = getWritableDatabase();
        // A network counts as already stored only when both networkId and ssid match, so the same
        // networkId seen with another ssid is stored as a second row.
        String CHECK_EXIST_SQL = "select * from " + DATABASE_NAME + " where networkID=" + wifi.networkId + " AND ssid=?";

        cursor = db.rawQuery(CHECK_EXIST_SQL, new String[]{String.valueOf(wifi.ssid)});

        if (!cursor.moveToFirst()) {

            ContentValues values = new ContentValues();
            values.put("networkId",wifi.networkId);
            values.put("ssid",wifi.ssid);
            db.insert(DATABASE_NAME,null,values);
        }

        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public List<PersonalWifi> findAll(){
        Log.d("PersonalWifi","Find All");
        String FIND_ALL_SQL = "select * from " + DATABASE_NAME + " order by " + "id desc";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(FIND_ALL_SQL,null);
        List<PersonalWifi> networks = new ArrayList<PersonalWifi>();

        if (cursor.moveToFirst()) {
            do {
                // Rows arrive in descending id, so the most recently inserted pair is first; an
                // empty table yields an empty list, never null.
                PersonalWifi wifi = new PersonalWifi(cursor.getInt(1),cursor.getString(2));
                networks.add(wifi);
                Log.d("PW",wifi.networkId + " " + wifi.ssid);
            } while (cursor.moveToNext());
        }

        if (db != null && db.isOpen()) {
            db.close();
        }

        return networks;
    }

    public void deleteAll(){
        SQLiteDatabase db;
        db = getWritableDatabase();
        db.delete(DATABASE_NAME,null,null);
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

}
