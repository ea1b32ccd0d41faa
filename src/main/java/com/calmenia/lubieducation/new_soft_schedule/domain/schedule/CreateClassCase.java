/*
 * Passes string arguments to the repository's createClass call and returns its Observable. It uses
 * a ScheduleRepositoryImpl created with each instance.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class CreateClassCase extends UseCase<String>{
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();
    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // Indexes 0 to 2 are read without a check. Callers must supply all three values in the
        // order createClass takes them.
        return mScheduleRepository.createClass(params[0],params[1],params[2]);
    }
}
