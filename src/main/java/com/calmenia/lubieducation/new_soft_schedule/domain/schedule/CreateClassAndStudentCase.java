/*
 * Takes a ScheduleRepository from a protected constructor. Its Observable comes from the
 * repository's loadStudentList call, the same call GetStudentListCase makes.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;

import rx.Observable;

public class CreateClassAndStudentCase extends UseCase<String> {
    ScheduleRepository mScheduleRepository;
    /**
     * The repository is stored without a null check. A null one only fails, with a
     * NullPointerException, when the Observable is built.
     */
    protected CreateClassAndStudentCase(ScheduleRepository scheduleRepository) {
        mScheduleRepository = scheduleRepository;
    }

    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // Only the first two arguments are used, in order. Fewer than two throw
        // ArrayIndexOutOfBoundsException.
        return mScheduleRepository.loadStudentList(params[0],params[1]);
    }
}
