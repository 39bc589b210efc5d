/*
 * Stores page visits in one SQLite table, named like the database, so that they can be queued and
 * later marked as sent. add inserts one Visit. findAll and findUnsent read rows back in id order
 * as Visit objects, and updateSent flags an inclusive id range. count and deleteAll act on the
 * whole table. Each method opens the database through SQLiteOpenHelper itself, so calls need no
 * set order.
 */
package com.cyveza.wifiidgo.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyveza.wifiidgo.model.pojo.Visit;

import java.util.LinkedList;
import java.util.List;

public class VisitDB extends SQLiteOpenHelper{

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which discards every stored
	 * visit.
	 */
	private static int DATABASE_VERSION = 2;
	/**
	 * Used as both the database file name and the table name.
	 */
	private static String DATABASE_NAME = "visit"; 
	
	Context context;
	
	public VisitDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		// The readers fetch columns by position: 0 id, 1 page, 2 deviceTime, 3 timezone, 4
		// duration, 5 sent. Reordering columns here breaks findAll and findUnsent.
		String CREATE_VISIT_TABLE = "create table " + DATABASE_NAME + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "page TEXT," +
                "deviceTime TEXT," +
                "timezone TEXT," +
                "duration INTEGER," +
				"sent INTEGER"+
                ")";

        database.execSQL(CREATE_VISIT_TABLE);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		// The old and new version numbers are ignored, so any version change rebuilds the table
		// empty.
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
		onCreate(db);
	}
	
	public int count()
	{
		int result = 0;
		
		String countQuery = "select count(*) from "+DATABASE_NAME;
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		
		// count(*) always yields one row, even for an empty table, so result is 0 only when the
		// table holds no visits.
		if(cursor.moveToFirst())
		{
			result = cursor.getInt(0);
		}
		cursor.close();
		
		return result;
	}

	public void add(Visit visit) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
        values.put("page", visit.page);
        values.put("deviceTime", visit.deviceTime);
        values.put("duration", visit.duration);
        values.put("timezone", visit.timezone);
		// The flag is stored as given. Visit's constructor starts it at 0, so a new visit is
		// picked up by findUnsent.
		values.put("sent", visit.sent);
        db.insert(DATABASE_NAME, null, values);
		
		db.close();
	}

	public List<Visit> findAll() {
		Log.d("Visit", "Find All");
		List<Visit> visits = new LinkedList<Visit>();
		
		// Ids come from AUTOINCREMENT, so ascending id is the order in which rows were inserted.
		String query = "select * from "+DATABASE_NAME+" order by id asc";
		
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);

        Visit visit = null;

        if (cursor.moveToFirst()) {
            do {
                // The constructor takes columns 1 to 4 in order. It cannot set id and resets sent
                // to 0, so both are assigned afterwards from the row.
                visit = new Visit(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4));
                visit.id = Integer.parseInt(cursor.getString(0));
				visit.sent = cursor.getInt(5);
                Log.d("" + visit.id, visit.page);
                Log.d("" + visit.id, ""+visit.duration);
                Log.d("" + visit.id, visit.deviceTime);
                Log.d("" + visit.id, visit.timezone);
				Log.d("" + visit.id, ""+visit.sent);
                visits.add(visit);
            } while (cursor.moveToNext());
        }
        cursor.close();

		if(db!=null && db.isOpen())
		{
			db.close();
		}
		
		return visits;
	}

	public void deleteAll() {
		SQLiteDatabase db = this.getReadableDatabase();
		
		// A null where clause removes every row. AUTOINCREMENT keeps its counter, so later inserts
		// continue after the highest id used before.
		db.delete(DATABASE_NAME, null, null);
		
	}

	public List<Visit> findUnsent() 
	{
		Log.d("Visit", "Find Unsent");
		List<Visit> visits = new LinkedList<Visit>();
		
		// Only rows with sent equal to 0 are returned, oldest first.
		String query = "select * from "+DATABASE_NAME+" where sent=0 order by id asc";
		
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);

        Visit visit = null;

        if (cursor.moveToFirst()) {
            do {
                visit = new Visit(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4));
                visit.id = Integer.parseInt(cursor.getString(0));
				visit.sent = cursor.getInt(5);
                Log.d("" + visit.id, visit.page);
                Log.d("" + visit.id, ""+visit.duration);
                Log.d("" + visit.id, visit.deviceTime);
                Log.d("" + visit.id, visit.timezone);
				Log.d("" + visit.id, ""+visit.sent);
                visits.add(visit);
            } while (cursor.moveToNext());
        }
        cursor.close();

		if(db!=null && db.isOpen())
		{
			db.close();
		}
		
		return visits;
	}

	/**
	 * Sets sent to 1 for every id from firstId to lastId inclusive. For example, 3 and 7 flag ids
	 * 3, 4, 5, 6 and 7, while firstId greater than lastId matches nothing. Rows already at 1 stay
	 * at 1.
	 */
	public void updateSent(int firstId, int lastId)
	{
		String strSQL = "update "+DATABASE_NAME+" set sent=1" +
				" where id >= "+firstId+" AND id <= "+lastId;
		
		Log.d("QUERY", strSQL);
		
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(strSQL);
		
		if(db!=null && db.isOpen())
		{
			db.close();
		}
	}
	
}
