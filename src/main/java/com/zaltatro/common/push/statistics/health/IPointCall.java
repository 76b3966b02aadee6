package com.zaltatro.common.push.statistics.health;

/**
 * The points of a push connection's life that its health statistics record (HealthStat).
 */
public interface IPointCall {
    void dropCurrent();

    void connectFail();

    void connectStart();

    void connectSuccess();

    void connectFailed(boolean enableRetry);

    void startFragment();
}
