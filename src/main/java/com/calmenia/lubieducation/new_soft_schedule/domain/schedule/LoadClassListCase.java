/*
 * Loads the class list through the repository's loadClassList call while accepting Object
 * arguments, unlike the String-typed GetClassListCase.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class LoadClassListCase extends UseCase<Object> {
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();

    @Override
    protected Observable buildUseCaseObservable(Object... params) {
        // The first argument must be a String or null. Any other type throws ClassCastException at
        // the cast, and an empty array throws ArrayIndexOutOfBoundsException.
        return mScheduleRepository.loadClassList((String) params[0]);
    }
}
