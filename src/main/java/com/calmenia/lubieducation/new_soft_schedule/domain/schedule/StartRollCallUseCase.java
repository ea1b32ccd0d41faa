/*
 * Starts a roll call for an event. It sends the Event, a JSON string and the caller's Location to
 * the repository and returns its Observable; the repository is a ScheduleRepositoryImpl built in
 * the constructor.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.bean.Location;
import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

/**
 *  点名
 */
public class StartRollCallUseCase extends UseCase<Object>
{

    ScheduleRepository mScheduleRepository;
    public StartRollCallUseCase()
    {
        mScheduleRepository = new ScheduleRepositoryImpl();
    }

    @Override
    protected Observable buildUseCaseObservable(Object... params)
    {
        // The expected order is Event, JSON string, Location. If the arguments arrive in any other
        // order, a cast fails with ClassCastException before the repository is called.
        Event event = (Event) params[0];
        String jsonStr = (String) params[1];
        Location location = (Location) params[2];
        return mScheduleRepository.startRollCall(event, jsonStr, location);
    }
}
