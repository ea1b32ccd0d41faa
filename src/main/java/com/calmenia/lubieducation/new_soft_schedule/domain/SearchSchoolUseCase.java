/*
 * Use case that searches school names: buildUseCaseObservable passes the first parameter to a
 * PublicDataRepositoryImpl created in the constructor, so execute needs at least one argument.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain;

import com.calmenia.lubieducation.new_soft_schedule.repository.PublicDataRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.PublicDataRepositoryImpl;

import rx.Observable;

public class SearchSchoolUseCase extends UseCase<String> {

    PublicDataRepository mPublicDataRepository;
    public SearchSchoolUseCase() {
        mPublicDataRepository = new PublicDataRepositoryImpl();
    }

    @Override
    protected Observable buildUseCaseObservable(String... params) {
        return mPublicDataRepository.searchSchool(params[0]);
    }
}
