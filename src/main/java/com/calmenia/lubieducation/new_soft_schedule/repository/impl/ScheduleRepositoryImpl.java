/*
 * Implements each schedule call as a form-encoded HTTP POST whose parameters begin with the
 * logged-in user's id and whose JSON answer Gson parses into a BaseResponse. Every public method
 * only builds the parameter map and the URL, then hands them to one wrapper: request emits typed
 * data or fails when it is empty, requestText emits the data as text, and send only completes.
 * SearchCourse calls post itself so it can keep the envelope. Each wrapper is a cold Observable
 * that runs the network call on the subscribing thread every time it is subscribed. I/O errors,
 * unparsable answers, non-success statuses and empty data all reach the subscriber through
 * onError.
 */
package com.calmenia.lubieducation.new_soft_schedule.repository.impl;

import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.classroom.bean.ClassRoomlBean;
import com.calmenia.lubieducation.common.finals.Constant;
import com.calmenia.lubieducation.new_soft_schedule.base.ThinkcooLog;
import com.calmenia.lubieducation.new_soft_schedule.bean.ClassGroup;
import com.calmenia.lubieducation.new_soft_schedule.bean.EventNoticeEntity;
import com.calmenia.lubieducation.new_soft_schedule.bean.Location;
import com.calmenia.lubieducation.new_soft_schedule.bean.PageMachine;
import com.calmenia.lubieducation.new_soft_schedule.bean.RockSingleResByUuidResponse;
import com.calmenia.lubieducation.new_soft_schedule.bean.Schedule;
import com.calmenia.lubieducation.new_soft_schedule.bean.Student;
import com.calmenia.lubieducation.new_soft_schedule.bean.base.BaseResponse;
import com.calmenia.lubieducation.new_soft_schedule.bean.exception.ClassListEmptyException;
import com.calmenia.lubieducation.new_soft_schedule.bean.exception.EmptyException;
import com.calmenia.lubieducation.new_soft_schedule.bean.exception.EmptyMaualStudentsInClassException;
import com.calmenia.lubieducation.new_soft_schedule.bean.exception.EmptyStudentsInClassException;
import com.calmenia.lubieducation.new_soft_schedule.bean.exception.ServerResponseException;
import com.calmenia.lubieducation.new_soft_schedule.bean.serverresponse.CoursEventResponse;
import com.calmenia.lubieducation.new_soft_schedule.bean.serverresponse.CoursewareResponse;
import com.calmenia.lubieducation.new_soft_schedule.bean.serverresponse.EventTimeResponse;
import com.calmenia.lubieducation.new_soft_schedule.bean.serverresponse.HomeworkListResponse;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.repository.ScheduleRepository;
import com.calmenia.lubieducation.softschedule.bean.CoursewareListBean;
import com.calmenia.lubieducation.softschedule.bean.TaskInforSelectBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Schedule server calls: a form POST to the course module (web node COURSE_PREFIX) with the user id,
 * answered by the envelope {status, msg, data, page}; status 1 is success.
 */
public class ScheduleRepositoryImpl implements ScheduleRepository {

    /**
     * Log tag for each request URL and its raw answer.
     */
    private static final String TAG = "ScheduleRepositoryImpl";

    /**
     * One shared Gson parses answers and also serializes eventTimeList.
     */
    private final Gson mGson = new Gson();

    @Override
    public Observable<List<Event>> loadEventList(String startDateTime, String endDateTime) {
        LinkedHashMap<String, String> params = params();
        params.put("startDateTime", startDateTime);
        params.put("endDateTime", endDateTime);
        // An empty event list fails with EmptyException, so callers see "no events" as an error
        // rather than as an empty emission.
        return request(course("queryEventList.json"), params, new TypeToken<BaseResponse<List<Event>>>() {
        }, new EmptyException()).map(new Func1<List<Event>, List<Event>>() {
            @Override
            public List<Event> call(List<Event> events) {
                String userId = ThinkCooApp.mUserBean.getUserId();
                for (Event event : events) {
                    // Marks the events the logged-in user created; a missing creator or user id
                    // counts as not the author.
                    event.setCreateAuthor(event.getCreatedUser() != null && userId != null
                            && userId.equals(event.getCreatedUser().getUserId()));
                }
                return events;
            }
        });
    }

