/*
 * Stand-in for firebase-jobdispatcher's JobParameters (the library is not served by the
 * registry): one run of a job, handed to JobService.onStartJob and back to jobFinished.
 */
package com.firebase.jobdispatcher;

/**
 * Unlike the library's JobParameters, an interface that gives the job's tag, extras and trigger,
 * this stub is an empty class.
 */
public class JobParameters {
}
