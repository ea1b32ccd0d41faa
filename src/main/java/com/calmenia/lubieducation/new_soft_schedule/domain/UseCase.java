package com.calmenia.lubieducation.new_soft_schedule.domain;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class UseCase<Q> {
    private static final Scheduler mUiThread = AndroidSchedulers.mainThread();

    private static final Scheduler mExecutorThread = Schedulers.io();

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected UseCase() {
    }

    protected abstract Observable buildUseCaseObservable(Q... params);

    /**
     * Work runs on the io scheduler and results arrive on the main thread. Each call's
     * subscription is kept, so unSubscribe cancels every call still running.
     */
    public void execute(Subscriber UseCaseSubscriber, Q... params) {

        this.subscriptions.add(this.buildUseCaseObservable(params)
                .subscribeOn(mExecutorThread)
                .observeOn(mUiThread)
                .subscribe(UseCaseSubscriber));

    }

    /**
     * Can be called before execute. The use case can still execute afterwards.
     */
    public void unSubscribe() {
        this.subscriptions.clear();
    }
}
