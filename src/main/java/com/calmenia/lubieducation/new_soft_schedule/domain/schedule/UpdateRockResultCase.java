/*
 * Holds a repository for changing roll-call results. The repository is injected through a
 * protected constructor, so only this package or a subclass can create the use case.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;

import rx.Observable;

/**
 * <修改点名结果>
 */
public class UpdateRockResultCase extends UseCase<String>
{
    ScheduleRepository mScheduleRepository;

    protected UpdateRockResultCase(ScheduleRepository scheduleRepository)
    {
    	mScheduleRepository = scheduleRepository ;
    }
    
    
    
    @Override
    protected Observable buildUseCaseObservable(String... params)
    {
        return null;
    }
}
