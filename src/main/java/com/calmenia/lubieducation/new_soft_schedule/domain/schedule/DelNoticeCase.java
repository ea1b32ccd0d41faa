/*
 * Turns one string argument into the repository's delNotice call and returns the Observable
 * unchanged. The repository is a ScheduleRepositoryImpl.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class DelNoticeCase extends UseCase<String> {
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();

    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // Only the first argument is used. An empty array throws ArrayIndexOutOfBoundsException
        // before the repository is reached.
        return mScheduleRepository.delNotice(params[0]);
    }

}
