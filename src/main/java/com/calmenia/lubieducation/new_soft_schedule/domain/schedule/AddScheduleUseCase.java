/*
 * Passes one Schedule bean to the repository's AddSchedule call and returns the resulting
 * Observable. Each instance builds its own ScheduleRepositoryImpl.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.bean.Schedule;
import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class AddScheduleUseCase  extends UseCase<Schedule> {
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();
    @Override
    protected Observable buildUseCaseObservable(Schedule... params) {
        // Only the first Schedule is sent. An empty varargs array throws
        // ArrayIndexOutOfBoundsException, while a null element passes straight through to the
        // repository.
        return mScheduleRepository.AddSchedule(params[0]);
    }
}
