/*
 * Keeps a ScheduleRepository passed in by the caller and overrides the UseCase observable builder.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;

import rx.Observable;

public class LoadResultRockCase extends UseCase<String> {
    ScheduleRepository mScheduleRepository;

    /**
     * This constructor is public, so code outside the package can build it. The repository is
     * stored without a null check.
     */
    public LoadResultRockCase(ScheduleRepository scheduleRepository) {
        mScheduleRepository = scheduleRepository;
    }

    @Override
    protected Observable buildUseCaseObservable(String... params) {
        return null;
    }
}
