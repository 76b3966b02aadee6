/*
 * Downloads each configured URL in turn through the download service, times each download, and
 * ranks the URLs that succeeded. start creates a randomly named work folder under savePath, sets
 * the state to running and calls runTest, which starts the download for the URL at currentIndex.
 * The listener's success (onProgress) and onError callbacks advance the index or retry, then call
 * runTest again, so URLs are tested one at a time. Once the index passes the last URL, runTest
 * sorts the successes, tries to delete the folder and calls speedTestEvent.onFinish, after which
 * getResultUrls returns the ranking. The state never returns to idle, so each runner can be
 * started once.
 */
package app.speedtest;

import androidx.annotation.NonNull;

import com.norratra.speedtest.IDownloadEvent;
import com.norratra.speedtest.ILogEvent;
import com.norratra.speedtest.ISpeedTestEvent;

import java.io.File;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class SpeedTestRunner {
    private final SpeedTestConfig config;
    /**
     * Index into config.urls of the URL now being tested. Reaching urls.size() ends the run.
     */
    private int currentIndex;
    /**
     * Moves from idle to running in start, then to success or failed once every URL is done.
     */
    private volatile TestState state;
    private String folderPath;
    /**
     * Keyed by URL, so the retry count of the current URL survives the repeated runTest calls made
     * after each failure.
     */
    private ConcurrentHashMap<String, TestTask> tasks = new ConcurrentHashMap<>();
    /**
     * Successful tasks in completion order until sortResults reorders or replaces it.
     */
    private Vector<TestTask> results = new Vector<>();

    public SpeedTestRunner(@NonNull SpeedTestConfig config) {
        this.config = config;
        state = TestState.TEST_IDLE;
        currentIndex = 0;
    }

    /**
     * A nonzero return from startDownload counts as an immediate failure. The task is marked
     * finished without a retry or a result, and the method recurses to the next URL.
     */
    private void runTest() {
        if (config.downloadService == null || state != TestState.TEST_RUNNING) {
            if (config.logEvent != null) {
                config.logEvent.logInfo("SpeedTest runTest failed. status not running or service is null.");
            }
            return;
        }

        // The run succeeds when at least one URL downloaded and fails otherwise.
        if (currentIndex >= config.urls.size()) {
            if (results.isEmpty()) {
                state = TestState.TEST_FAILED;
            } else {
                state = TestState.TEST_SUCCESS;
                sortResults();
            }

            // File.delete removes a directory only if it is empty, and the callbacks delete each
            // task's file before this point.
            new File(folderPath).delete();

            if (config.speedTestEvent != null) {
                config.speedTestEvent.onFinish(state == TestState.TEST_SUCCESS);
            }
            return;
        }

        String url = config.urls.get(currentIndex);
        TestTask task = tasks.get(url);
        if (task == null) {
            task = new TestTask();
            task.url = url;
            Random random = new Random();
            // The random int is appended to the name itself, giving for example TestFile-12345 or
            // TestFile987 inside the run folder.
            task.filePath = new File(folderPath, "TestFile").getAbsolutePath() + random.nextInt();
            new File(task.filePath).delete();

            if (config.logEvent != null) {
                config.logEvent.logError("SpeedTest start runTest file = " + task.filePath);
            }

            task.retryCount = 0;
            task.initIndex = currentIndex;
            task.finished = false;
            tasks.put(url, task);
        }

        // After a retryable error the task is still unfinished, so the same URL is downloaded
        // again with a fresh start time.
        if (!task.finished) {
            task.startTime = System.currentTimeMillis();
            task.finished = config.downloadService.startDownload(task.url, task.filePath, downloadListener) != 0;
        }

        if (task.finished) {
            currentIndex++;
            runTest();
        }
    }

    /**
     * Callbacks for any URL other than the current one are logged and dropped, so they cannot
     * advance the index.
     */
    private final IDownloadEvent downloadListener = new IDownloadEvent() {
        @Override
        public void onError(String url, int error) {
            if (!tasks.containsKey(url) || currentIndex >= config.urls.size()) {
                if (config.logEvent != null) {
                    config.logEvent.logInfo("SpeedTest download failed url is not valid.");
                }
                return;
            }

            if (!url.equals(config.urls.get(currentIndex))) {
                if (config.logEvent != null) {
                    config.logEvent.logInfo("SpeedTest download failed url is not current test url.");
                }
                return;
            }

            TestTask task = tasks.get(url);
            new File(task.filePath).delete();
            if (config.logEvent != null) {
                config.logEvent.logError("SpeedTest onDownloadFail file = " + task.filePath);
            }

            // With a limit of 2, errors below 400 retry the URL twice, three attempts in all,
            // before it is skipped. An error of 400 or above skips it at once, and skipped URLs
            // never enter results.
            if (task.retryCount < config.initIndex && error < 400) {
                task.retryCount++;
            } else {
                task.finished = true;
                currentIndex++;
            }
            runTest();
        }

        @Override
        public void onProgress(String url, long cost) {
            if (!tasks.containsKey(url) || currentIndex >= config.urls.size()) {
                if (config.logEvent != null) {
                    config.logEvent.logInfo("SpeedTest download success url is not valid.");
                }
                return;
            }

            if (!url.equals(config.urls.get(currentIndex))) {
                if (config.logEvent != null) {
                    config.logEvent.logInfo("SpeedTest download success url is not current test url.");
                }
                return;
            }

            TestTask task = tasks.get(url);
            new File(task.filePath).delete();
            if (config.logEvent != null) {
                config.logEvent.logError("SpeedTest onDownloadSuccess file = " + task.filePath);
            }

            // A cost of zero or less from the service is replaced by the time elapsed since
            // startDownload was called.
            task.downloadCost = (cost <= 0 ? System.currentTimeMillis() - task.startTime : cost);
            task.finished = true;
            results.add(task);
            currentIndex++;
            runTest();
        }
    };

    /**
     * Orders results by download time, with ties broken by original URL position. With speed
     * limits, each ascending limit then takes the remaining tasks within it, sorted by position
     * alone, and tasks over every limit follow in cost order. Example: A costs 100 at index 2, B
     * costs 250 at index 0, C costs 900 at index 1, limits [300]. The cost order A, B, C becomes
     * B, A from the tier, then C.
     */
    private void sortResults() {
        // With zero or one result, no reordering or tiering is done.
        if (results.size() <= 1) {
            if (config.logEvent != null) {
                config.logEvent.logInfo("SpeedTest sortResult failed. result size less than 2.");
            }
            return;
        }

        for (TestTask task : results) {
            if (config.logEvent != null) {
                config.logEvent.logDebug("SpeedTest before sort url = " + task.url + ", downloadCost = " + task.downloadCost + ", initIndex = " + task.initIndex);
            }
        }

        results.sort(new Comparator<TestTask>() {
            @Override
            public int compare(TestTask o1, TestTask o2) {
                if (o1.downloadCost > o2.downloadCost) {
                    return 1;
                } else if (o1.downloadCost < o2.downloadCost) {
                    return -1;
                }

                if (o1.initIndex > o2.initIndex) {
                    return 1;
                } else if (o1.initIndex < o2.initIndex) {
                    return -1;
                }

                return 0;
            }
        });

        if (!config.speedLimits.isEmpty()) {
            Vector<TestTask> finalResult = new Vector<>();
            for (Integer speedLimitCost : config.speedLimits) {
                // Non-positive limits are skipped here as well as in the builder.
                if (speedLimitCost <= 0) {
                    continue;
                }

                if (results.isEmpty()) {
                    break;
                }

                Vector<TestTask> tempResult = new Vector<>();
                for (Iterator<TestTask> iterator = results.iterator(); iterator.hasNext(); ) {
                    TestTask task = iterator.next();
                    if (task.downloadCost <= speedLimitCost) {
                        tempResult.add(task);
                        iterator.remove();
                    }
                }

                tempResult.sort(new Comparator<TestTask>() {
                    @Override
                    public int compare(TestTask o1, TestTask o2) {
                        if (o1.initIndex > o2.initIndex) {
                            return 1;
                        } else if (o1.initIndex < o2.initIndex) {
                            return -1;
                        }
                        return 0;
                    }
                });
                finalResult.addAll(tempResult);
            }

            if (!results.isEmpty()) {
                finalResult.addAll(results);
            }

            // The tiered list replaces results. Every task is kept and only the order changes.
            results = finalResult;
        }

        for (TestTask task : results) {
            if (config.logEvent != null) {
                config.logEvent.logDebug("SpeedTest after sort url = " + task.url + ", downloadCost = " + task.downloadCost + ", initIndex = " + task.initIndex);
            }
        }
    }

    /**
     * Returns null, not an empty vector, until a run has succeeded. The order is the ranking built
     * by sortResults.
     */
    public Vector<String> getResultUrls() {
        if (state != TestState.TEST_SUCCESS || results.isEmpty()) {
            if (config.logEvent != null) {
                config.logEvent.logInfo("SpeedTest getResultUrls failed. status not success or result is empty.");
            }
            return null;
        }

        Vector<String> urls = new Vector<>();
        for (TestTask task : results) {
            urls.add(task.url);
        }
        return urls;
    }

    /**
     * synchronized stops two concurrent calls from both passing the idle check. Returns false when
     * the service is missing, the runner was already started, or there are no URLs.
     */
    public synchronized boolean start() {
        if (config.downloadService == null || state != TestState.TEST_IDLE || currentIndex >= config.urls.size()) {
            if (config.logEvent != null) {
                config.logEvent.logInfo("SpeedTest start failed. service null or status not idle or url is empty.");
            }
            return false;
        }

        Random random = new Random();
        folderPath = new File(config.savePath, "TMESpeedTest").getAbsolutePath() + random.nextInt();
        File file = new File(folderPath);
        // Removes a same-named file or empty directory before creating the folder, and mkdirs also
        // creates any missing parent directories.
        file.delete();
        file.mkdirs();

        if (config.logEvent != null) {
            config.logEvent.logError("SpeedTest start success. folder path = " + folderPath);
        }

        state = TestState.TEST_RUNNING;
        // The first download, and any that are refused synchronously, run on the caller's thread,
        // so onFinish can fire before start returns true.
        runTest();
        return true;
    }

    public enum TestState {
        TEST_IDLE(0),
        TEST_RUNNING(1),
        TEST_SUCCESS(2),
        TEST_FAILED(3);

        TestState(int value) {}
    }

    public class TestTask {
        public String url;
        public String filePath;
        public long startTime = 0;
        /**
         * Only a successful download replaces this value with a real cost.
         */
        public long downloadCost = Long.MAX_VALUE;
        public int retryCount = 0;
        /**
         * Position of the URL in config.urls, used as the cost tie-breaker and as the order within
         * a speed tier.
         */
        public int initIndex = 0;
        public boolean finished = false;
    }
}
