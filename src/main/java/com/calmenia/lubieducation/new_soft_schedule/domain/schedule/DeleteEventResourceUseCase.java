/*
 * Forwards a single string to the repository's deleteEventResource call and returns its
 * Observable. Each instance owns its own ScheduleRepositoryImpl.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class DeleteEventResourceUseCase  extends UseCase<String> {
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();

    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // params[0] is read without a length check, so calling with no arguments throws
        // ArrayIndexOutOfBoundsException. Extra arguments are ignored.
        return mScheduleRepository.deleteEventResource(params[0]);
    }
}
