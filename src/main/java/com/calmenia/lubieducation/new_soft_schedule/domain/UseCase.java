package com.calmenia.lubieducation.new_soft_schedule.domain;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public abstract class UseCase<Q> {
    private static final Scheduler mUiThread = AndroidSchedulers.mainThread();

    private static final Scheduler mExecutorThread = Schedulers.io();

    private Subscription subscription = Subscriptions.empty();

    protected UseCase() {
    }

    protected abstract Observable buildUseCaseObservable(Q... params);

    /**
     * Work runs on the io scheduler and results arrive on the main thread. Each call replaces the
     * stored subscription without cancelling the previous one.
     */
    public void execute(Subscriber UseCaseSubscriber, Q... params) {

        this.subscription = this.buildUseCaseObservable(params)
                .subscribeOn(mExecutorThread)
                .observeOn(mUiThread)
                .subscribe(UseCaseSubscriber);

    }

    /**
     * Can be called before execute, because the field starts as an empty subscription, never null.
     */
    public void unSubscribe() {
        if (!this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }
}
