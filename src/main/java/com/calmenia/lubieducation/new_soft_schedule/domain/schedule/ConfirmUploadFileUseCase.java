/*
 * Wraps the repository's five-argument confirmUploadFile call and returns its Observable. The
 * repository is a ScheduleRepositoryImpl made for each instance.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class ConfirmUploadFileUseCase extends UseCase<String> {
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();


    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // Indexes 0 to 4 are read directly, so callers must pass five strings in
        // confirmUploadFile's parameter order. A shorter array throws.
        return mScheduleRepository.confirmUploadFile(params[0],params[1],params[2],params[3],params[4]);
    }
}
