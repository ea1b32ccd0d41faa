/*
 * Holds a ScheduleRepository supplied by the caller and overrides the UseCase observable builder.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;

import rx.Observable;

public class LoadStudentListCase extends UseCase<Object> {
    ScheduleRepository mScheduleRepository;

    /**
     * The protected constructor limits creation to this package or subclasses. The reference is
     * stored without a null check.
     */
    protected LoadStudentListCase(ScheduleRepository scheduleRepository) {
        mScheduleRepository = scheduleRepository;
    }

    @Override
    protected Observable buildUseCaseObservable(Object... params) {
        return null;
    }
}
