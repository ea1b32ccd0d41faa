/*
 * Removes a class through an injected repository. The single string argument goes to removeClass,
 * and the Observable from that call is returned.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;

import rx.Observable;

/**
 *  剔除班级
 */
public class RemoveClassCase extends UseCase<String>
{
    ScheduleRepository mScheduleRepository;

    /**
     * The caller supplies the repository, so this use case runs against whichever
     * ScheduleRepository implementation it is given.
     */
    public RemoveClassCase(ScheduleRepository scheduleRepository)
    {
        mScheduleRepository = scheduleRepository;
    }

    @Override
    protected Observable buildUseCaseObservable(String... params)
    {
        return mScheduleRepository.removeClass(params[0]);
    }
}
