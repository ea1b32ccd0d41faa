package com.calmenia.lubieducation.qecharts.applib;

import android.content.Context;

import com.calmenia.lubieducation.qecharts.bean.User;
import com.calmenia.lubieducation.qecharts.db.DbOpenHelper;
import com.calmenia.lubieducation.qecharts.db.UserDao;

import java.util.Map;

/**
 * The app's chat model: settings plus the contact list kept in the user's chat database.
 */
public class SetHXSDKModel extends HXSDKModel {

    public SetHXSDKModel(Context context) {
        super(context);
    }

    public Map<String, User> getContactList() {
        return new UserDao(context).getContactList();
    }

    public void closeDB() {
        DbOpenHelper.getInstance(context).closeDB();
    }
}
