/*
 * Looks up an event by its time ID through a ScheduleRepositoryImpl that the constructor creates,
 * and returns the repository's Observable as is.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

/**
 * <根据时间ID查询具体事件>
 */
public class QueryEventTimeCase  extends UseCase<String>{

	ScheduleRepository mScheduleRepository;

	public QueryEventTimeCase() {
		mScheduleRepository = new ScheduleRepositoryImpl();
	}

	@Override
	protected Observable buildUseCaseObservable(String... params) {
		// Only the first argument is used. Extra arguments are ignored, and a call with none
		// throws ArrayIndexOutOfBoundsException.
		String timeId = params[0];
		return mScheduleRepository.queryEventTimeByTimeId(timeId);
	}
}
