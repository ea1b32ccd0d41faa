/*
 * Wraps a manual student search as a use case. The caller passes one SelectStudentParam, and
 * buildUseCaseObservable spreads its five filter fields over the repository's search call and
 * returns that call's Observable unchanged.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.bean.requestparams.SelectStudentParam;
import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;

import rx.Observable;

/**
 * <手动筛选条件查询所有学生>
 */
public class MnualAddStudentsCase extends UseCase<Object>
{
    ScheduleRepository mScheduleRepository;

    public MnualAddStudentsCase(ScheduleRepository scheduleRepository)
    {
        mScheduleRepository = scheduleRepository;
    }

    @Override
    protected Observable buildUseCaseObservable(Object... params)
    {
        // Only params[0] is read. It must be a SelectStudentParam or the cast throws
        // ClassCastException, and an empty argument array throws ArrayIndexOutOfBoundsException.
        SelectStudentParam param = (SelectStudentParam) params[0];
        return mScheduleRepository.maualSerchStudents(param.getEventId(),
                param.getSchool(),
                param.getClassProfession(),
                param.getKeyWord(),
                param.getPageMachine());
    }

}
