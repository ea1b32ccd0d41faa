/*
 * Turns a homework upload into an Observable by handing six string arguments, in order, to the
 * schedule repository.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

public class UploadHomeWorkInfoUseCase extends UseCase<String> {
    /**
     * A new repository implementation is created for each instance of this use case.
     */
    ScheduleRepository mScheduleRepository = new ScheduleRepositoryImpl();

    /**
     * Needs at least six params: fewer throw ArrayIndexOutOfBoundsException, and any extra ones
     * are ignored.
     */
    @Override
    protected Observable buildUseCaseObservable(String... params) {
        // courseId, title, description, filePathList, fileNameList, fileSizeList.
        return mScheduleRepository.uploadHomeWorkInfo(params[0], params[1], params[2], params[3], params[4], params[5]);
    }
}
