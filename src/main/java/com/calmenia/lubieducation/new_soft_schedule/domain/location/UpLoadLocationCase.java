/*
 * Builds the Observable for a location upload from a LocationRepositoryImpl that each instance
 * owns.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.location;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.LocationRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.LocationRepositoryImpl;

import rx.Observable;

public class UpLoadLocationCase extends UseCase<Object> {
    LocationRepository mLocationRepository = new LocationRepositoryImpl();

    @Override
    protected Observable buildUseCaseObservable(Object... objects) {
        // upLoadLocation is called with no arguments, so none of the Object values given to this
        // method reach the upload.
        return mLocationRepository.upLoadLocation();
    }
}
