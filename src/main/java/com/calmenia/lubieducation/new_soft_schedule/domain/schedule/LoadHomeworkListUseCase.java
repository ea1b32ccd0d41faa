/*
 * Passes string arguments to the repository's loadHomeworkList call and returns its Observable.
 * The repository is a per-instance ScheduleRepositoryImpl.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class LoadHomeworkListUseCase extends UseCase<String>{
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();

    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // Needs three strings, in the positional order loadHomeworkList expects. A shorter array
        // throws ArrayIndexOutOfBoundsException.
        return mScheduleRepository.loadHomeworkList(params[0],params[1],params[2]);
    }
}
