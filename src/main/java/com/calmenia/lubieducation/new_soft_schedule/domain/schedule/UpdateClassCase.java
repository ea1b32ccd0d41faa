/*
 * Modifies a class by forwarding two strings to the repository's updateClass call and returning
 * its Observable. The repository is created in the constructor.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

/**
 * 修改班级
 */
public class UpdateClassCase extends UseCase<String>
{
    ScheduleRepository mScheduleRepository;

    public UpdateClassCase()
    {
        mScheduleRepository = new ScheduleRepositoryImpl();
    }

    @Override
    protected Observable buildUseCaseObservable(String... params)
    {
        // Uses params[0] then params[1] in that order. Fewer than two arguments throws
        // ArrayIndexOutOfBoundsException.
        return mScheduleRepository.updateClass(params[0], params[1]);
    }
}
