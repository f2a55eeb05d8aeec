// Stand-in for the luoxudong threadpool library: only the members this app calls; written from its
// callers. builder() returns the pool itself, so it can be held as ThreadPoolHelp or ExecutorService.
package com.luoxudong.app.threadpool;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A thread pool built by {@link Builder}. */
public class ThreadPoolHelp extends ThreadPoolExecutor {
    private ThreadPoolHelp() {
        // 缓存线程池: no core threads, unbounded, idle threads end after 60 s.
        super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }

    public static class Builder {
        public static Builder cached() {
            return new Builder();
        }

        public ThreadPoolHelp builder() {
            return new ThreadPoolHelp();
        }
    }
}