    @Override
    public Observable<String> AddSchedule(Schedule schedule) {
        // scheduleParams leaves out scheduleId for a new schedule, and that, apart from the URL,
        // is what separates this call from updateSchedule.
        return requestText(course("addSchedule.json"), scheduleParams(schedule));
    }

    @Override
    public Observable<Schedule> loadSchedule(String scheduleId) {
        LinkedHashMap<String, String> params = params();
        params.put("scheduleId", scheduleId);
        return request(course("querySchedule.json"), params, new TypeToken<BaseResponse<Schedule>>() {
        }, new EmptyException());
    }

    @Override
    public Observable<String> updateSchedule(Schedule schedule) {
        return requestText(course("updateSchedule.json"), scheduleParams(schedule));
    }

    @Override
    public Observable<Void> deleteEvent(String scheduleId) {
        LinkedHashMap<String, String> params = params();
        params.put("scheduleId", scheduleId);
        return send(course("deleteSchedule.json"), params);
    }

    @Override
    public Observable<EventTimeResponse> queryEventTimeByTimeId(String timeId) {
        LinkedHashMap<String, String> params = params();
        params.put("timeId", timeId);
        return request(course("queryEventTimeById.json"), params, new TypeToken<BaseResponse<EventTimeResponse>>() {
        }, new EmptyException());
    }

    @Override
    public Observable<ClassRoomlBean> queryCourseOfflineById(String id) {
        LinkedHashMap<String, String> params = params();
        params.put("id", id);
        // Built on Constant.URL.LOGINPREFIX rather than the course web node, unlike the other
        // calls.
        return request(Constant.URL.LOGINPREFIX + "yingzi-mobile2/courseOffline/queryCourseOfflineById.json", params,
                new TypeToken<BaseResponse<ClassRoomlBean>>() {
                }, new EmptyException());
    }

    @Override
    public Observable<List<CoursewareListBean.CoursewreBean>> loadHomeworkList(String eventId, String pageNow, String pageSize) {
        // fileType 2 selects the homework list here; loadResourceOrCoursewareList sends 1.
        return request(course("homeworklist.json"), fileListParams(eventId, "2", pageNow, pageSize),
                new TypeToken<BaseResponse<HomeworkListResponse>>() {
                }, new EmptyException()).map(new Func1<HomeworkListResponse, List<CoursewareListBean.CoursewreBean>>() {
            @Override
            public List<CoursewareListBean.CoursewreBean> call(HomeworkListResponse response) {
                // The envelope's data is a wrapper, and only its list is converted to the shared
                // bean type.
                return CoursewareListBean.getListFromHomeWorkResponse(response.getList());
            }
        });
    }

    @Override
    public Observable<List<CoursewareListBean.CoursewreBean>> loadResourceOrCoursewareList(String eventId, String pageNow, String pageSize) {
        return request(course("task.json"), fileListParams(eventId, "1", pageNow, pageSize),
                new TypeToken<BaseResponse<CoursewareResponse>>() {
                }, new EmptyException()).map(new Func1<CoursewareResponse, List<CoursewareListBean.CoursewreBean>>() {
            @Override
            public List<CoursewareListBean.CoursewreBean> call(CoursewareResponse response) {
                return CoursewareListBean.getListFromCoursewareResponse(response.getList());
            }
        });
    }

    @Override
    public Observable<List<TaskInforSelectBean.TaskListInfor>> loadHomeWorkResourceList(String eventId, String titleId) {
        LinkedHashMap<String, String> params = params();
        params.put("courseId", eventId);
        params.put("titleId", titleId);
        return request(course("homeworkfilelist.json"), params, new TypeToken<BaseResponse<TaskInforSelectBean>>() {
        }, new EmptyException()).map(new Func1<TaskInforSelectBean, List<TaskInforSelectBean.TaskListInfor>>() {
            @Override
            public List<TaskInforSelectBean.TaskListInfor> call(TaskInforSelectBean bean) {
                // A present answer without a list becomes an empty list, while a missing answer
                // has already failed with EmptyException.
                return bean.getList() == null ? new ArrayList<TaskInforSelectBean.TaskListInfor>() : bean.getList();
            }
        });
    }

    @Override
    public Observable<Void> deleteEventResource(String fileId) {
        LinkedHashMap<String, String> params = params();
        params.put("fileId", fileId);
        return send(course("delfile.json"), params);
    }

    @Override
    public Observable<Void> deleteHomework(String titleId) {
        LinkedHashMap<String, String> params = params();
        params.put("titleId", titleId);
        return send(course("delhomeandtitle.json"), params);
    }

