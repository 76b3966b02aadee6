/*
 * Maps playback media time, in microseconds, onto the monotonic System.nanoTime clock so a caller
 * can compute how long to wait before the next sample. setMediaTime and setPendingTime each store
 * a base system time as now minus the given media time. elapsedUs reads the current media time
 * back from the pending base while pendingTimeUs is positive, and from the media base otherwise.
 * calcDelayUs combines that reading with the playback rate and its anchor.
 */
package com.zaltatro.svplayer.media.player;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 记录多媒体的时钟等信息
 *
 */
class MediaClock {

    /**多媒体运行的时间*/
    public long mediaTimeUs;

    /**
     * pending 的媒体时间, 单位us 微秒
    */
    public long pendingTimeUs = Long.MIN_VALUE;

    /**pendingTimeUs 的系统时间*/
    public long pendingSystemTimeUs = Long.MIN_VALUE;

    /**
     * 媒体基于系统的系统时间，两者的offset
     */
    private long baseSystemTimeUs;

    /**多媒体运行的倍数*/
    private float rate = 1.0f;

    /**倍数同步*/
    private long rateAnchorUs = 0;

    /**
     * 获取从某个锚点开始的播放时间
     * @return 播放时间
     */
    private long elapsedUs() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 592370480545841L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // Example: setPendingTime(2,000,000) at now 50,000,000 stores 48,000,000, so 300,000 us
        // later this returns 2,300,000. A pending time of 0 or below falls back to the base set by
        // setMediaTime.
        if (pendingTimeUs > 0L) {
            return nowUs() - pendingSystemTimeUs;
        }
        else {
            return nowUs() - baseSystemTimeUs;
        }
    }

    /**重置新的时钟*/
    public void reset() {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 592361890610743L).isSupported) ;
        else {
            setMediaTime(0L);
        }
    }

    /**
     * 计算经过上次更新以后多长时间以后去更新
     * @param upcomingTimeUs 下次时间
     * @return 需要延迟的时间
     */
    public long calcDelayUs(long upcomingTimeUs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(upcomingTimeUs, this, 592374775513138L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // Scales the distance to upcomingTimeUs by the rate from rateAnchorUs on: with rate 2,
        // anchor 0, upcoming 1,000,000 and elapsed 200,000 the result is 500,000 - 200,000 =
        // 300,000. A negative result means the time has already passed.
        long delayTimeUs = (long) (
                ((float) upcomingTimeUs - ((float) rateAnchorUs * rate)) / rate -
                (elapsedUs() - rateAnchorUs)
                );
        return delayTimeUs;
    }

    /**
     * 如果下次时间大于当前时间，重置时间
     * @param upcomingTimeUs 下次时间
     */
    public void updateIfLater(long upcomingTimeUs) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(upcomingTimeUs, this, 592383365447732L).isSupported) ;
        else if (upcomingTimeUs > mediaTimeUs) {
            setMediaTime(upcomingTimeUs);
        }
    }

    /**
     * 重置时间
     * @param timeUs 时间
     */
    public void setMediaTime(long timeUs) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(timeUs, this, 592366185578544L).isSupported) ;
        else {
            mediaTimeUs = timeUs;
            baseSystemTimeUs = nowUs() - mediaTimeUs;
        }
    }

    /**
     * 是否pending运行状态
     * @return true：是；false：否
     */
    public boolean isPending() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 592391955382326L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // The initial Long.MIN_VALUE, and zero, both count as not pending.
        return pendingTimeUs > 0L;
    }

    /**
     * 返回运行速度
     * @return 运行速度
     */
    public float getRate() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 592400545317424L);
            if (proxyResult.isSupported) {
                return (Float) proxyResult.result;
            }
        }
        return rate;
    }

    /**
     * 设置倍速
     * @param value 倍数
     * @param anchorToUs 倍数同步
     */
    public void setRate(float value, long anchorToUs) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(value, anchorToUs, this, 592396250349623L).isSupported) ;
        else {
            rate = value;
            rateAnchorUs = anchorToUs;
        }
    }

    /**
     * 设置pending时间
     * @param timeUs 时间值
     */
    public void setPendingTime(long timeUs) {
         if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(timeUs, this, 592387660415029L).isSupported) ;
        else {
            pendingTimeUs = timeUs;
            pendingSystemTimeUs = nowUs() - pendingTimeUs;
        }
    }

    /**
     * 构造函数
     */
    public MediaClock() {
        // Starts media time at 0, with its base at the moment of construction.
        reset();
    }

    /**
     * 返回当前系统的时间
     * @return 时间
     */
    private long nowUs() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 592379070480435L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // Monotonic, so changes to the wall clock do not shift media time.
        return System.nanoTime() / 1000L;
    }
}
