/*
 * Sends one string argument to the repository's applyCourse call and returns that Observable
 * unchanged.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class ApplyCourseCase extends UseCase<String> {
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();
    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // params[0] is read without a length check, so at least one argument is required. Later
        // values are ignored.
        return mScheduleRepository.applyCourse(params[0]);
    }
}
