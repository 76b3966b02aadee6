/*
 * Read-only contract for room-creation parameters: a UI mode object, an entry source string, and
 * an extras object fetched by requested type.
 */
package com.zaltatro.ktv.android.oblerex.entity.createroom;

import androidx.annotation.Nullable;

import ktv.center.UserInfoProvider;

public interface IKtvCreateRoomParams {

    /**
     * 进房后用到的ui模式，可以为null
     */
    @Nullable
    UserInfoProvider getUIMode();

    /**
     * 进房来源
     */
    @Nullable
    String getRoomSource();

    /**
     * 调用方额外传入的参数，类型不匹配时返回null
     */
    @Nullable
    <T> T getExtrasObj(Class<T> clazz);
}
