/*
 * Passes string arguments to the repository's loadEventList call and returns its Observable. Each
 * instance holds its own ScheduleRepositoryImpl.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class LoadEventListUseCase extends UseCase<String> {
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();
    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // The first two arguments map by position onto loadEventList. Fewer than two throw
        // ArrayIndexOutOfBoundsException.
        return mScheduleRepository.loadEventList(params[0],params[1]);
    }
}
