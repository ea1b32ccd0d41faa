/*
 * Opens a per-user SQLite database named after the current IM id, and creates a contact table and
 * a friend-invitation table. One cached helper is shared through getInstance. closeDB closes its
 * database and drops that cache, so the next getInstance builds a new helper using whatever id is
 * current then. Schema changes are keyed to DATABASE_VERSION and applied in onUpgrade.
 */
package com.calmenia.lubieducation.qecharts.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.calmenia.lubieducation.qecharts.applib.HXSDKHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, passing the old
	 * number.
	 */
	private static final int DATABASE_VERSION = 2;

	private static DbOpenHelper instance;

	private SQLiteDatabase db;

	/**
	 * 好友列表数据库
	 */
	private static final String USERNAME_TABLE_CREATE = "CREATE TABLE uers (nick TEXT, avatar TEXT, username TEXT PRIMARY KEY);";

	private static final String INIVTE_MESSAGE_TABLE_CREATE = ""
			+ "CREATE TABLE new_friends_msgs ("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "username TEXT, "
			+ "groupid TEXT, "
			+ "groupname TEXT, "
			+ "reason TEXT, "
			+ "status INTEGER, "
			+ "isInviteFromMe INTEGER, "
			+ "time TEXT); ";

	private DbOpenHelper(Context context) {
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
	}

	public static DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			// Uses the application context so the cached helper does not hold on to an activity.
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 获取当前登陆用户名，以此来区分sqlite数据库
	 */
	private static String getUserDatabaseName() {
		 // With no id the name is null, and SQLiteOpenHelper then uses an in-memory database that
		 // is lost when closed.
		 if ( TextUtils.isEmpty(HXSDKHelper.getInstance().getHXId())) return null;
		return HXSDKHelper.getInstance().getHXId() + "_demo.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Set only when the database is first created; db stays null when an existing file is
		// opened.
		this.db=db;
		db.execSQL(USERNAME_TABLE_CREATE);
		db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Databases created at version 1 gain the avatar column. A fresh install already has it
		// from onCreate.
		if (oldVersion < 2) {
			String sql = "ALTER TABLE " + "uers" + " ADD COLUMN "
					+ "avatar TEXT ;";
			db.execSQL(sql);
		}
	}

	public void closeDB(){
		if(instance == null)return;
		try {
			instance.getWritableDatabase().close();
		}catch (Exception e){
			e.printStackTrace();
		}

		// Clearing the singleton makes the next getInstance rebuild the helper and read the
		// database name again.
		instance = null;
	}
}
