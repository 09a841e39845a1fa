/*
 * Keeps one process-wide stack of open activities, reached through getInstance(). push removes and
 * finishes any earlier activity of the same class before adding the new one. pop removes a given
 * activity and returns false if it is absent. peek returns null on an empty stack instead of
 * throwing.
 */
package com.alsalio.base.view.activity;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

public final class ActivityStack extends Stack<Activity> {

    private static ActivityStack self;

    protected ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (self == null)
            self = new ActivityStack();
        return self;
    }

    @Override
    public synchronized Activity push(Activity activity) {
        if (activity == null) return null;
        synchronized (ActivityStack.class) {
            Iterator<Activity> iterator = iterator();
            while (iterator.hasNext()) {
                Activity next = iterator.next();
                // An activity that is already in the stack is returned as it is and not pushed
                // again; any same-class entries met before it have already been removed and
                // finished.
                if (next == activity) return next;
                if (next.getClass().equals(activity.getClass())) {
                    iterator.remove();
                    next.finish();//Close history
                }
            }
            return super.push(activity);
        }
    }

    public synchronized boolean pop(Activity activity) {
        if (!contains(activity)) return false;
        return remove(activity);
    }

    @Override
    public synchronized Activity peek() {
        if (isEmpty()) return null;
        return super.peek();
    }
}
