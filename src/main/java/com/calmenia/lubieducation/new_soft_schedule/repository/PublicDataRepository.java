/*
 * Declares a search that takes a key and returns matching school names as an Rx list.
 */
package com.calmenia.lubieducation.new_soft_schedule.repository;

import java.util.List;

import rx.Observable;

public interface PublicDataRepository {
    Observable<List<String>> searchSchool(String key);
}
