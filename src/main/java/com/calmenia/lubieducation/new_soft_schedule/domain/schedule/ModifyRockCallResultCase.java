/*
 * Turns a change to a roll-call result into an Observable by passing two strings straight to the
 * repository. The constructor builds its own ScheduleRepositoryImpl instead of receiving one.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

/**
 * <修改点名结果，签到，早退，迟到>
 */
public class ModifyRockCallResultCase extends UseCase<String>
{

    ScheduleRepository mScheduleRepository;

    public ModifyRockCallResultCase()
    {
        mScheduleRepository = new ScheduleRepositoryImpl();
    }

    @Override
    protected Observable buildUseCaseObservable(String... params)
    {
        // Positional contract: params[0] is the task ID and params[1] the result. Fewer than two
        // arguments throws ArrayIndexOutOfBoundsException.
        String taskID = params[0];
        String result = params[1];
        return mScheduleRepository.modifyRockCallResult(taskID, result);
    }
}
