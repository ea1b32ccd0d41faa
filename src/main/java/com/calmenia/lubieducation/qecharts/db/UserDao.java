/*
 * Keeps the contact list in the "uers" table through the shared DbOpenHelper, one row per user
 * name with nick and avatar. saveContactList replaces the whole table, saveContact and
 * deleteContact change one row, and getContactList reads every row into a map keyed by user name.
 * The header and unreadMsgCount of User are not stored.
 */
package com.calmenia.lubieducation.qecharts.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calmenia.lubieducation.qecharts.bean.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat contacts of the signed-in user in the "uers" table of DbOpenHelper.
 */
public class UserDao {
	public static final String TABLE_NAME = "uers";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";
	public static final String COLUMN_NAME_AVATAR = "avatar";

	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存好友list
	 */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Clearing first makes the table match the given list, so users missing from it are
			// dropped; an empty list leaves the table empty.
			db.delete(TABLE_NAME, null, null);
			for (User user : contactList) {
				db.replace(TABLE_NAME, null, toValues(user));
			}
		}
	}

	/**
	 * 获取好友list
	 */
	public Map<String, User> getContactList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, User> users = new HashMap<String, User>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			while (cursor.moveToNext()) {
				User user = new User();
				user.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
				user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
				user.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR)));
				// Rows sharing a username overwrite one another in the map, and the last one read
				// wins.
				users.put(user.getUsername(), user);
			}
			cursor.close();
		}
		return users;
	}

	/**
	 * 删除一个联系人
	 */
	public void deleteContact(String username) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[]{username});
		}
	}

	/**
	 * 保存一个联系人
	 */
	public void saveContact(User user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.replace(TABLE_NAME, null, toValues(user));
		}
	}

	/**
	 * Used by both save methods, so the column mapping is defined in one place.
	 */
	private ContentValues toValues(User user) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_ID, user.getUsername());
		values.put(COLUMN_NAME_NICK, user.getNick());
		values.put(COLUMN_NAME_AVATAR, user.getAvatar());
		return values;
	}
}
