/*
 * Queues connection-failure records in SQLite with a sent flag of 0 or 1. add appends rows.
 * findAll returns every row and findUnsent only rows with sent 0, both by ascending id. updateSent
 * sets the flag to 1 across an inclusive id range, so a caller can read the unsent rows and then
 * mark them by their first and last id. deleteAll clears the table, and any version change drops
 * it with all records, sent or not.
 */
package com.cyveza.wifiidgo.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyveza.wifiidgo.model.pojo.ConnectionFailure;

import java.util.LinkedList;
import java.util.List;

public class ConnectionFailureDB extends SQLiteOpenHelper {

    /**
     * A new value triggers onUpgrade, which discards all stored rows.
     */
    private static int DATABASE_VERSION = 2;
    private static String DATABASE_NAME = "connection_failure";
    Context context;

    public ConnectionFailureDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        String CREATE_TABLE = "create table "
                + DATABASE_NAME + "(id INTEGER PRIMARY KEY AUTOINCREMENT,appVersion TEXT,configVersion TEXT,deviceTime TEXT,timezone TEXT,code TEXT,log TEXT,sent INTEGER)";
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
        if (cursor.moveToFirst()) {
            // Counts all rows, sent or not.
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    public void add(ConnectionFailure param) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("appVersion", param.appVersion);
        values.put("configVersion", param.configVersion);
        values.put("deviceTime", param.deviceTime);
        values.put("timezone", param.timezone);
        values.put("code", param.code);
        values.put("log", param.log);
        // Stored as given; a row inserted with any value other than 0 never appears in findUnsent.
        values.put("sent", param.sent);

        db.insert(DATABASE_NAME, null, values);
        db.close();
    }

    public List<ConnectionFailure> findAll() {
        Log.d("Connection Failure", "Find All");
        List<ConnectionFailure> listData = new LinkedList<>();
        String sortOrder = "id asc";
        String query = "select * from " + DATABASE_NAME + " order by " + sortOrder;
        SQLiteDatabase database = this.getWritableDatabase();

        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                // The constructor takes columns 1 to 6; id and sent are set afterwards from
                // columns 0 and 7.
                ConnectionFailure param = new ConnectionFailure(cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6));
                // The integer primary key comes back as digits, so parseInt reads it while ids
                // stay within int range.
                param.id = Integer.parseInt(cursor.getString(0));
                param.sent = cursor.getInt(7);
                Log.d("" + param.id, param.appVersion);
                Log.d("" + param.id, param.configVersion);
                Log.d("" + param.id, param.deviceTime);
                Log.d("" + param.id, param.timezone);
                Log.d("" + param.id, param.code);
                Log.d("" + param.id, param.log);
                // Log.d needs a String tag and message, hence the empty-string concatenation with
                // the ints.
                Log.d("" + param.id, param.sent + "");
                listData.add(param);
            } while (cursor.moveToNext());
        }
        cursor.close();

        if (database != null && database.isOpen()) {
            database.close();
        }

        // Empty list when the table has no rows.
        return listData;
    }

    public void deleteAll() {
        // Removes every row regardless of its sent flag.
        this.getReadableDatabase().delete(DATABASE_NAME, null, null);
    }

    public List<ConnectionFailure> findUnsent() {
        Log.d("Connection Failure", "Find Unsent");
        List<ConnectionFailure> listData = new LinkedList<>();
        String sortOrder = "id asc";
        // Rows are ordered by ascending id, so the list's first and last elements hold the lowest
        // and highest unsent ids, which are the bounds updateSent takes.
        String query = "select * from " + DATABASE_NAME + " where sent=0 order by " + sortOrder;
        SQLiteDatabase database = this.getWritableDatabase();

        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                ConnectionFailure param = new ConnectionFailure(cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6));
                param.id = Integer.parseInt(cursor.getString(0));
                param.sent = cursor.getInt(7);
                Log.d("" + param.id, param.appVersion);
                Log.d("" + param.id, param.configVersion);
                Log.d("" + param.id, param.deviceTime);
                Log.d("" + param.id, param.timezone);
                Log.d("" + param.id, param.code);
                Log.d("" + param.id, param.log);
                Log.d("" + param.id, param.sent + "");
                listData.add(param);
            } while (cursor.moveToNext());
        }
        cursor.close();

        if (database != null && database.isOpen()) {
            database.close();
        }

        return listData;
    }

    public void updateSent(int idStart, int idEnd) {
        // Both bounds are inclusive. updateSent(3, 7) sets sent=1 on ids 3, 4, 5, 6 and 7,
        // including rows already sent or added after findUnsent ran. If idStart is greater than
        // idEnd, no row matches.
        String query = "update " + DATABASE_NAME + " set sent=1 where id >= " + idStart + " AND id <= " + idEnd;
        Log.d("QUERY", query);
        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(query);

        if (database != null && database.isOpen()) {
            database.close();
        }
    }

}
