/*
 * Wraps the repository's loadSchedule call, which takes one string argument, and returns its
 * Observable. Each instance builds its own ScheduleRepositoryImpl.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

/**
 * <p> 获取日程列表</p>
 */
public class LoadScheduleUseCase  extends UseCase<String> {
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();

    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // Only params[0] is used. An empty array throws ArrayIndexOutOfBoundsException before the
        // repository is reached.
        return mScheduleRepository.loadSchedule(params[0]);
    }
}
