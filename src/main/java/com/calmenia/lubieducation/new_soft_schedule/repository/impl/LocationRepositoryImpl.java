/*
 * Gets one position from the Baidu location client and can post it to the server.
 * requestLocationUseBaiduSdk wraps a client in an Observable that starts it on subscribe and ends
 * with a single value or an error. upLoadLocation chains that fix into a form POST through
 * ScheduleRepositoryImpl.send, so it completes without a value once the server accepts the
 * position.
 */
package com.calmenia.lubieducation.new_soft_schedule.repository.impl;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.new_soft_schedule.bean.Location;
import com.calmenia.lubieducation.new_soft_schedule.repository.LocationRepository;

import java.util.LinkedHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/** Location through the Baidu location client; the upload goes to the personal module. */
public class LocationRepositoryImpl implements LocationRepository {

    @Override
    public Observable upLoadLocation() {
        return requestLocationUseBaiduSdk().flatMap(new Func1<Location, Observable<Void>>() {
            @Override
            public Observable<Void> call(Location location) {
                // The map is built here rather than by ScheduleRepositoryImpl.params(), so the
                // user id is put in by hand.
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("userId", ThinkCooApp.mUserBean.getUserId());
                params.put("lon", location.getLonString());
                params.put("lat", location.getLatString());
                // A new ScheduleRepositoryImpl is created only to use its package-level send.
                return new ScheduleRepositoryImpl().send(ThinkCooApp.getInstance().getWebNodes()
                        .get(Constant.URL.PERSONAL_PREFIX) + "startaddnew.json", params);
            }
        });
    }

    /** Starts the client, emits the first fix that has a position, then stops it. */
    @Override
    public Observable<Location> requestLocationUseBaiduSdk() {
        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(final Subscriber<? super Location> subscriber) {
                // Each subscription creates its own client, so every subscriber triggers its own
                // location request.
                final LocationClient client = new LocationClient(ThinkCooApp.getInstance().getApplicationContext());
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true);
                option.setCoorType("bd09ll");
                client.setLocOption(option);
                client.registerLocationListener(new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        // Stopping in the first callback keeps the observable to one value or one
                        // error.
                        client.stop();
                        // A null result, or a position of exactly 0,0, is treated as a failed fix.
                        if (bdLocation == null || (bdLocation.getLatitude() == 0 && bdLocation.getLongitude() == 0)) {
                            subscriber.onError(new IllegalStateException("location failed"));
                            return;
                        }
                        // Latitude comes first in Location's constructor.
                        subscriber.onNext(new Location(bdLocation.getLatitude(), bdLocation.getLongitude()));
                        subscriber.onCompleted();
                    }
                });
                client.start();
            }
        });
    }
}
