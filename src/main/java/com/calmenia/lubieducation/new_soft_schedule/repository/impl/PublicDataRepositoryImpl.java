/*
 * Finds school names that match a key through PublicDataDao and emits them as a single list,
 * logging each name as it passes.
 */
package com.calmenia.lubieducation.new_soft_schedule.repository.impl;

import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.new_soft_schedule.db.PublicDataDao;
import com.calmenia.lubieducation.new_soft_schedule.repository.PublicDataRepository;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class PublicDataRepositoryImpl implements PublicDataRepository {

    private static final String TAG = "PublicDataRepositoryImpl";

    PublicDataDao mPublicDataDao = new PublicDataDao();

    @Override
    public Observable<List<String>> searchSchool(final String key) {
        // Observable.just takes a value that is already computed, so the DAO query runs when
        // searchSchool is called, not on subscription; doOnNext logs every name before the list
        // goes on downstream.
        return Observable.just(mPublicDataDao.searchSchool(key)).doOnNext(new Action1<List<String>>() {
            @Override
            public void call(List<String> strings) {
                for (String it : strings) {
                    ThinkcooLog.d(TAG, "搜索到学校 : "+it);
                }
            }
        });
    }
}
