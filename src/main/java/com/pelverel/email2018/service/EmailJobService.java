package com.pelverel.email2018.service;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.service.helper.MailCheckTask;
import com.pelverel.email2018.utils.AppUtils;
import com.pelverel.email2018.utils.Logger2;

public class EmailJobService extends JobService {

    private MailCheckTask mailTask;

    @Override
    public boolean onStartJob(final JobParameters params) {
        Logger2.log("EmailJobService onStartJob");
        // Nothing runs while the app is in the foreground or new-mail notifications are off.
        // Returning false tells the dispatcher that this job has no work left.
        if (BaseApplication.isAppRunning) {
            Logger2.log("EmailJobService", "onStartJob: isAppRunning");
            return false;
        }
        if (!AppUtils.isNotifyNewEmailEnabled())
            return false;
        mailTask = new MailCheckTask();

        mailTask.setCallback(new MailCheckTask.MailCheckCallback() {
            @Override
            public void onMailCheckFinished() {
                // This is the only place jobFinished is called, and it never asks for a
                // reschedule.
                jobFinished(params, false);
            }
        });

        mailTask.execute();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // mailTask is still null if the job stops before a check has started.
        if (mailTask != null) {
            mailTask.cancel(true);
        }
        // Returning true asks the dispatcher to run the stopped job again.
        return true;
    }
}
