/*
 * Forwards string arguments to the repository's loadHomeWorkResourceList call and returns the
 * Observable unchanged. It uses a ScheduleRepositoryImpl created with each instance.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class LoadHomeWorkResourceListUseCase extends UseCase<String>{
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();

    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // params[0] and params[1] are read without a length check. Callers must supply both, in
        // the order the repository method takes them.
        return mScheduleRepository.loadHomeWorkResourceList(params[0],params[1]);
    }
}
