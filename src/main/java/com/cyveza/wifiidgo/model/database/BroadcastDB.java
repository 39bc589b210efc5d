/*
 * Stores one broadcast record (title, description, url, app version, force flag) in a SQLite
 * table. add empties the table before inserting, so find returns that record, or null when none
 * has been added. Any version change drops and rebuilds the table, which loses the stored record.
 */
package com.cyveza.wifiidgo.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyveza.wifiidgo.model.pojo.Broadcast;

public class BroadcastDB extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade run on the next open, which empties the table.
     */
    private static int DATABASE_VERSION = 6;
    private static String DATABASE_NAME = "broadcast";
    Context context;

    public BroadcastDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        String CREATE_TABLE = "create table "
                + DATABASE_NAME + "(id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,desc TEXT,url TEXT,appVersion TEXT,isForce TEXT)";
        database.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
        onCreate(database);
    }

    public int count() {
        int count = 0;
        String query = "select count(*) from " + DATABASE_NAME;
        SQLiteDatabase checkData = this.getReadableDatabase();
        Cursor cursor = checkData.rawQuery(query, null);
        // count(*) always yields one row; the guard leaves 0 only if the cursor is empty.
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        this.getReadableDatabase().close();
        return count;
    }

    public void add(Broadcast broadcast) {
        // Clearing first keeps the table at one row.
        this.deleteAll();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", broadcast.title);
        values.put("desc", broadcast.desc);
        values.put("url", broadcast.url);
        values.put("appVersion", broadcast.appVersion);
        values.put("isForce", broadcast.isForce);

        db.insert(DATABASE_NAME, null, values);
        db.close();
    }

    public void deleteAll() {
        this.getReadableDatabase().delete(DATABASE_NAME, null, null);
    }

    public Broadcast find() {
        Log.d("Broadcast", "Find All");
        Broadcast broadcast = null;
        String sortOrder = "id desc";
        String query = "select * from " + DATABASE_NAME + " order by " + sortOrder;
        SQLiteDatabase database = this.getWritableDatabase();

        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                // Each pass overwrites broadcast, so with id desc the result comes from the
                // smallest id. Because add keeps one row, there is normally a single pass. The id
                // column is not passed to the constructor.
                broadcast = new Broadcast(cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5));

                Log.d("broadcast: " + broadcast.id, broadcast.title + ";" + broadcast.desc + ";" + broadcast.url + ";" + broadcast.appVersion + ";" + broadcast.isForce);
            } while (cursor.moveToNext());
        }

        if (database != null && database.isOpen()) {
            database.close();
        }

        // Null when the table holds no row.
        return broadcast;
    }

}