    @Override
    public Observable<Void> confirmUploadFile(String eventId, String downloadPath, String fileName, String fileSize, String isShare) {
        LinkedHashMap<String, String> params = params();
        params.put("courseId", eventId);
        params.put("downloadPath", downloadPath);
        params.put("fileName", fileName);
        params.put("fileSize", fileSize);
        params.put("isShare", isShare);
        // The file type is fixed to 1 for these uploads.
        params.put("type", "1");
        return send(course("addfile.json"), params);
    }

    @Override
    public Observable<Void> uploadHomeWorkInfo(String eventId, String title, String description, String filePathList, String fileNameList, String fileSizeList) {
        LinkedHashMap<String, String> params = params();
        params.put("courseId", eventId);
        params.put("title", title);
        params.put("description", description);
        params.put("filePathList", filePathList);
        params.put("fileNameList", fileNameList);
        params.put("fileSizeList", fileSizeList);
        return send(course("addhomework.json"), params);
    }

    @Override
    public Observable<Void> insertResourceOperateLog(String fileId, String type) {
        LinkedHashMap<String, String> params = params();
        params.put("fileId", fileId);
        params.put("type", type);
        return send(course("insertResourceOperateLog.json"), params);
    }

    @Override
    public Observable<Void> doRelatePublicResourceToEvent(String eventId, String type, String ids) {
        LinkedHashMap<String, String> params = params();
        // accountId repeats the logged-in user's id next to the userId from params().
        params.put("accountId", ThinkCooApp.mUserBean.getUserId());
        params.put("eventId", eventId);
        params.put("type", type);
        params.put("ids", ids);
        return send(course("insertEventShareResources.json"), params);
    }

    @Override
    public Observable<Void> updateAttenceRadiu(String scheduleId, String radius, String userId) {
        LinkedHashMap<String, String> params = params();
        // Overwrites the userId from params() with the argument; a LinkedHashMap keeps a re-put
        // key in its first position, so the body order does not change.
        params.put("userId", userId);
        params.put("courseId", scheduleId);
        params.put("attenceRadiu", radius);
        return send(course("addattenceradiu.json"), params);
    }

    @Override
    public Observable<Void> signIn(Event event, Location location) {
        // Sign-in sends type 1 with an empty uuid; startRollCall below sends type 2 with its
        // roll-call uuid.
        return send(course("findstudentmentions.json"), shakeParams(event, "", location, "1"));
    }

    @Override
    public Observable<Void> startRollCall(Event event, String uuid, Location location) {
        return send(course("findstudentmentions.json"), shakeParams(event, uuid, location, "2"));
    }

    @Override
    public Observable<RockSingleResByUuidResponse> loadRockStudentListData(String classId, String rollCallId, PageMachine pageMachine) {
        LinkedHashMap<String, String> params = params();
        // The class id travels as groupId and the roll-call id as uuid.
        params.put("groupId", classId);
        params.put("uuid", rollCallId);
        putPage(params, pageMachine);
        return request(course("querybyuuid.json"), params, new TypeToken<BaseResponse<RockSingleResByUuidResponse>>() {
        }, new EmptyException());
    }

    @Override
    public Observable<Void> modifyRockCallResult(String resultId, String status) {
        LinkedHashMap<String, String> params = params();
        params.put("id", resultId);
        // The new status is sent under the key type.
        params.put("type", status);
        return send(course("updateAttenceCheck.json"), params);
    }

