/*
 * Turns one string argument into the repository's deleteEvent call. The repository is a
 * ScheduleRepositoryImpl made with each instance.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class DeleteventCase extends UseCase<String> {
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();
    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // An empty argument array throws ArrayIndexOutOfBoundsException here. Any values after the
        // first are ignored.
        return mScheduleRepository.deleteEvent(params[0]);
    }
}
