/*
 * Forwards string arguments to the repository's addNotice call and returns its Observable. The
 * ScheduleRepositoryImpl is owned by this instance.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class AddNoticeCase extends UseCase<String>{
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();
    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // Only params[0] and params[1] are used, in that order. Fewer than two throw
        // ArrayIndexOutOfBoundsException, and later values are dropped.
        return mScheduleRepository.addNotice(params[0],params[1]);
    }

}
