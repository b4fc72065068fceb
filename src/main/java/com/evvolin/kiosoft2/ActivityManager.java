/*
 * Keeps a process-wide stack of activities so that one activity, or all of them, can be finished
 * from anywhere. getInstance creates the single manager lazily with double-checked locking on a
 * volatile field. The stack itself is static and is created by the first addActivity.
 */
package com.evvolin.kiosoft2;

import android.app.Activity;

import java.util.Stack;

public class ActivityManager {
    //保存所有存在的Activity
    public static Stack activityStack;

    public volatile static ActivityManager instance = null;

    public static ActivityManager getInstance() {
        if (null == instance) {
            synchronized (ActivityManager.class) {
                if (null == instance) {
                    instance = new ActivityManager();
                }
            }
        }
        return instance;
    }

    /**
     * Callers push each activity here, and the newest one is the one getLastActivity returns.
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack();
        }
        activityStack.add(activity);
    }

    //获得当前Activity（即最后压入栈）
    public Activity getLastActivity() {
        Activity activity = null;
        if (activityStack != null && activityStack.size() > 0) {
            activity = (Activity) activityStack.lastElement();
        }
        return activity;
    }


    //结束并移除某一个Activity
    public void removeActivity(Activity activity) {
        // Finishes the activity and drops it from the stack. An activity that was never added is
        // still finished, as long as the stack is non-empty.
        if (activityStack != null && activityStack.size() > 0) {
            if (activity != null) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }

    //移除全部Activity
    public void removeAllActivity() {
        if (activityStack != null && activityStack.size() > 0) {
            // Finishes activities from newest to oldest; each pass removes the top entry until the
            // stack is empty.
            while (activityStack.size() > 0) {
                Activity activity = getLastActivity();
                if (activity != null) {
                    removeActivity(activity);
                }
            }
        }
    }

}
