/*
 * Forwards string arguments to the repository's insertResourceOperateLog call and returns its
 * Observable. It uses a ScheduleRepositoryImpl that each instance creates.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class InsertResourceOperateLogUseCase extends UseCase<String> {
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();
    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // Only the first two arguments are used, in order. A shorter array throws
        // ArrayIndexOutOfBoundsException before the repository is called.
        return mScheduleRepository.insertResourceOperateLog(params[0],params[1]);
    }
}
