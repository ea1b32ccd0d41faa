/*
 * Updates a schedule. The use case is typed on Schedule, so callers pass Schedule objects directly
 * and no cast is needed before the repository's updateSchedule call.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.bean.Schedule;
import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

/**
 *  更新日程
 */
public class UpdateScheduleUseCase extends UseCase<Schedule>
{
    ScheduleRepository mScheduleRepository;
    public UpdateScheduleUseCase()
    {
        mScheduleRepository = new ScheduleRepositoryImpl();
    }

    @Override
    protected Observable buildUseCaseObservable(Schedule... params)
    {
        // Only the first Schedule is sent. Any further ones in the varargs are ignored.
        return mScheduleRepository.updateSchedule(params[0]);
    }
}
