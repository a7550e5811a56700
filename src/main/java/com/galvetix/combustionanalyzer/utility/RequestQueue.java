package com.galvetix.combustionanalyzer.utility;

import java.util.LinkedList;

/**
 * Serial queue. The head runnable runs on a new thread, and the caller must call issue() when it
 * completes so the next one starts.
 */
public class RequestQueue {

    private static final String TAG = RequestQueue.class.getSimpleName();

    private final LinkedList<Runnable> requests;
    private final LinkedList<String> requestsKey;

    public RequestQueue() {
        requests = new LinkedList<>();
        requestsKey = new LinkedList<>();
    }

    public synchronized void queueRunnable(String key, Runnable runnable) {
        // When idle, the runnable is started at once and then kept as the head until issue().
        if (requests.isEmpty() && requestsKey.isEmpty()) {
            new Thread(runnable).start();
        }
        // "write_data" is enqueued even if already pending. Any other key is dropped while the
        // same key is queued.
        if ("write_data".equalsIgnoreCase(key)) {
            requestsKey.addLast(key);
            requests.addLast(runnable);
        } else if (!requestsKey.contains(key)) {
            requestsKey.addLast(key);
            requests.addLast(runnable);
        }

        Logger.verbose(TAG, "Queue runnable size: " + requests.size());
        Logger.verbose(TAG, "Queue key size: " + requestsKey.size());
    }


    /**
     * Drops the finished head and starts the next runnable, if any.
     */
    public synchronized void issue() {
        if (requests.isEmpty()) {
            Logger.warn(TAG, "No runnable waiting for callback");
        } else {
            requests.removeFirst();
        }


        if (!requestsKey.isEmpty()) {
            requestsKey.removeFirst();
        }

        if (!requests.isEmpty()) {
            new Thread(requests.peekFirst()).start();
        }
        Logger.debug(TAG, "Queue size: " + requests.size());

    }

    /**
     * Starts the runnable at once, whatever is running. In a non-empty queue the runnable and its
     * key are inserted at the front, so the next issue() drops this one and restarts the old head.
     */
    public synchronized void addToFirst(String key, Runnable runnable) {
        if (requests.isEmpty()) {
            requests.addLast(runnable);
            requestsKey.addLast(key);
        } else {
            if (!requestsKey.contains(key)) {
                requests.add(0, runnable);
                requestsKey.add(0, key);
            }
        }

        new Thread(runnable).start();
    }

    /**
     * Runnables and their keys are cleared together, so the queue is idle afterwards.
     */
    public synchronized void flush() {
        Logger.verbose(TAG, "Flushed queue of size: " + requests.size());
        requests.clear();
        requestsKey.clear();
    }
}
