/*
 * Contract for a handler of one effect type: whether it is supported, enabled, active or playing,
 * its type and getVipType value, and how it relates to another handler, by inheriting its state or
 * by checking sync and conflict.
 */
package com.zaltatro.android.app.eq.musicmagic;

public interface IMagicHandler {

    /**
     * 是否支持
     */
    boolean isSupport();

    // 设置特效类型
    void setMagicType(int magicType);

    @UnSupportMagicType
    int getMagicType();

    /**
     * 禁用特效功能
     */
    void disable() ;

    /**
     * 启用特效
     */
    void enable() ;

    /**
     * 是否启用特效功能
     */
    boolean isEnabled();

    /**
     * 继承另一个handler的状态
     */
    void inheritFrom(IMagicHandler other,int oldMagicType);

    /**
     * 是否生效
     */
    boolean isEffectActive();

    int getVipType();

    /**
     * 是否已经播放
     */
    boolean isPlaying() ;

    boolean isSyncedWith(IMagicHandler otherMagicHandler,long timeDiff);

    /**
     * 是否跟本身冲突
     */
    boolean isConflictWith(IMagicHandler otherMagicHandler);

}
