/*
 * Queries an offline class by course ID, forwarding the single string argument to the repository
 * it builds in its constructor and returning that Observable.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

/**
 * <根据课程Id查询线下课堂>
 */
public class QueryOffLineCase extends UseCase<String> {
	
	ScheduleRepository mScheduleRepository;
	
	public QueryOffLineCase() {
		mScheduleRepository = new ScheduleRepositoryImpl();
	}

	@Override
	protected Observable buildUseCaseObservable(String... params) {
		// Any arguments after the first are ignored.
		String id = params[0];
		return mScheduleRepository.queryCourseOfflineById(id);
	}

}
