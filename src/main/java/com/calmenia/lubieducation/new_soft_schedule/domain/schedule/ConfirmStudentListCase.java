/*
 * Forwards string arguments in order to the repository's confimStudents call. It uses a
 * ScheduleRepositoryImpl the instance creates itself.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class ConfirmStudentListCase extends UseCase<String> {

    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();
    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // params[0] to params[2] map by position onto confimStudents. Passing fewer than three
        // throws ArrayIndexOutOfBoundsException.
        return mScheduleRepository.confimStudents(params[0],params[1],params[2]);
    }
}
