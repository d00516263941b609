// Stand-in for Google datatransport's upload JobService: compile-only (named as a class literal by merged library code).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class JobInfoSchedulerService {
}
