/*
 * Makes the same loadClassList call as LoadClassListCase, but typed for String arguments so no
 * cast is needed. It uses its own ScheduleRepositoryImpl.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class GetClassListCase  extends UseCase<String > {
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();
    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // Only params[0] is passed on. An empty array throws ArrayIndexOutOfBoundsException.
        return mScheduleRepository.loadClassList(params[0]);
    }

}
