/*
 * Holds the state shared by gift download tasks: P2P use with CDN fallback, QPS and CDN-pending
 * flags, immediate-download report data, and the fields used for ordering. compareTo sorts by
 * priority ordinal first, with higher ordinals first, then by sequence ascending, then by creation
 * time ascending. A sorted queue therefore starts with the highest-priority, earliest-added task.
 * Most flag accessors are synchronized on the task itself.
 */
package com.zaltatro.gift.download.task;

import com.zaltatro.fanxing.allinone.watch.gift.service.download.task.AnimationDownloadPriority;

public abstract class BaseGiftDownloadTask implements IGiftDownloadTask {
    protected volatile boolean tryCdnIfP2PFail;// P2P下载失败后是否尝试退回到cdn下载
    protected volatile boolean running;
    protected volatile boolean finish;
    protected volatile boolean isCdnTask; //  是否为后备的cdn下载 方案
    protected volatile boolean needQPS;// 是否需要做QPS的控制
    protected volatile boolean cdnPending;//  标志是否因为缺失cdn地址而挂起
    protected long createTime;// 创建任务的时间
    protected volatile boolean canP2P;// 是否启动P2P下载功能
    private int sequence;// 任务的添加顺序，用于排序，当优先级相同时，实际的先后顺序
    private AnimationDownloadPriority priority = AnimationDownloadPriority.DEFAULT;// 默认优先级
    protected long ImmediatelyAddTime;
    protected String reportKey;

    @Override
    public synchronized void useP2P(boolean useP2P, boolean tryCdnIfP2PFail)
    {
        this.canP2P = useP2P;
        this.tryCdnIfP2PFail = tryCdnIfP2PFail;
    }

    @Override
    public int compareTo(IGiftDownloadTask task) {//越小优先级越高
        AnimationDownloadPriority thisPriority = this.getPriority();
        AnimationDownloadPriority taskPriority = task.getPriority();
        // Priorities are compared by identity, which holds for enum constants.
        if (thisPriority == taskPriority) {//优先级相等则以添加顺序为准，先添加的优先
            int seq = this.getSequence() - task.getSequence();
            if (seq == 0) {// 按创建时间比较大小，先创建的优先
                // Reached only when the sequences are equal too, e.g. both 3; the earlier-created
                // task then gets a negative result.
                return (int) (createTime - task.getCreateTime());
            } else {
                return seq;
            }
        } else {
            // Reversed operands: with an ordinal of 2 here and 0 on the other task, this returns
            // -2, so this task sorts first.
            return taskPriority.ordinal() - (thisPriority.ordinal());// ordinal大的优先
        }

    }

    @Override
    public synchronized boolean useP2P() {
        return canP2P;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public synchronized boolean getNeedQPS() {
        return needQPS;
    }

    @Override
    public AnimationDownloadPriority getPriority() {
        return priority;
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    @Override
    public synchronized boolean isCdnPending() {
        return cdnPending;
    }
    @Override
    public synchronized boolean isFinish() {

        return finish;
    }
    @Override
    public synchronized boolean isRunning() {
        return running;
    }
    @Override
    public void resetFinish() {
        // Besides clearing finish, this drops the timestamp and key recorded by
        // setIsImmediatelyDown.
        this.finish = false;
        ImmediatelyAddTime=0;
        reportKey="";
    }

    @Override
    public synchronized void setCdnPending(boolean cdnPending) {
        this.cdnPending = cdnPending;
    }
@Override
    public void setIsImmediatelyDown(String key) {
        // Marks when the task was flagged for immediate download; resetFinish restores 0.
        ImmediatelyAddTime=System.currentTimeMillis();
        reportKey=key;
    }
    @Override
    public synchronized void setNeedQPS(boolean needQPS) {
        this.needQPS = needQPS;
    }
    @Override
    public void setPriority(AnimationDownloadPriority priority) {
        this.priority = priority;
    }
    @Override
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

}
