/*
 * Stores and reads invitation events through the shared DbOpenHelper. saveMessage turns one
 * InviteMessage into a row, getMessagesList rebuilds the whole table as a list, and deleteMessage
 * removes rows by sender. Each method gets the database from the helper, skips its work if the
 * database is not open, and does not close it.
 */
package com.calmenia.lubieducation.qecharts.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calmenia.lubieducation.qecharts.bean.InviteMessage;
import com.calmenia.lubieducation.qecharts.bean.InviteMessage.InviteMesageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend/group invitation events in the "new_friends_msgs" table of DbOpenHelper.
 */
public class InviteMessgeDao {
	public static final String TABLE_NAME = "new_friends_msgs";
	public static final String COLUMN_NAME_FROM = "username";
	public static final String COLUMN_NAME_GROUP_ID = "groupid";
	public static final String COLUMN_NAME_REASON = "reason";
	public static final String COLUMN_NAME_STATUS = "status";
	public static final String COLUMN_NAME_TIME = "time";

	private DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存message
	 */
	public void saveMessage(InviteMessage message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME_FROM, message.getFrom());
			values.put(COLUMN_NAME_GROUP_ID, message.getGroupId());
			values.put(COLUMN_NAME_REASON, message.getReason());
			// Time goes in as text, so getMessagesList must parse it back; a non-numeric value
			// there would throw NumberFormatException.
			values.put(COLUMN_NAME_TIME, String.valueOf(message.getTime()));
			// Status is stored as its ordinal, e.g. BEAGREED becomes 2. A null status throws
			// NullPointerException here, before anything is inserted.
			values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
			db.insert(TABLE_NAME, null, values);
		}
	}

	/**
	 * 获取messges, newest first
	 */
	public List<InviteMessage> getMessagesList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		if (db.isOpen()) {
			// Rows come back highest id first. The cursor is closed after the loop, once every row
			// has been copied into the list.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " order by id desc", null);
			while (cursor.moveToNext()) {
				InviteMessage msg = new InviteMessage();
				msg.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM)));
				msg.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_ID)));
				msg.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON)));
				msg.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TIME))));
				// values()[n] maps 0, 1, 2 back to the enum, e.g. 1 gives BEREFUSED. Any other
				// stored number throws ArrayIndexOutOfBoundsException.
				msg.setStatus(InviteMesageStatus.values()[cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS))]);
				msgs.add(msg);
			}
			cursor.close();
		}
		return msgs;
	}

	/**
	 * 删除某人发来的邀请
	 */
	public void deleteMessage(String from) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Removes every row from that sender, whatever its group id.
			db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
		}
	}
}
