/*
 * Declares a roll-call use case over Object parameters. Its constructor is protected, so only this
 * package or a subclass can create an instance.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;

import rx.Observable;

/**
 *  点名
 */
public class RollCallCase extends UseCase<Object> {

    ScheduleRepository scheduleRepository;

    protected RollCallCase(ScheduleRepository repository)
    {
    }
    @Override
    protected Observable buildUseCaseObservable(Object... params)
    {
        return null;
    }

}
