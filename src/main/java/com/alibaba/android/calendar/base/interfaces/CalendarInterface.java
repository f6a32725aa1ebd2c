/*
 * Single shared facade whose startCreateSchedule hands the schedule-creation page link to
 * ActionRouter, passing null for its third argument.
 */
package com.alibaba.android.calendar.base.interfaces;

import android.content.Context;

import unnamed.ActionRouter;

/**
 * The calendar module's facade.
 */
public class CalendarInterface {
    private static final CalendarInterface INSTANCE = new CalendarInterface();

    public static CalendarInterface getInstance() {
        return INSTANCE;
    }

    public void startCreateSchedule(Context context) {
        ActionRouter.open(context, "dingtalk://dingtalkclient/page/create_schedule", null);
    }
}
