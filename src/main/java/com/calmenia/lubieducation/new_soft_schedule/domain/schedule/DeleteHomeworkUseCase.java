/*
 * Hands one string argument to the repository's deleteHomework call and returns the Observable
 * unchanged. It uses a per-instance ScheduleRepositoryImpl.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class DeleteHomeworkUseCase extends UseCase<String> {
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();
    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // At least one argument is required, and only the first is used.
        return mScheduleRepository.deleteHomework(params[0]);
    }
}
