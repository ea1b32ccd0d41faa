/*
 * Runs a paged course search and course applications for an attached SeatchCourseView.
 * getCourseList reads the search text from the view and runs the search case, and the search
 * subscriber hands each response to bindData. bindData merges pages into mCourseList, which page 1
 * resets, then creates the adapter once and afterwards only refreshes it. applyCourse stores the
 * tapped position in modifyBeanIndex so the apply subscriber can mark that row applied when the
 * call completes. detachView unsubscribes both use cases.
 */
package com.calmenia.lubieducation.new_soft_schedule.presenters;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.bean.PageBean;
import com.calmenia.lubieducation.new_soft_schedule.adapter.SearchCourseAdapter;
import com.calmenia.lubieducation.new_soft_schedule.bean.CourseEvent;
import com.calmenia.lubieducation.new_soft_schedule.bean.base.BaseResponse;
import com.calmenia.lubieducation.new_soft_schedule.bean.serverresponse.CoursEventResponse;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.ApplyCourseCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.SearchCourseCase;
import com.calmenia.lubieducation.new_soft_schedule.views.SeatchCourseView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SearchCoursePresenter extends MvpBasePresenter<SeatchCourseView> {

       /**
        * Backing list shared with the adapter; created lazily on the first non-empty page and
        * changed in place so the adapter sees every update.
        */
       private ArrayList<CourseEvent> mCourseList;

       private SearchCourseAdapter mAdapter;

       /**
        * Row whose application is in flight, or -1 for none; only one is tracked, so a second
        * applyCourse before completion overwrites it.
        */
       private int modifyBeanIndex = -1;

       /**
        * Sent as the page size with every search request.
        */
       private int pageSize = 20;

       SearchCourseCase mSearchCourseCase = new SearchCourseCase();

       ApplyCourseCase mApplyCourseCase = new ApplyCourseCase();

       //设置列表加载数据走这个方法
       public void getCourseList(int page) {
           String kind = getView().getContent();
           // Parameters go as strings in the order kind, page, size; for example page 2 sends
           // {kind, "2", "20"}.
           mSearchCourseCase.execute(getCourseListSub(), new String[]{kind, "" + page, "" + pageSize});
       }

       private Subscriber<BaseResponse<CoursEventResponse>> getCourseListSub() {
           return new Subscriber<BaseResponse<CoursEventResponse>>() {
               @Override
               public void onCompleted() {

               }

               @Override
               public void onError(Throwable e) {
                   // Callbacks can arrive after detach, so each view call is guarded.
                   if (!isViewAttached()) {
                       return;
                   }
                   getView().onCloseFreashView();
                   getView().hideProgressDialogIfShowing();
               }

               @Override
               public void onNext(BaseResponse<CoursEventResponse> courseListResponse) {
                   if (!isViewAttached()) {
                       return;
                   }
                   bindData(courseListResponse);
                   // The view clears its search UI only after the data is bound.
                   getView().searchSuccessClearUi();
               }
           };
       }

       public void applyCourse(int position) {
           try {
               getView().showProgressDialog(R.string.commiting);
               // Set before execute because the completion callback reads it to find the row.
               modifyBeanIndex = position;
               // A position out of range, or a list not yet loaded, throws here; the exception is
               // caught and printed.
               mApplyCourseCase.execute(applyCourseSub(), new String[]{mCourseList.get(position).getEventId()});
           } catch (Exception e) {
               e.printStackTrace();
           }
       }

       private Subscriber applyCourseSub() {
           return new Subscriber() {
               @Override
               public void onCompleted() {
                   // The row is marked applied (value 1) on completion rather than in onNext, then
                   // the index is reset.
                   onChangeListItem(modifyBeanIndex, 1);
                   modifyBeanIndex = -1;
                   getView().hideProgressDialogIfShowing();
               }

               @Override
               public void onError(Throwable e) {
                   if (!isViewAttached()) {
                       return;
                   }
                   modifyBeanIndex = -1;
                   getView().hideProgressDialogIfShowing();
               }

               @Override
               public void onNext(Object o) {
                   if (!isViewAttached()) {

                   }
               }
           };
       }

       @Override
       public void detachView(boolean retainInstance) {
           super.detachView(retainInstance);
           // Unsubscribing stops pending search or apply callbacks from reaching a detached view.
           mApplyCourseCase.unSubscribe();
           mSearchCourseCase.unSubscribe();
       }

       private void bindRecyclerView(PageBean returnPage) {
           getView().setPageBean(returnPage);
           // The adapter is built once around the same list reference; later pages only need a
           // full refresh.
           if (mAdapter == null) {
               mAdapter = new SearchCourseAdapter(getView().getActivityContext(), mCourseList);
               getView().onBindAdapter(mAdapter);
           } else {
               getView().onFreashAllView();
           }
           getView().onFreashFootView();
       }

       private void bindData(BaseResponse<CoursEventResponse> courseListResponse) {
           getView().onCloseFreashView();
           PageBean returnPage = courseListResponse.getPage();
           List<CourseEvent> tempList = courseListResponse.getData().getList();
           if (tempList != null && tempList.size() > 0) {
               if (mCourseList == null) {
                   mCourseList = new ArrayList<>();
               }
               // Page 1 replaces the rows and later pages append; for example, page 1 with 20
               // items leaves 20 rows, and page 2 with 5 more gives 25. With no page info the
               // items are appended.
               if (returnPage != null && returnPage.getPageNo() == 1) {
                   mCourseList.clear();
               }
               mCourseList.addAll(tempList);
               bindRecyclerView(returnPage);
           } else {
               // An empty first page clears every row; an empty later page keeps the loaded rows.
               if (mCourseList != null && (returnPage == null || returnPage.getPageNo() == 1)) {
                   mCourseList.clear();
                   getView().onFreashAllView();
               }
           }
       }

       private void onChangeListItem(int position, int isApplyCourse) {
           // The apply flag is stored as a string, so 1 becomes "1".
           mCourseList.get(position).setIsApply("" + isApplyCourse);
           getView().onFreashViewForChanged(position, 1);
       }
   }
