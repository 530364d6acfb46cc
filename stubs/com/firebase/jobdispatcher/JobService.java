/*
 * Stand-in for firebase-jobdispatcher's JobService (the library is not served by the registry):
 * a plain started Service. Each start runs onStartJob once; the service stops when no started
 * job is left running, and destroying it stops the jobs still running.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

public abstract class JobService extends Service {
    private final Set<JobParameters> runningJobs = new HashSet<>();

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobParameters job = new JobParameters();
        synchronized (runningJobs) {
            runningJobs.add(job);
        }
        if (!onStartJob(job)) {
            finish(job);
        }
        return START_NOT_STICKY;
    }

    /** Ends a job; it is not run again whatever needsReschedule says. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        finish(job);
    }

    private void finish(JobParameters job) {
        synchronized (runningJobs) {
            if (runningJobs.remove(job) && runningJobs.isEmpty()) {
                stopSelf();
            }
        }
    }

    @Override
    public void onDestroy() {
        Set<JobParameters> left;
        synchronized (runningJobs) {
            left = new HashSet<>(runningJobs);
            runningJobs.clear();
        }
        for (JobParameters job : left) {
            // The value onStopJob returns is ignored here, while in the library true asks for the
            // job to be retried.
            onStopJob(job);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
