/*
 * Builds an RxJava Observable for a location request by passing the call straight to a
 * LocationRepositoryImpl that each instance creates for itself. The Void varargs carry no input.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.location;

import com.baidu.location.LocationClient;
import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.LocationRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.LocationRepositoryImpl;

import rx.Observable;

public class GetLocationUseCase extends UseCase<Void> {
    private LocationClient locationClient;
    LocationRepository mLocationRepository = new LocationRepositoryImpl();
    @Override
    protected Observable buildUseCaseObservable(Void... voids) {
        // The repository's Observable is returned as is. Nothing is added here for scheduling,
        // mapping or error handling.
        return mLocationRepository.requestLocationUseBaiduSdk();
    }

}
