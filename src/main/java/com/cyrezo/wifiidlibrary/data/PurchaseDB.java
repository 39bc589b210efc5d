package com.cyrezo.wifiidlibrary.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyrezo.wifiidlibrary.data.model.Purchase;

import java.util.LinkedList;
import java.util.List;

/**
 * Queue of purchase records. It uses the same sent flag as ConnectionFailureDB: 0 until updateSent
 * sets it to 1.
 */
public class PurchaseDB extends SQLiteOpenHelper {
    private static String tableName = "purchase";
    /**
     * Raising this number drops the table, so unsent purchases are lost.
     */
    private static int dbVersion = 7;

    Context context;

    public PurchaseDB(Context context) {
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
            "connectedFromSsid TEXT," +
            "connectedFromBssid TEXT," +
            "deviceTime TEXT," +
            "timezone TEXT," +
            "smsType TEXT," +
            "phoneNumber TEXT," +
            "smsMessage TEXT," +
            "sent INTEGER" +")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // An upgrade discards every row, unsent ones included.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(sqLiteDatabase);
    }

    public void add(Purchase purchase){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("appsId", purchase.appsId);
        values.put("sdkId", purchase.sdkId);
        values.put("osVersion", purchase.osVersion);
        values.put("hwManufacturer", purchase.hwManufacturer);
        values.put("hwModel", purchase.hwModel);
        values.put("provider", purchase.provider);
        values.put("connectedFromSsid", purchase.connectedFromSsid);
        values.put("connectedFromBssid", purchase.connectedFromBssid);
        values.put("deviceTime", purchase.deviceTime);
        values.put("timezone", purchase.timezone);
        values.put("smsType", purchase.smsType);
        values.put("phoneNumber", purchase.phoneNumber);
        values.put("smsMessage", purchase.smsMessage);
        values.put("sent", purchase.sent);

        // On failure, insertOrThrow throws SQLException instead of returning -1. The value it
        // returns is the new row id, not a count.
        long rowId = db.insertOrThrow(tableName, null, values);
        Log.d("wifi.idlib", "insert or trow: " + rowId);

        db.close();
    }

    /**
     * Returns the table's column names in create order. The cursor reports them even when the
     * table has no rows.
     */
    public String[] getColumns(){
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query(tableName, null, null, null, null, null, null);
        String[] columns = c.getColumnNames();

        if(db != null && db.isOpen())
            db.close();
        return columns;
    }

    public List<Purchase> findUnsent() {
        Log.d("Purchase", "Find All");
        List<Purchase> purchases = new LinkedList<Purchase>();

        // Ascending id order lets a caller take the first and last ids as the range for
        // updateSent.
        String selectQuery = "select * from " + tableName + " where sent=0 order by id asc";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if(cursor.moveToFirst()) {
            Log.d("purchase", "first");
            do {
                // Arguments map to columns 1 to 14 in create order. Unlike ConnectionFailure, sent
                // goes through the constructor.
                Purchase purchase = new Purchase(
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
                    cursor.getString(12),
                    cursor.getString(13),
                    cursor.getInt(14));
                // The constructor does not take id, so it is set from column 0 here.
                purchase.id = cursor.getInt(0);
                Log.d("purchase", purchase.id + ";" + purchase.smsType + ";"+purchase.deviceTime+";"+purchase.timezone+"; "+purchase.smsMessage+";"+purchase.phoneNumber+";"+purchase.provider+";"+purchase.sent);
                purchases.add(purchase);
            }while (cursor.moveToNext());

        }
        else{
            Log.d("purchase", "nofirst");
        }
        cursor.close();
        if(db != null && db.isOpen())
            db.close();

        return purchases;
    }

    /**
     * Both ends of the range are inclusive. For example, fromId 10 and toId 12 flags ids 10, 11
     * and 12.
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
