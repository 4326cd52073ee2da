/*
 * Wraps one writable SQLite handle, opened in the constructor, over the car park and city history
 * tables. Each method first checks that the handle is open; if it is not, it returns null, or -1
 * for inserts. The insert methods call the matching single-name select before writing. A car park
 * whose name is already present is not added again, while a city whose name is already present is
 * deleted and added again.
 */
package cn.com.gallelia.shangxia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.com.gallelia.shangxia.bean.AroundParkByTextBean;
import cn.com.gallelia.shangxia.bean.CityListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * DBManager
 */
public class DBManager
{
	private SQLiteDatabase	mSqLiteDatabase;
	private DBHelper		mDbHelper;
	private String			mDbTableName	= DBHelper.DB_TABLE_HISTORY;
	private String			mDbTableCity	= DBHelper.DB_TABLE_CITYHISTORY;

	public DBManager(Context context)
	{
		mDbHelper = new DBHelper(context);
		// Opening here runs DBHelper.onCreate when the database does not exist yet; the handle
		// stays open until close.
		mSqLiteDatabase = mDbHelper.getWritableDatabase();
	}

	/**
	 * Fills one bean from the last row whose name matches; with no match the bean comes back
	 * empty, which insert treats as absent. Returns null only when the handle is closed.
	 */
	public AroundParkByTextBean select(String carparkName)
	{
		if ((mSqLiteDatabase != null) && (mSqLiteDatabase.isOpen()))
		{
			AroundParkByTextBean item = new AroundParkByTextBean();

			Cursor mCursor = null;

			mCursor = mSqLiteDatabase.rawQuery("select * from "
					+ mDbTableName + " where name=?", new String[]
			{ carparkName });

			while (mCursor.moveToNext())
			{
				// Columns are found by name, so their order does not matter; doubles become
				// strings or are truncated to int, e.g. a stored carNum of 3.0 becomes 3.
				double longitude = mCursor.getDouble(mCursor.getColumnIndex("longitude"));
				double latitude = mCursor.getDouble(mCursor.getColumnIndex("latitude"));
				double distance = mCursor.getDouble(mCursor.getColumnIndex("distance"));
				double carNum = mCursor.getDouble(mCursor.getColumnIndex("carNum"));
				double tag = mCursor.getDouble(mCursor.getColumnIndex("tag"));

				item.setLatitude(latitude + "");
				item.setLongitude(longitude + "");
				item.setCarNum((int) carNum);
				item.setAddressTag((int) tag);
				item.setDistance(distance); 
				item.setParkName(mCursor.getString(mCursor.getColumnIndex("name")));
				item.setAddressDetail(mCursor.getString(mCursor.getColumnIndex("address")));
				item.setParkNo(mCursor.getString(mCursor.getColumnIndex("parkNo")));
			}
			// Either branch closes the cursor; moveToFirst does not change what is returned.
			if (mCursor.moveToFirst())
			{
				mCursor.close();
			}
			else
			{
				mCursor.close();
			}
			return item;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Same pattern as select: the last matching name, or an empty bean when nothing matches.
	 */
	public CityListBean selectCity(String cityName)
	{
		if ((mSqLiteDatabase != null) && (mSqLiteDatabase.isOpen()))
		{
			CityListBean item = new CityListBean();
			Cursor mCursor = null;

			mCursor = mSqLiteDatabase.rawQuery("select * from "
					+ mDbTableCity + " where name=?", new String[]
			{ cityName });

			while (mCursor.moveToNext())
			{
				item.setCityName(mCursor.getString(mCursor.getColumnIndex("name")));
			}
			if (mCursor.moveToFirst())
			{
				mCursor.close();
			}
			else
			{
				mCursor.close();
			}
			return item;
		}
		else
		{
			return null;
		}
	}

	/**
	 * 添加，已存在同名记录时返回0
	 *
	 * @param data
	 */
	public long insert(AroundParkByTextBean data)
	{
		long flag = -1;

		if ((mSqLiteDatabase != null) && (mSqLiteDatabase.isOpen()))
		{
			ContentValues values = new ContentValues();
			values.put("name", data.getParkName());
			values.put("parkNo", data.getParkNo());
			values.put("address", data.getAddressDetail());
			values.put("latitude", data.getLatitude());
			values.put("longitude", data.getLongitude());
			values.put("distance", Double.valueOf(data.getDistance()));
			values.put("carNum", Double.valueOf(data.getCarNum()));
			values.put("tag", Integer.valueOf(data.getAddressTag()));

			AroundParkByTextBean history = this.select(data.getParkName());

			// An empty name in the looked-up bean means no row matched, so the row is inserted.
			if ((history != null) && (!TextUtils.isEmpty(history.getParkName())))
			{
				// The lookup matched on name=?, so a found name that is equal ignoring case yields
				// 0 and nothing is written.
				if (!history.getParkName().equalsIgnoreCase(data.getParkName()))
				{
					flag = mSqLiteDatabase.insert(mDbTableName, null, values);
				}
				else
				{
					flag = 0;
				}
			}
			else
			{
				flag = mSqLiteDatabase.insert(mDbTableName, null, values);
			}
			return flag;
		}
		else
		{
			return flag;
		}
	}

	/**
	 * 添加，已存在同名城市时先删除再添加
	 *
	 */
	public long insertCity(CityListBean data)
	{
		long flag = -1;

		if ((mSqLiteDatabase != null) && (mSqLiteDatabase.isOpen()))
		{
			ContentValues values = new ContentValues();
			values.put("name", data.getCityName());

			CityListBean history = this.selectCity(data.getCityName());

			if ((history != null) && (!TextUtils.isEmpty(history.getCityName())))
			{
				if (!history.getCityName().equalsIgnoreCase(data.getCityName()))
				{
					flag = mSqLiteDatabase.insert(mDbTableCity, null, values);
				}
				else
				{
					// Removes every row with this name first, so the re-insert leaves a single row
					// for it.
					mSqLiteDatabase.delete(mDbTableCity, "name=?", new String[]
					{ data.getCityName() });

					flag = mSqLiteDatabase.insert(mDbTableCity, null, values);
				}
			}
			else
			{
				flag = mSqLiteDatabase.insert(mDbTableCity, null, values);
			}
			return flag;
		}
		else
		{
			return flag;
		}
	}

	/**
	 * 查询
	 */
	public List<AroundParkByTextBean> select()
	{
		if ((mSqLiteDatabase != null) && (mSqLiteDatabase.isOpen()))
		{
			List<AroundParkByTextBean> list = new ArrayList<AroundParkByTextBean>();
			Cursor mCursor = mSqLiteDatabase.query(mDbTableName, null, null, null, null, null, null);

			while (mCursor.moveToNext())
			{
				AroundParkByTextBean item = new AroundParkByTextBean();

				double longitude = mCursor.getDouble(mCursor.getColumnIndex("longitude"));
				double latitude = mCursor.getDouble(mCursor.getColumnIndex("latitude"));
				double distance = mCursor.getDouble(mCursor.getColumnIndex("distance"));
				double carNum = mCursor.getDouble(mCursor.getColumnIndex("carNum"));
				double tag = mCursor.getDouble(mCursor.getColumnIndex("tag"));

				item.setLatitude(latitude + "");
				item.setLongitude(longitude + "");
				item.setCarNum((int) carNum);
				item.setDistance(distance);
				item.setAddressTag((int) tag);
				item.setParkName(mCursor.getString(mCursor.getColumnIndex("name")));
				item.setAddressDetail(mCursor.getString(mCursor.getColumnIndex("address")));
				item.setParkNo(mCursor.getString(mCursor.getColumnIndex("parkNo")));

				list.add(item);
			}
			mCursor.close();
			return list;
		}
		else
		{
			return null;
		}
	}

	/**
	 * 查询
	 */
	public List<CityListBean> selectCity()
	{
		if ((mSqLiteDatabase != null) && (mSqLiteDatabase.isOpen()))
		{
			List<CityListBean> list = new ArrayList<CityListBean>();
			Cursor mCursor = mSqLiteDatabase.query(mDbTableCity, null, null, null, null, null, null);

			while (mCursor.moveToNext())
			{
				CityListBean item = new CityListBean();
				item.setCityName(mCursor.getString(mCursor.getColumnIndex("name")));

				list.add(item);
			}
			mCursor.close();
			return list;
		}
		else
		{
			return null;
		}
	}

	/**
	 * 删除
	 *
	 */
	public void delete()
	{
		if ((mSqLiteDatabase != null) && (mSqLiteDatabase.isOpen()))
		{
			mSqLiteDatabase.execSQL("delete from " + mDbTableName);
		}
	}

	/**
	 * Close
	 *
	 */
	public void close()
	{
		if (mSqLiteDatabase != null)
		{
			mSqLiteDatabase.close();
		}
	}

}
