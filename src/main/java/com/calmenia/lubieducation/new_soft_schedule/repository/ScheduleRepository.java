/*
 * Contract for the schedule module's server calls, each returned as an RxJava Observable. Calls
 * that fetch data emit it, and calls that create or update emit the server's answer as text. In
 * the implementation shown, the network work happens when the observable is subscribed. There,
 * data calls fail with an exception when the answer's data is null or an empty list, and a null
 * PageMachine sends no paging keys.
 */
package com.calmenia.lubieducation.new_soft_schedule.repository;

import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.new_soft_schedule.bean.ClassGroup;
import com.calmenia.lubieducation.new_soft_schedule.bean.EventNoticeEntity;
import com.calmenia.lubieducation.new_soft_schedule.bean.Location;
import com.calmenia.lubieducation.new_soft_schedule.bean.PageMachine;
import com.calmenia.lubieducation.new_soft_schedule.bean.RockSingleResByUuidResponse;
import com.calmenia.lubieducation.new_soft_schedule.bean.Schedule;
import com.calmenia.lubieducation.new_soft_schedule.bean.Student;
import com.calmenia.lubieducation.new_soft_schedule.bean.base.BaseResponse;
import com.calmenia.lubieducation.new_soft_schedule.bean.serverresponse.CoursEventResponse;
import com.calmenia.lubieducation.new_soft_schedule.bean.serverresponse.EventTimeResponse;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.softschedule.bean.CoursewareListBean;
import com.calmenia.lubieducation.softschedule.bean.TaskInforSelectBean;

import java.util.List;

import rx.Observable;

/**
 * Server calls of the schedule module. Observables that carry no value only complete on success;
 * every failure arrives through onError.
 */
public interface ScheduleRepository {

    /**
     * Both bounds are date-time strings in the form MyDayView.reloadEvents produces, yyyy-MM-dd
     * HH:mm:ss.
     */
    Observable<List<Event>> loadEventList(String startDateTime, String endDateTime);

    /**
     * Emits the server's data as text; AddEditSchedulePresenter takes it as the new schedule's id.
     */
    Observable<String> AddSchedule(Schedule schedule);

    Observable<Schedule> loadSchedule(String scheduleId);

    Observable<String> updateSchedule(Schedule schedule);

    Observable<Void> deleteEvent(String scheduleId);

    Observable<EventTimeResponse> queryEventTimeByTimeId(String timeId);

    Observable<ClassRoomlBean> queryCourseOfflineById(String id);

    /**
     * The two file lists take paging as strings and differ only in the file type sent.
     */
    Observable<List<CoursewareListBean.CoursewreBean>> loadHomeworkList(String eventId, String pageNow, String pageSize);

    Observable<List<CoursewareListBean.CoursewreBean>> loadResourceOrCoursewareList(String eventId, String pageNow, String pageSize);

    Observable<List<TaskInforSelectBean.TaskListInfor>> loadHomeWorkResourceList(String eventId, String titleId);

    Observable<Void> deleteEventResource(String fileId);

    Observable<Void> deleteHomework(String titleId);

    Observable<Void> confirmUploadFile(String eventId, String downloadPath, String fileName, String fileSize, String isShare);

    Observable<Void> uploadHomeWorkInfo(String eventId, String title, String description, String filePathList, String fileNameList, String fileSizeList);

    Observable<Void> insertResourceOperateLog(String fileId, String type);

    Observable<Void> doRelatePublicResourceToEvent(String eventId, String type, String ids);

    Observable<Void> updateAttenceRadiu(String scheduleId, String radius, String userId);

    /**
     * signIn and startRollCall post to the same endpoint and differ in the type sent and in the
     * roll-call uuid, which signIn leaves empty.
     */
    Observable<Void> signIn(Event event, Location location);

    Observable<Void> startRollCall(Event event, String uuid, Location location);

    Observable<RockSingleResByUuidResponse> loadRockStudentListData(String classId, String rollCallId, PageMachine pageMachine);

    Observable<Void> modifyRockCallResult(String resultId, String status);

    /**
     * Unlike the other calls, this emits the whole envelope rather than only its data.
     */
    Observable<BaseResponse<CoursEventResponse>> SearchCourse(String kind, String pageNow, String pageSize);

    Observable<Void> applyCourse(String eventId);

    Observable<List<ClassGroup>> loadClassList(String eventId);

    /**
     * createClass and updateClass emit the answer's data as text, or its msg when there is none.
     */
    Observable<String> createClass(String eventId, String school, String groupName);

    Observable<String> updateClass(String groupId, String groupName);

    Observable<Void> removeClass(String groupId);

    Observable<List<Student>> loadStudentList(String eventId, String groupId);

    Observable<Void> addMerber(String eventId, String groupId, String accountIds);

    Observable<Void> confimStudents(String eventId, String groupId, String accountIds);

    Observable<List<Student>> maualSerchStudents(String eventId, String school, String classProfession, String keyWord, PageMachine pageMachine);

    Observable<Void> addNotice(String eventId, String noticeContent);

    Observable<Void> delNotice(String noticeId);

    Observable<List<EventNoticeEntity>> loadNoticeList(String eventId);
}
