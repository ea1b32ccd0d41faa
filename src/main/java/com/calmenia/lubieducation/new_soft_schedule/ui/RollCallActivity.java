/*
 * Runs a shake-driven roll call for one event. A shake, or a tap on the shake text, fetches the
 * device location. The event's creator then starts a roll call under a fresh UUID, while anyone
 * else signs in to the event at that location. The shake listener is active only between onResume
 * and onPause, is stopped during each attempt and is restarted on every failure. On success the
 * creator is taken to the result screen for that UUID and the schedule id, and a member's screen
 * closes.
 */
package com.calmenia.lubieducation.new_soft_schedule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.common.listener.ShakeListener;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.BaseScheduleDetailActivity;
import com.calmenia.lubieducation.new_soft_schedule.base.Navigator;
import com.calmenia.lubieducation.new_soft_schedule.bean.Location;
import com.calmenia.lubieducation.new_soft_schedule.bean.exception.ErrorMessageFactory;
import com.calmenia.lubieducation.new_soft_schedule.domain.location.GetLocationUseCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.SignInUseCase;
import com.calmenia.lubieducation.new_soft_schedule.domain.schedule.StartRollCallUseCase;
import com.calmenia.lubieducation.new_soft_schedule.mydayview.Event;
import com.calmenia.lubieducation.new_soft_schedule.presenters.BlankPresenter;
import com.calmenia.lubieducation.new_soft_schedule.views.RollCallView;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.UUID;

import rx.Subscriber;

/** Shake roll call: the creator starts a roll call at his location, a member signs in at his. */
public class RollCallActivity extends BaseActivity implements RollCallView {

    /**
     * Arrives as a Parcelable extra; isCreateAuthor decides which request a shake makes.
     */
    private Event mEvent;
    private ShakeListener mShakeListener;
    /**
     * Set just before a roll call starts and read again when it completes, to open that roll
     * call's results.
     */
    private String mUuid;
    private GetLocationUseCase mGetLocationUseCase = new GetLocationUseCase();
    private StartRollCallUseCase mStartRollCallUseCase = new StartRollCallUseCase();
    private SignInUseCase mSignInUseCase = new SignInUseCase();

    public static Intent getRollCallIntent(Context context, Event event) {
        Intent intent = new Intent(context, RollCallActivity.class);
        intent.putExtra(BaseScheduleDetailActivity.EXTRA_EVENT_KEY, event);
        return intent;
    }

    @Override
    protected MvpPresenter generatePresenter() {
        return new BlankPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sc_rollcall);
        mEvent = getIntent().getParcelableExtra(BaseScheduleDetailActivity.EXTRA_EVENT_KEY);
        ((TextView) findViewById(R.id.tv_sc_title)).setText(R.string.sc_rollcall_title);
        // Shake and tap both call onShaken, so the two paths behave the same.
        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                onShaken();
            }
        });
        findViewById(R.id.tv_sc_rollcall_shake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShaken();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the stop in onPause, so shakes are detected only while the screen is in the
        // foreground.
        mShakeListener.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShakeListener.stop();
    }

    private void onShaken() {
        // Stopping first keeps further shakes from starting a second request while this one runs;
        // each failure path calls reOpenShake to listen again.
        mShakeListener.stop();
        showProgressDialog(R.string.loading);
        mGetLocationUseCase.execute(new Subscriber<Location>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialogIfShowing();
                // Every location error gets the same network hint, whatever its cause.
                showToast(getString(R.string.location_failure_check_network));
                reOpenShake();
            }

            @Override
            public void onNext(Location location) {
                if (mEvent.isCreateAuthor()) {
                    // A new id for each roll call; the same value is sent with the start request
                    // and later handed to the result screen.
                    mUuid = UUID.randomUUID().toString();
                    mStartRollCallUseCase.execute(getResultSub(R.string.roll_call_success, true), mEvent, mUuid, location);
                } else {
                    mSignInUseCase.execute(getResultSub(R.string.student_sign_success, false), mEvent, location);
                }
            }
        });
    }

    /**
     * One subscriber serves both requests: successText is the toast shown on success, and
     * showResult chooses between opening the results (creator) and closing the screen (member).
     */
    private Subscriber getResultSub(final int successText, final boolean showResult) {
        return new Subscriber() {
            @Override
            public void onCompleted() {
                hideProgressDialogIfShowing();
                showToast(getString(successText));
                if (showResult) {
                    new Navigator().navigateToRockCallSingleReslut(RollCallActivity.this, mUuid, mEvent.getScheduleId());
                } else {
                    closeSelf();
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialogIfShowing();
                // Shows the error factory's message and re-arms the shake so the user can try
                // again.
                showToast(new ErrorMessageFactory(RollCallActivity.this).createErrorMsg(e));
                reOpenShake();
            }

            @Override
            public void onNext(Object o) {
            }
        };
    }

    @Override
    public void reOpenShake() {
        mShakeListener.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGetLocationUseCase.unSubscribe();
        mStartRollCallUseCase.unSubscribe();
        mSignInUseCase.unSubscribe();
    }
}
