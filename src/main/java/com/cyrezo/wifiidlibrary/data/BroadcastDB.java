package com.cyrezo.wifiidlibrary.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyrezo.wifiidlibrary.data.model.Broadcast;

/**
 * Stores at most one broadcast at a time. The database file takes the table's name, so this helper
 * has a file of its own.
 */
public class BroadcastDB extends SQLiteOpenHelper {
    private static String tableName = "broadcast";
    /**
     * Raising this number drops and recreates the table, which discards the stored broadcast.
     */
    private static int dbVersion = 6;

    Context context;

    public BroadcastDB(Context context) {
        super(context, tableName, null, dbVersion);

        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table " +
                tableName +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "title TEXT," +
                "desc TEXT," +
                "url TEXT," +
                "appsId TEXT," +
                "isForce TEXT" +")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(sqLiteDatabase);
    }

    public int count(){
        int count = 0;
        String countQuery = "select count(*) from " + tableName;
        Cursor cursor = getReadableDatabase().rawQuery(countQuery, null);
        // count(*) always returns one row, so an empty table gives 0 here.
        if(cursor.moveToFirst())
            count = cursor.getInt(0);

        getReadableDatabase().close();

        return count;
    }

    public void add(Broadcast broadcast){
        // Clearing the table first leaves only the newest broadcast in it.
        deleteAll();
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", broadcast.title);
        values.put("desc", broadcast.desc);
        values.put("url", broadcast.url);
        // The appsId column holds appVersion, and find reads it back from column 4 into
        // appVersion.
        values.put("appsId", broadcast.appVersion);
        values.put("isForce", broadcast.isForce);

        db.insert(tableName, null, values);
        db.close();
    }

    public void deleteAll(){
        SQLiteDatabase db = getReadableDatabase();
        db.delete(tableName, null, null);
    }
    public Broadcast find() {
        Log.d("Broadcast", "Find All");
        String selectQuery = "select * from " + tableName + " order by id desc";
        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        Broadcast broadcast = null;
        // keeps the last row read, i.e. the one with the lowest id
        if(cursor.moveToFirst()) {
            do {
                // Indexes follow the create order: 1 title, 2 desc, 3 url, 4 appsId, 5 isForce.
                // Column 0 is never read, so id stays 0.
                broadcast = new Broadcast(
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getString(5));
                Log.d("broadcast: " + broadcast.id, broadcast.title + ";" + broadcast.desc + ";" +broadcast.url+";"+broadcast.appVersion+";"+broadcast.isForce );
            }while (cursor.moveToNext());

        }
        if(db != null && db.isOpen())
            db.close();

        // Null when the table has no rows.
        return broadcast;
    }
}
