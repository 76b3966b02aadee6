package com.zaltatro.framework.lyric;

import java.util.Queue;

/**
 * 预下载任务: drains the controller's preload queue on a worker thread, each task pre-downloading
 * its lyric (LyricDownloadTask.startPreload) with no result sent back. It ends when the queue is
 * empty or stop() is called; the controller starts a new one when a task is queued and this one
 * has stopped.
 */
public class LyricPreDownloadDispatcher implements Runnable {

    private final Queue<LyricDownloadTask> queue;
    /** volatile so that stop() from the controller's thread is seen by run(). */
    private volatile boolean stopped = false;

    public LyricPreDownloadDispatcher(Queue<LyricDownloadTask> queue) {
        this.queue = queue;
    }

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public void run() {
        try {
            while (!stopped) {
                LyricDownloadTask task = queue.poll();
                if (task == null) {
                    return;
                }
                task.startPreload();
            }
        } finally {
            stopped = true;
        }
    }
}
