/*
 * Searches offline courses by location and name. It forwards three positional strings to the
 * repository's SearchCourse call and returns its Observable; the repository is created in the
 * constructor.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

/**
 * <搜索线下课>
 */
public class SearchCourseCase extends UseCase<String> {
	ScheduleRepository mScheduleRepository;
	public SearchCourseCase() {
		mScheduleRepository = new ScheduleRepositoryImpl();
	}

	@Override
	protected Observable buildUseCaseObservable(String... params) {
		// The order is latitude, longitude, then course name. Swapping them sends each value to
		// the wrong repository parameter without any error.
		String latitude = params[0];
		String lontitude = params[1];
		String courseName = params[2];

		return mScheduleRepository.SearchCourse(latitude,lontitude,courseName);
	}

}
