/*
 * Sets the user's attendance range by passing latitude, longitude and a code string to the
 * repository's updateAttenceRadiu call, returning its Observable.
 */
package com.calmenia.lubieducation.new_soft_schedule.domain.schedule;

import com.calmenia.lubieducation.new_soft_schedule.domain.UseCase;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.new_soft_schedule.repository.impl.ScheduleRepositoryImpl;

import rx.Observable;

/**
 * <设置用户考勤范围>
 */
public class UpdateAttenceRadiuCase extends UseCase<String>
{
	ScheduleRepository mScheduleRepository;
	
	public UpdateAttenceRadiuCase() {
		mScheduleRepository = new ScheduleRepositoryImpl();
	}

	@Override
	protected Observable buildUseCaseObservable(String... params) {
		// No parsing or validation happens here. The coordinates are passed on exactly as the
		// strings received, in the order latitude, longitude, code.
		String latitude = params[0] ;
		String longitude = params[1] ;
		String sCode = params[2] ;
		return mScheduleRepository.updateAttenceRadiu(latitude, longitude, sCode);
	}


}
