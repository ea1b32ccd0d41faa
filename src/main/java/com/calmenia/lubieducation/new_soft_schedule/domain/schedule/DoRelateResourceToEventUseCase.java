/*
 * Links a resource to an event by forwarding string arguments to the repository's
 * doRelatePublicResourceToEvent call. It uses a ScheduleRepositoryImpl owned by the instance.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class DoRelateResourceToEventUseCase  extends UseCase<String> {
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();

    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // The three strings map by position onto the repository method. Supplying fewer than three
        // throws ArrayIndexOutOfBoundsException.
        return mScheduleRepository.doRelatePublicResourceToEvent(params[0], params[1],params[2]);
    }
}
