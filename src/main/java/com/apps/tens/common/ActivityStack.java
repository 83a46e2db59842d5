/*
 * Keeps a process-wide static stack of activities, ordered from the oldest at the bottom to the
 * newest on top, with lookups and targeted or bulk finishing over it. Callers register each
 * activity through push or pushActivity, and finishActivity later takes it out again. When the
 * removed activity was on top and the new top is a WebShellActivity, that page is restarted. Every
 * lookup matches the exact class, not subclasses, and walks the stack from bottom to top.
 */
package com.apps.tens.common;

import android.app.Activity;
import android.content.Context;

import com.apps.tens.WebShellActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStack {
    /**
     * Shared by every static method here and never recreated; finishAll is the only method that
     * empties it in one step.
     */
    private static Stack<Activity> stack = new Stack<>();

    public static Activity getTopActivity() {
        if (stack.size() == 0)
            return null;
        return stack.lastElement();
    }

    public static void finishActivity(Activity activity) {
        if (activity != null) {
            // This is checked before the removal, because afterwards lastElement() already returns
            // the next activity.
            boolean wasTop = stack.size() > 0 && stack.lastElement() == activity;
            stack.remove(activity);
            if (wasTop && stack.size() > 0) {
                Activity activityNext = stack.get(stack.size() - 1);
                if (activityNext instanceof WebShellActivity) {
                    ((WebShellActivity) activityNext).restartPage();
                }
            }
            // Finishing is skipped when the activity is already finishing. An activity that was
            // never pushed is still finished, and the stack is left unchanged.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }


    /**
     * The list keeps the stack order, from oldest to newest, so its last element is the most
     * recently pushed match.
     */
    public static List<Activity> getActivitiesOf(Class clz) {
        List<Activity> lst = new ArrayList<>();
        for (Activity activity : stack) {
            if (activity != null && activity.getClass().equals(clz))
                lst.add(activity);
        }
        return lst;
    }

    public static void push(Activity activity, boolean fullVersion) {
        stack.push(activity);
    }

    public static void finishAll() {
        for (Activity activity : stack) {
            if (activity != null)
                activity.finish();
        }
        stack.clear();
    }

    /**
     * Finishes every instance of the activity's class except the most recent one.
     */
    public static void finishDuplicates(Activity activity) {
        List<Activity> lst = getActivitiesOf(activity.getClass());
        // For example, with three matches A, B and C in push order, the loop finishes A and B and
        // keeps C. The finished ones are not removed from the stack here.
        for (int i = 0; i < lst.size() - 1; i++) {
            Activity element = lst.get(i);
            if (element != null)
                element.finish();
        }
    }

    public static void pushActivity(Activity activity) {
        push(activity, true);
    }

    public static void finishActivitiesOf(Class<?> clz) {
        // finishActivity removes from the stack, so iterate over a copy
        for (Activity activity : new ArrayList<>(stack)) {
            // Each removal goes through finishActivity, so removing the current top can trigger
            // restartPage on the activity that becomes the new top.
            if (activity.getClass().equals(clz))
                finishActivity(activity);
        }
    }

    public static void popTopActivity() {
        // Stack.pop throws EmptyStackException when nothing is registered, so this must only be
        // called on a non-empty stack.
        Activity activity = stack.pop();
        activity.finish();
    }

    public static void exitApp(Context context) {
        try {
            finishAll();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live shared stack, not a copy, so changes made through it affect every method
     * here.
     */
    public static Stack<Activity> getStack() {
        return stack;
    }

    /**
     * Returns the oldest matching activity, or null when none matches.
     */
    public static Activity findActivity(Class clz) {
        for (Activity activity : stack) {
            if (activity != null && activity.getClass().equals(clz))
                return activity;
        }
        return null;
    }

}
