/*
 * Opens the local SQLite database "gallelia" at schema version 5. When the database is first
 * created, it builds two tables: a car park history (name, address, number, counts, tag, distance,
 * coordinates) and a city history with a single name column. onUpgrade does nothing, so raising
 * the version leaves existing tables as they are.
 */
package cn.com.gallelia.shangxia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DB
 */
public class DBHelper extends SQLiteOpenHelper
{
	private static final String	DATABASE_NAME			= "gallelia";
	private static final int	DATABASE_VERSION		= 5;
	public static final String	DB_TABLE_HISTORY		= "history";		//停车场历史
	public static final String	DB_TABLE_CITYHISTORY	= "city_history";	//城市历史
	public static final String	DB_TABLE_LOGIN			= "login"; 			//登录信息

	public static final String	DB_TABLE_PARK_HISTORY	= "history_park";	//历史停车场

	public DBHelper(Context context, SQLiteDatabase.CursorFactory factory)
	{
		super(context, DATABASE_NAME, factory, DATABASE_VERSION);
	}

	public DBHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase)
	{
		// IF NOT EXISTS makes the statement do nothing when the table is already present; carNum
		// and tag are REAL columns, so they are read back as doubles.
		String history = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_HISTORY
				+ "(name VARCHAR, " + "address VARCHAR, " + "parkNo VARCHAR, " + "carNum REAL, " + "tag REAL, "
				+ "distance REAL, " + "latitude REAL, " + "longitude REAL)";

		sqLiteDatabase.execSQL(history);

		String city = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_CITYHISTORY
				+ "(name VARCHAR)";

		sqLiteDatabase.execSQL(city);

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
	{
	}


}
