package com.cyrezo.wifiidlibrary.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyrezo.wifiidlibrary.data.model.ConnectionFailure;

import java.util.LinkedList;
import java.util.List;

/**
 * Queue of connection failure reports. Rows are stored with sent from the model, and updateSent
 * later sets sent to 1.
 */
public class ConnectionFailureDB extends SQLiteOpenHelper {
    private static String tableName = "connection_failure";
    /**
     * Raising this number drops the table, so reports not yet sent are lost.
     */
    private static int dbVersion = 4;

    Context context;

    public ConnectionFailureDB(Context context) {
        super(context, tableName, null, dbVersion);

        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table " +
                tableName +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "appsId TEXT," +
                "sdkId TEXT," +
                "osVersion TEXT," +
                "hwManufacturer TEXT," +
                "hwModel TEXT," +
                "provider TEXT," +
                "ssid TEXT," +
                "bssid TEXT," +
                "deviceTime TEXT," +
                "timezone TEXT," +
                "code TEXT," +
                "log TEXT," +
                "sent INTEGER" +")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // An upgrade discards every row, unsent ones included.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(sqLiteDatabase);
    }

    public void add(ConnectionFailure connectionFailure){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("appsId", connectionFailure.appsId);
        values.put("sdkId", connectionFailure.sdkId);
        values.put("osVersion", connectionFailure.osVersion);
        values.put("hwManufacturer", connectionFailure.hwManufacturer);
        values.put("hwModel", connectionFailure.hwModel);
        values.put("provider", connectionFailure.provider);
        values.put("ssid", connectionFailure.ssid);
        values.put("bssid", connectionFailure.bssid);
        values.put("deviceTime", connectionFailure.deviceTime);
        values.put("timezone", connectionFailure.timezone);
        values.put("code", connectionFailure.code);
        values.put("log", connectionFailure.log);
        // This is 0 unless the caller changed the model's default.
        values.put("sent", connectionFailure.sent);

        db.insert(tableName, null, values);
        db.close();
    }

    public List<ConnectionFailure> findUnsent() {
        Log.d("Connection Failure", "Find Unsent");
        List<ConnectionFailure> connectionFailures = new LinkedList<ConnectionFailure>();

        // Ascending id order lets a caller take the first and last ids as the range for
        // updateSent.
        String selectQuery = "select * from " + tableName + " where sent=0 order by id asc";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if(cursor.moveToFirst()) {
            do {
                // Arguments map to columns 1 to 12 in create order. The constructor takes neither
                // id (column 0) nor sent (column 13), so both are set after it.
                ConnectionFailure connectionFailure = new ConnectionFailure(
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getString(5),
                cursor.getString(6),
                cursor.getString(7),
                cursor.getString(8),
                cursor.getString(9),
                cursor.getString(10),
                cursor.getString(11),
                cursor.getString(12));
                // The id comes back as text from getString and is parsed into an int.
                connectionFailure.id = Integer.parseInt(cursor.getString(0));
                connectionFailure.sent = cursor.getInt(13);
                connectionFailures.add(connectionFailure);
            }while (cursor.moveToNext());
        }
        cursor.close();
        if(db != null && db.isOpen())
            db.close();

        return connectionFailures;
    }

    /**
     * Both ends of the range are inclusive. For example, fromId 3 and toId 7 flags ids 3 to 7. If
     * fromId is greater than toId, no rows match.
     */
    public void updateSent(int fromId, int toId) {
        String updateQuery = "update " + tableName + " set sent=1 where id >= " + fromId + " AND id <= " + toId;
        Log.d("QUERY", updateQuery);

        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(updateQuery);

        if(db != null && db.isOpen())
            db.close();
    }
}
