/*
 * Signs in to a schedule event at a location. The two Object arguments are cast back to Event and
 * Location and passed to the repository, and the repository's Observable is returned.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.bean.Location;
import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

/**
 *  签到
 */
public class SignInUseCase extends UseCase<Object>
{
    ScheduleRepository mScheduleRepository;
    public SignInUseCase()
    {
        mScheduleRepository = new ScheduleRepositoryImpl();
    }

    @Override
    protected Observable buildUseCaseObservable(Object... params)
    {
        // params[0] must be an Event and params[1] a Location. A wrong type throws
        // ClassCastException, while a null passes the cast and reaches the repository as null.
        Event event = (Event) params[0];
        Location location = (Location) params[1];
        return mScheduleRepository.signIn(event, location);
    }
}
