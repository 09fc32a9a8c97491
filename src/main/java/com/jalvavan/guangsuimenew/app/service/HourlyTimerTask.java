/*
 * Timer task that GuardService schedules hourly. Each run, on the Timer's background thread, it
 * checks the daily gather-data upload and then the one-time first-start upload.
 */
package com.jalvavan.guangsuimenew.app.service;

import com.jalvavan.framework.utils.TimeUtils;

import java.util.TimerTask;

/**
 * Runs the periodic upload checks of GuardService.
 */
public class HourlyTimerTask extends TimerTask {

    final GuardService service;

    public HourlyTimerTask(GuardService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.log("EveryHourTimerTask run()"
                + TimeUtils.formatTime(System.currentTimeMillis()));

        service.sendGatherDataIfDue();
        service.sendFirstStartIfNeeded();
    }
}
