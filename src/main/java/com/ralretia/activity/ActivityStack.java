/*
 * Keeps one static stack of UmbraActivity instances shared across the process. Callers push an
 * activity and pop it later; finish and finishAll also call finish on the activity. getTopActivity
 * and getLastActivity both return the most recently pushed entry, or null when the stack is empty.
 */
package com.ralretia.activity;

import java.util.Stack;

/**
 * UmbraActivity 堆栈
 */
public class ActivityStack {

    private static Stack<UmbraActivity> activites = new Stack<>();

    private ActivityStack() {
    }

    /**
     * 结束Activity
     *
     * @param act 要结束的Activity
     */
    public static void finish(UmbraActivity act) {
        if (act != null) {
            act.finish();
            // Vector.remove drops only the first matching entry, so an activity pushed twice stays
            // once.
            activites.remove(act);
        }
    }

    /**
     * 返回堆栈顶端的Activity
     *
     * @return 堆栈顶端的activity
     */
    public static UmbraActivity getTopActivity() {
        // The isEmpty check keeps peek from throwing EmptyStackException on an empty stack.
        if (!activites.isEmpty()) {
            return activites.peek();
        }
        return null;
    }

    /**
     * 返回堆栈顶端的Activity
     *
     * @return 堆栈顶端的activity
     */
    public static UmbraActivity getLastActivity() {
        if (!activites.isEmpty()) {
            return activites.lastElement();
        }
        return null;
    }

    /**
     * 从堆栈中移除Activity
     *
     * @param act 要移除的Activity
     */
    public static void pop(UmbraActivity act) {
        if (act != null)
            activites.remove(act);
    }

    /**
     * 将Activity添加进堆栈
     *
     * @param act 要添加到堆栈的Activity
     */
    public static void push(UmbraActivity act) {
        if (act != null && activites != null) {
            activites.push(act);
        }
    }

    /**
     * 遍历所有Activity并finish
     */
    public static void finishAll() {
        while (!activites.isEmpty()) {
            // The entry is already popped, so the remove inside finish only finds a second copy of
            // a duplicate.
            finish(activites.pop());
        }
        activites.clear();
    }

    /**
     * 返回Activity栈大小
     *
     * @return activity的数量
     */
    public static int size() {
        if (activites != null) {
            return activites.size();
        }
        return 0;
    }

}
