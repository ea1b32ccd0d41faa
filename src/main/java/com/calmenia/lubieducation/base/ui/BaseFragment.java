/*
 * Base for the app's fragments: whenever a fragment resumes while visible, resumes for the first
 * time, or is shown again after being hidden, it registers a target as ThinkCooApp's app-wide
 * CallBackInter and item callback. Inside HomeActivity the target is that activity's current
 * fragment rather than the fragment making the call; anywhere else it is the fragment itself. The
 * rest are empty callback defaults, the stop flag and an EmptyViewController builder.
 */
package com.calmenia.lubieducation.base.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.pc.ioc.internet.ResponseEntity;
import com.calmenia.lubieducation.ThinkCooApp;
import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.ThirdBaseResponse;
import com.calmenia.lubieducation.common.listener.AdapterViewItemCallBack;
import com.calmenia.lubieducation.common.net.callback.CallBackInter;
import com.calmenia.lubieducation.home.ui.HomeActivity;
import com.calmenia.lubieducation.mall.core.EmptyViewController;

/**
*类描述：Fragment的封装类
*/  
public abstract class BaseFragment extends Fragment implements CallBackInter, AdapterViewItemCallBack {
    public String TAG = getClass().getSimpleName();
    protected boolean isHttpStop = false;
    /**
     * Stays true until the first onResume, so the first resume registers even if isVisible still
     * returns false at that point.
     */
    private boolean isFirstStart = true;

    @Override
    public void onResume() {
        super.onResume();
        // isVisible is false for a fragment hidden with hide(), so a hidden fragment that resumes
        // along with its activity, after its first start, does not register itself.
        if (isVisible() || isFirstStart) {
            isFirstStart = false;
            onSuperResumeDo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onSuperResumeDo();
        }
    }

    public void onSuperResumeDo() {

        // 若是首页页码状态替换需要重新注册
        if (getActivity().getClass().equals(HomeActivity.class)) {
            // The cast requires HomeActivity's current fragment to be a BaseFragment; registering
            // it keeps callbacks on the page the user sees even when a hidden sibling is the one
            // resuming.
            BaseFragment callBackInter = (BaseFragment) ((HomeActivity) getActivity()).getCurFragment();
            ThinkCooApp.getInstance().setCallBackInter(callBackInter);
            ThinkCooApp.getInstance().setAdapterViewItemcallBack(callBackInter);
        } else {
            ThinkCooApp.getInstance().setCallBackInter(this);
            ThinkCooApp.getInstance().setAdapterViewItemcallBack(this);
        }
    }


    @Override
    public boolean stop() {
        return isHttpStop;
    }

    @Override
    public void callBackSwitch(BaseResponse<?> entity) {

    }

    @Override
    public void progress(ResponseEntity r, int progress) {

    }

    @Override
    public void callBackOtherSwitch(ThirdBaseResponse response) {

    }

    public EmptyViewController EmptyController(Context context, View view) {

        return new EmptyViewController.Builder(context, view).build();
    }

    @Override
    public void itemOperation(int id, View view, int position, Object object) {

    }

}
