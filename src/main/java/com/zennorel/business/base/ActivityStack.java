/*
 * Process-wide registry of live activities, kept in the order they were added; the last one added
 * counts as the top. AbstractStatusBarActivity pushes itself in onCreate and removes itself in
 * onDestroy. The finish methods here remove an activity from the stack before calling finish(), so
 * that later removal in onDestroy finds nothing to remove. Only finishAllWithoutActivity is
 * synchronized on the registry; the other methods rely on Stack's own per-call locking.
 */
package com.zennorel.business.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    private Stack<Activity> activityStack = new Stack<Activity>();//activity 的堆栈

    private ActivityStack() {
    }

    /**
     * Despite its name, this returns the one shared instance on every call. The null check is
     * repeated inside the lock so that two threads racing here still create only one instance. The
     * message is printed on every call that finds no instance before taking the lock.
     */
    public static ActivityStack newInstance() {
        if (instance == null) {
            System.out.println("====ActivityStack====new instance...");
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * 压入栈
     *
     * @param activity activity
     */
    void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.push(activity);
    }

    /**
     * 移除列表
     *
     * @param activity
     */
    void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        } else {
            activityStack.remove(activity);
        }
    }

    /**
     * 获取栈顶的activity
     *
     * @return
     */
    public Activity getCurrentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        Activity activity = activityStack.lastElement();
        return activity;
    }

    /**
     * 结束当前Activity（堆栈中最后一个stack）
     */
    public void finishTopActivity() {
        if (!activityStack.isEmpty()) {
            Activity activity = activityStack.lastElement();
            finishActivity(activity);
        }
    }

    /**
     * 结束给定的Activity
     *
     * @param activity
     */
    private void finishActivity(Activity activity) {
        // Removing the entry before calling finish() keeps the stack accurate at once, without
        // waiting for onDestroy.
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束给定类的所有Activity
     *
     * @param cls
     */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> activities = activityStack.iterator();
        while (activities.hasNext()) {
            Activity activity = activities.next();
            if (activity != null && activity.getClass().equals(cls)) {
                activities.remove();
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        Iterator<Activity> activities = activityStack.iterator();
        while (activities.hasNext()) {
            Activity activity = activities.next();
            if (activity != null) {
                activities.remove();
                activity.finish();
            }
        }
        activityStack.clear();
    }

    // 结束所有Activity（不包含给定的某些activity）
    public synchronized void finishAllWithoutActivity(Class<?>... exclude) {
        try {
            Iterator<Activity> activities = newInstance().getAllPage();
            while (activities.hasNext()) {
                Activity activity = activities.next();
                if (null != activity) {
                    boolean exist = false;
                    if (null != exclude && exclude.length > 0) {
                        for (Class<?> clz : exclude) {
                            if (clz.equals(activity.getClass())) {
                                exist = true;
                                break;
                            }
                        }
                    }
                    if (!exist) {
                        activities.remove();
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取给定的一个Activity
     *
     * @param classz
     * @return activity
     */
    public Activity getActivity(Class<?> classz) {
        Iterator<Activity> activities = activityStack.iterator();
        while (activities.hasNext()) {
            Activity activity = activities.next();
            if (activity.getClass().equals(classz)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 获取给定Activity的个数
     *
     * @param classz
     * @return activity
     */
    public int getActivityCount(Class<?> classz) {
        int count = 0;
        Iterator<Activity> activities = activityStack.iterator();
        while (activities.hasNext()) {
            Activity activity = activities.next();
            if (activity.getClass().equals(classz)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 以最后添加的为顶部，关闭到哪个位置，相当于分享去向哪个就返回哪
     *
     * @param cls 要定位到的Activity
     */
    public void closeActivityEndTo(Class<?> cls) {
        // The loop runs downward, so int_top ends at the lowest matching index.
        // For example, with [A, B, C, B, D] and cls B, int_top is 1 and three pops finish D, B and
        // C, leaving [A, B]. If nothing matches, nothing is closed.
        int top = activityStack.size() - 1;
        int int_top = top;

        for (int i = top; i >= 0; i--) {
            Activity act = activityStack.get(i);
            if (act.getClass().equals(cls)) {
                int_top = i;
            }
        }

        if (int_top < top) {
            for (int i = top - int_top; i > 0; i--) {
                activityStack.pop().finish();
            }
        }
    }

    /**
     * 返回所有视图的遍历器
     *
     * @return
     */
    public Iterator<Activity> getAllPage() {
        return activityStack.iterator();
    }

    /**
     * 判断当前的栈顶的是否是同一个Activity
     *
     * @param activity
     * @return
     */
    public boolean isThisSameActivityTop(Activity activity) {
        int actCount = getActivityCount(activity.getClass());
        if (actCount > 1) {
            Iterator<Activity> activities = activityStack.iterator();
            Activity preActivity = null;
            while (activities.hasNext()) {
                preActivity = activities.next();
                if (preActivity.getClass().equals(activity.getClass())) {
                    //出现2个
                    if (preActivity == activity) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }else if(actCount==1){
            return true;
        }
        return false;
    }

    /**
     * 退出应用程序
     */
    public void exitApp(Context context) {
        // 强制关闭所有Activity
        finishAllActivity();
        // The string "activity" is the name of the activity system service. After all activities
        // are finished, System.exit ends the process itself.
        ActivityManager activityMgr = (ActivityManager) context.getSystemService("activity");
        activityMgr.restartPackage(context.getPackageName());
        System.exit(0);
    }

    /**
     * 直接退出应用程序
     */
    public void exitWithoutRestartService(Context context) {
        // 强制关闭所有Activity
        finishAllActivity();
        // Same as exitApp but without System.exit, so the process stays alive after the activities
        // are finished.
        ActivityManager activityMgr = (ActivityManager) context.getSystemService("activity");
        activityMgr.restartPackage(context.getPackageName());
    }

    /**
     * 打印当前堆栈
     */
    public void printStack() {
        if(activityStack==null){
            System.out.println("====ActivityStack====activityStack=null");
            return ;
        }
        System.out.println("====ActivityStack====activityStack.size="+activityStack.size());
        for(Activity activity : activityStack) {
            String activityName = activity.getClass().getName();
            System.out.println("====ActivityStack====foreach activityStack: "+activityName);
        }
    }
}
