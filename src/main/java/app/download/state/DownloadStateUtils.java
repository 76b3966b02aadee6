/*
 * Static predicates over integer download status codes. isRecoverable and isValidTransition both
 * take a current and a target status and share two early rules. Staying in the same status is
 * refused except for 3 and 5, and a negative current status is refused. After that, isRecoverable
 * accepts only the pairs it lists, while isValidTransition refuses only the pairs it lists and
 * otherwise allows the change.
 */
package app.download.state;

import com.zaltatro.welvanix.filedownloader.BaseDownloadTask;

/**
 * 下载状态辅助工具类。
 */
public class DownloadStateUtils {
    public static boolean isNegative(int num) {
        return num < 0;
    }

    public static boolean isPositive(int num) {
        return num > 0;
    }

    /**
     * True when the task's status is 0 or 3.
     */
    public static boolean isIdleOrPending(BaseDownloadTask baseTask) {
        return baseTask.getStatus() == 0 || baseTask.getStatus() == 3;
    }

    public static boolean isRecoverable(int status, int statusToSet) {
        // Example: (2, 2) is refused here, while (3, 3) passes and case 3 then returns true.
        if (status != 3 && status != 5 && status == statusToSet) {
            return false;
        }
        if (isNegative(status)) {
            return false;
        }
        // Targets -2 and -1 are accepted from any non-negative status that passed the first check,
        // e.g. (0, -1) is true.
        if (statusToSet == -2) {
            return true;
        }
        if (statusToSet == -1) {
            return true;
        }

        switch (status) {
            case 0:
                return statusToSet == 10;
            case 1:
                return statusToSet == 6;
            case 2:
            case 3:
                return statusToSet == -3
                        || statusToSet == 3
                        || statusToSet == 5;
            case 5:
            case 6:
                return statusToSet == 2
                        || statusToSet == 5;
            case 10:
                return statusToSet == 11;
            case 11:
                return statusToSet == -4
                        || statusToSet == -3
                        || statusToSet == 1;
        }


        // Statuses outside the switch, such as 4 or 7, end here and are refused for every target
        // but -1 and -2.
        return false;
    }

    /**
     * 根据当前状态和目标状态判断是否允许转移。
     *
     * <p>输入输出：输入旧状态和新状态，输出 true 表示允许转移。
     */
    public static boolean isValidTransition(int fromStatus, int toStatus) {
        if (fromStatus != 3 && fromStatus != 5 && fromStatus == toStatus) {
            return false;
        }
        if (isNegative(fromStatus)) {
            return false;
        }
        // Statuses 1 to 6, including 4 which has no case below, can never move to 10 or 11.
        if (fromStatus >= 1 && fromStatus <= 6
                && toStatus >= 10 && toStatus <= 11) {
            return false;
        }
        switch (fromStatus) {
            case 1:
                return toStatus != 0;
            case 2:
                return toStatus != 0
                        && toStatus != 1
                        && toStatus != 6;
            case 3:
                return toStatus != 0
                        && toStatus != 1
                        && toStatus != 2
                        && toStatus != 6;
            case 5:
                return toStatus != 1
                        && toStatus != 6;
            case 6:
                return toStatus != 0
                        && toStatus != 1;
        }
        // Status 0, 4 and any status above 6 end here, so (0, 10) and (7, 1) are allowed, while
        // (0, 0) was already refused by the first check.
        return true;
    }
}
