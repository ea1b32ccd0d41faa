/*
 * Keeps a process-wide stack of open activities, pushed by addActivity, and finishes them one at a
 * time, by class, all at once, or all but one class. Both stacks are static, so every instance
 * returned by getAppActivityManager shares them. Each finish path ends in
 * finishActivity(Activity), which removes the activity from the stack and then finishes it. The
 * bulk methods first copy matches into deleActivityStack and finish from that copy, because
 * removing from activityStack while iterating it would throw ConcurrentModificationException.
 * appExit finishes everything and then kills the process.
 */
package com.calmenia.lubieducation;

import android.app.Activity;
import android.content.Context;

import java.util.NoSuchElementException;
import java.util.Stack;

/**
 * @ClassName: AppActivityManager
 * @Description: Activity的管理栈
 */
public class AppActivityManager {

    private static AppActivityManager instance;
    /**
     * The most recently added activity is last; the same activity can appear more than once
     * because addActivity does not check for it.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();
    /**
     * Scratch list shared by the bulk finish methods; it is empty between calls because each of
     * them clears it at the end.
     */
    private static Stack<Activity> deleActivityStack = new Stack<Activity>();

    private AppActivityManager() {

    }

    /**
     * Returns the live stack itself, so any change the caller makes affects the manager.
     */
    public static Stack<Activity> getAllActivity() {
        return activityStack;
    }

    /**
     * @Title: getAppActivityManager
     * @Description: 返回AppActivityManager对象
     */
    public synchronized static AppActivityManager getAppActivityManager() {
        // Lazily created under the class lock, so concurrent first calls still get one instance.
        if (instance == null) {
            instance = new AppActivityManager();
        }
        return instance;
    }

    /**
     * @param activity
     * @Title: addActivity
     * @Description: 如果参数Activity不为空，加入Activity到管理栈
     */
    public void addActivity(Activity activity) {
        if (activity != null) {
            activityStack.add(activity);
        }
    }

    /**
     * @Title: currentActivity
     * @Description: 获取当前Activity
     */
    public Activity currentActivity() {
        try {
            Activity activity = null;
            // Returns null on an empty stack rather than throwing; otherwise returns the last
            // added activity.
            if (!activityStack.isEmpty()) {
                activity = activityStack.lastElement();
            }
            return activity;
        } catch (IndexOutOfBoundsException e) {
            throw new NoSuchElementException();
        }
    }

    /**
     * @Title: finishActivity
     * @Description: 结束当前Activity（管理栈中最后一个压入的Activity）
     */
    public void finishActivity() {
        Activity activity = null;
        try {
            if (!activityStack.isEmpty()) {
                activity = activityStack.lastElement();
            }
        } catch (IndexOutOfBoundsException e) {
            throw new NoSuchElementException();
        }
        // Does nothing when the stack is empty.
        if (activity != null) {
            finishActivity(activity);
        }
    }

    /**
     * @param activity
     * @Title: finishActivity
     * @Description: 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Stack.remove drops only the first equal entry, so an activity added twice stays in
            // the stack once.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        // 获取要清除activity的集合
        for (Activity activity : activityStack) {
            // Class.equals matches the exact runtime class, so subclasses of cls are not finished.
            if (activity != null && activity.getClass().equals(cls)) {
                deleActivityStack.add(activity);
            }
        }

        for (Activity activity : deleActivityStack) {
            if (activity != null) {
                finishActivity(activity);
            }
        }

        // 清空集合
        deleActivityStack.clear();
    }

    /**
     * @param cls
     */
    public void finishActivityAsFade(Class<?> cls) {
        // 获取要清除activity的集合
        for (Activity activity : activityStack) {
            if (activity != null && activity.getClass().equals(cls)) {
                deleActivityStack.add(activity);
            }
        }

        for (Activity activity : deleActivityStack) {
            if (activity != null) {
                finishActivity(activity);
                // Called right after finish so that the closing animation uses the platform fade
                // instead of the default transition.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }

        // 清空集合
        deleActivityStack.clear();
    }

    /**
     * @Title: finishAllActivity
     * @Description: 结束所有Activity
     */
    public void finishAllActivity() {
        // 获取要清除activity的集合
        for (Activity activity : activityStack) {
            if (activity != null) {
                deleActivityStack.add(activity);
            }
        }

        for (Activity activity : deleActivityStack) {
            if (activity != null) {
                finishActivity(activity);
            }
        }

        // 清空集合
        deleActivityStack.clear();
    }

    /**
     * @Title: finishActivityNew
     * @Description: 结束除指定类型以外的所有Activity
     */
    public void finishActivityNew(Class<?> cls) {
        // 获取要清除activity的集合
        for (Activity activity : activityStack) {
            if (activity != null) {
                deleActivityStack.add(activity);
            }
        }

        for (Activity activity : deleActivityStack) {
            // Every activity is copied first and the class test is applied here; with [Main,
            // Detail, Main] and cls Main, only Detail is finished and both Main instances stay.
            if (activity != null && !activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }

        // 清空集合
        deleActivityStack.clear();
    }

    public Integer getCount() {
        return activityStack.size();
    }

    /**
     * @param context
     * @Title: appExit
     * @Description: 退出应用程序
     */
    public void appExit(Context context) {
        try {
            clearAppData();
            // Activities are finished before the process is killed.
            finishAllActivity();
            // 杀死该应用进程
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    /**
     * @Title: clearAppData
     */
    private void clearAppData() {

    }

}