    @Override
    public Observable<BaseResponse<CoursEventResponse>> SearchCourse(String kind, String pageNow, String pageSize) {
        final LinkedHashMap<String, String> params = params();
        params.put("kind", kind);
        params.put("pageNow", pageNow);
        params.put("pageSize", pageSize);
        final String url = course("searchCourseOffline.json");
        // Calls post directly so it can emit the whole envelope; only null data fails, and its
        // exception reaches onError like the others.
        return Observable.create(new Observable.OnSubscribe<BaseResponse<CoursEventResponse>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<CoursEventResponse>> subscriber) {
                try {
                    BaseResponse<CoursEventResponse> response = post(url, params, new TypeToken<BaseResponse<CoursEventResponse>>() {
                    });
                    if (response.getData() == null) {
                        throw new EmptyException();
                    }
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<Void> applyCourse(String eventId) {
        LinkedHashMap<String, String> params = params();
        params.put("eventId", eventId);
        return send(course("applyCourse.json"), params);
    }

    @Override
    public Observable<List<ClassGroup>> loadClassList(String eventId) {
        LinkedHashMap<String, String> params = params();
        params.put("eventId", eventId);
        return request(course("findByGroupList.json"), params, new TypeToken<BaseResponse<List<ClassGroup>>>() {
        }, new ClassListEmptyException());
    }

    @Override
    public Observable<String> createClass(String eventId, String school, String groupName) {
        LinkedHashMap<String, String> params = params();
        params.put("eventId", eventId);
        params.put("groupName", groupName);
        params.put("school", school);
        // Emits the answer's data as text, or the server's msg when data is absent.
        return requestText(course("insertGroupInfo.json"), params);
    }

    @Override
    public Observable<String> updateClass(String groupId, String groupName) {
        LinkedHashMap<String, String> params = params();
        params.put("groupId", groupId);
        params.put("groupName", groupName);
        return requestText(course("updateGroupInfo.json"), params);
    }

    @Override
    public Observable<Void> removeClass(String groupId) {
        LinkedHashMap<String, String> params = params();
        params.put("groupId", groupId);
        return send(course("deleteGroupInfo.json"), params);
    }

    @Override
    public Observable<List<Student>> loadStudentList(String eventId, String groupId) {
        LinkedHashMap<String, String> params = params();
        params.put("eventId", eventId);
        params.put("groupId", groupId);
        return request(course("findByMemberList.json"), params, new TypeToken<BaseResponse<List<Student>>>() {
        }, new EmptyStudentsInClassException("班组成员为空"));
    }

    @Override
    public Observable<Void> addMerber(String eventId, String groupId, String accountIds) {
        LinkedHashMap<String, String> params = params();
        params.put("eventId", eventId);
        params.put("groupId", groupId);
        params.put("accountIds", accountIds);
        return send(course("insertMemberByGroupInfo.json"), params);
    }

    @Override
    public Observable<Void> confimStudents(String eventId, String groupId, String accountIds) {
        LinkedHashMap<String, String> params = params();
        params.put("eventId", eventId);
        params.put("groupId", groupId);
        params.put("accountIds", accountIds);
        return send(course("upadteMemberList.json"), params);
    }

    @Override
    public Observable<List<Student>> maualSerchStudents(String eventId, String school, String classProfession, String keyWord, PageMachine pageMachine) {
        LinkedHashMap<String, String> params = params();
        params.put("eventId", eventId);
        params.put("school", school);
        params.put("classProfession", classProfession);
        params.put("keyWord", keyWord);
        putPage(params, pageMachine);
        return request(course("queryconfirmpersonspage.json"), params, new TypeToken<BaseResponse<List<Student>>>() {
        }, new EmptyMaualStudentsInClassException());
    }

    @Override
    public Observable<Void> addNotice(String eventId, String noticeContent) {
        LinkedHashMap<String, String> params = params();
        params.put("eventId", eventId);
        params.put("noticeContent", noticeContent);
        return send(course("insertEventNotice.json"), params);
    }

    @Override
    public Observable<Void> delNotice(String noticeId) {
        LinkedHashMap<String, String> params = params();
        params.put("id", noticeId);
        return send(course("deleteEventNotice.json"), params);
    }

    @Override
    public Observable<List<EventNoticeEntity>> loadNoticeList(String eventId) {
        LinkedHashMap<String, String> params = params();
        params.put("eventId", eventId);
        return request(course("findByEventNoticeList.json"), params, new TypeToken<BaseResponse<List<EventNoticeEntity>>>() {
        }, new EmptyException());
    }

    private LinkedHashMap<String, String> params() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The user bean must be set before any call; userId is always the first key sent.
        params.put("userId", ThinkCooApp.mUserBean.getUserId());
        return params;
    }

    private String course(String action) {
        // The base address is looked up in the application's web node map on every call, so a
        // changed node takes effect on the next request.
        return ThinkCooApp.getInstance().getWebNodes().get(Constant.URL.COURSE_PREFIX) + action;
    }

    private LinkedHashMap<String, String> fileListParams(String eventId, String fileType, String pageNow, String pageSize) {
        LinkedHashMap<String, String> params = params();
        // The event id goes out as courseId, as in most file and homework calls here.
        params.put("courseId", eventId);
        params.put("fileType", fileType);
        params.put("pageNow", pageNow);
        params.put("pageSize", pageSize);
        return params;
    }

    private LinkedHashMap<String, String> scheduleParams(Schedule schedule) {
        LinkedHashMap<String, String> params = params();
        // Only an existing schedule sends its id, so the same builder serves both add and update.
        if (schedule.getScheduleId() != null) {
            params.put("scheduleId", schedule.getScheduleId());
        }
        params.put("name", schedule.getName());
        params.put("type", String.valueOf(schedule.getType()));
        params.put("isPublic", schedule.getIsPublic());
        params.put("organization", schedule.getOrganization());
        params.put("remark", schedule.getRemark());
        params.put("remindTime", schedule.getRemindTime());
        // The whole time list goes out as one JSON string field.
        params.put("eventTimeList", mGson.toJson(schedule.getEventTimeList()));
        return params;
    }

    private LinkedHashMap<String, String> shakeParams(Event event, String uuid, Location location, String type) {
        LinkedHashMap<String, String> params = params();
        // The event's schedule id is sent as courseId and its own id as timeId.
        params.put("courseId", event.getScheduleId());
        params.put("timeId", event.getId());
        params.put("longitude", location.getLonString());
        params.put("latitude", location.getLatString());
        params.put("uuid", uuid);
        params.put("type", type);
        return params;
    }

    private void putPage(LinkedHashMap<String, String> params, PageMachine pageMachine) {
        // Without a PageMachine no paging keys are sent.
        if (pageMachine != null) {
            params.put("pageNow", String.valueOf(pageMachine.getPageNo()));
            params.put("pageSize", String.valueOf(pageMachine.getPageSize()));
        }
    }

    /** Emits the answer's data once, or emptyError when it has none (an empty list counts as none). */
    private <T> Observable<T> request(final String url, final Map<String, String> params,
                                      final TypeToken<BaseResponse<T>> token, final Throwable emptyError) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    T data = post(url, params, token).getData();
                    boolean empty = data == null || (data instanceof List && ((List) data).isEmpty());
                    if (empty && emptyError != null) {
                        // Throwing the given instance inside the try routes it to onError.
                        throw emptyError;
                    }
                    // Null data gets this far only when emptyError is null, and then the
                    // observable completes with no value.
                    if (data != null) {
                        subscriber.onNext(data);
                    }
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /** Emits the answer's data as text (the server's msg when it sends no data). */
    private Observable<String> requestText(final String url, final Map<String, String> params) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    BaseResponse<JsonElement> response = post(url, params, new TypeToken<BaseResponse<JsonElement>>() {
                    });
                    // The text comes from dataText and falls back to msg when the data is null or
                    // JSON null.
                    String text = dataText(response.getData());
                    subscriber.onNext(text != null ? text : response.getMsg());
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private String dataText(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // Primitives give their plain value, so 42 gives "42" and a string comes without quotes;
        // objects and arrays go through Gson's generic parse, so {"a":1} becomes "{a=1.0}".
        return data.isJsonPrimitive() ? data.getAsString() : String.valueOf(mGson.fromJson(data, Object.class));
    }

    /** Completes when the server accepts the request. */
    Observable<Void> send(final String url, final Map<String, String> params) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    // The envelope's data is ignored; post has already thrown if the status is not
                    // 1.
                    post(url, params, new TypeToken<BaseResponse<Object>>() {
                    });
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private <T> BaseResponse<T> post(String url, Map<String, String> params, TypeToken<BaseResponse<T>> token) throws Exception {
        StringBuilder body = new StringBuilder();
        // Encodes the map in insertion order as key=value pairs joined by &, sending null values
        // as empty: userId 7 and name "a b" give userId=7&name=a+b.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 30 s to connect and 30 s between reads; a timeout throws and reaches onError.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // For an HTTP error status getInputStream throws, so such answers fail before any
            // parsing.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            String json = bytes.toString("UTF-8");
            ThinkcooLog.d(TAG, url + " -> " + json);
            // Invalid JSON makes Gson throw, while an empty body parses to null and is handled
            // just below.
            BaseResponse<T> response = mGson.fromJson(json, token.getType());
            if (response == null || response.getStatus() != 1) {
                // The exception carries the server's msg, or null when nothing was parsed.
                throw ServerResponseException.createByResponseMsg(response == null ? null : response.getMsg());
            }
            return response;
        } finally {
            // Disconnect runs on success and on failure alike.
            connection.disconnect();
        }
    }
}
