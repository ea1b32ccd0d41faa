/*
 * Builds its Observable from the repository's loadStudentList call using two string arguments. The
 * repository is supplied by the caller, not created here.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;

import rx.Observable;

public class GetStudentListCase extends UseCase<String > {
    ScheduleRepository mScheduleRepository;

    /**
     * Unlike the otherwise matching CreateClassAndStudentCase, this constructor is public. The
     * repository is stored without a null check.
     */
    public GetStudentListCase(ScheduleRepository scheduleRepository) {
        mScheduleRepository = scheduleRepository;
    }

    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // Arguments map in order onto loadStudentList. Fewer than two throw
        // ArrayIndexOutOfBoundsException.
        return mScheduleRepository.loadStudentList(params[0],params[1]);
    }
}
