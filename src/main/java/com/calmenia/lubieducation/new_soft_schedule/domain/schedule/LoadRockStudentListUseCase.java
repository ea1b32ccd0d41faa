/*
 * Loads a paged list through the repository's loadRockStudentListData call. It takes Object
 * arguments so that a PageMachine can travel alongside two strings, and uses its own
 * ScheduleRepositoryImpl.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.bean.PageMachine;
import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class LoadRockStudentListUseCase  extends UseCase<Object>{
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();

    @Override
    protected Observable buildUseCaseObservable(Object... params) {
        // The arguments must come in the order String, String, PageMachine, or the casts throw
        // ClassCastException. For example, (a, b, page) works, but (page, a, b) fails on the first
        // cast. Nulls pass every cast.
        return mScheduleRepository.loadRockStudentListData((String) params[0],(String) params[1],(PageMachine) params[2]);
    }
}
