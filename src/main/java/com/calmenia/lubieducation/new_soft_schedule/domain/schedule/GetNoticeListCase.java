/*
 * Turns one string argument into the repository's loadNoticeList call and returns its Observable.
 * The repository is a ScheduleRepositoryImpl created per instance.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class GetNoticeListCase extends UseCase<String>{
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();

    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // Requires at least one argument. Values after the first are ignored.
        return mScheduleRepository.loadNoticeList(params[0]);
    }
}
