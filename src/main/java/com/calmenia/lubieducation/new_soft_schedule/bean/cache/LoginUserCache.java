/*
 * Contract for a reactive cache holding the logged-in user: read, store, clear.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean.cache;

import com.calmenia.lubieducation.login.bean.User;

import rx.Observable;

public interface LoginUserCache {
    public Observable<User> get();

    public boolean put(User userEnity);

    public boolean destroy();
}
