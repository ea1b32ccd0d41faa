/*
 * Declares Rx streams for uploading the location and for requesting a Location.
 */
package com.calmenia.lubieducation.new_soft_schedule.repository;

import com.calmenia.lubieducation.new_soft_schedule.bean.Location;

import rx.Observable;

public interface LocationRepository {

    /**
     * 上传定位到服务器
     * */
    Observable upLoadLocation();

    Observable<Location> requestLocationUseBaiduSdk();
}
