/*
 * Holds a ScheduleRepository handed in by the caller and overrides the UseCase observable builder.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;

import rx.Observable;

public class DeleteAboutResourse extends UseCase<Object> {
    ScheduleRepository mScheduleRepository;

    /**
     * This protected constructor restricts creation to this package or subclasses. The argument is
     * stored without a null check.
     */
    protected DeleteAboutResourse(ScheduleRepository scheduleRepository) {
        mScheduleRepository = scheduleRepository;
    }

    @Override
    protected Observable buildUseCaseObservable(Object... params) {
        return null;
    }
}
