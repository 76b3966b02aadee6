package com.zaltatro.android.app.eq.audiopolicy;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

/**
 * Source of PolicyEntity records looked up by mix id, audio id and two content strings.
 */
public interface PolicyDataSource {
    /**
     * accurate query
     * 精确查询
     *
     * @param confCmixId mix id
     * @param confCid    audio id
     * @param confPic    content id
     * @param confEcid   content id
     * @return policy bean represents the existed policy. null will be returned if no policy was found.
     */
    PolicyEntity queryPolicy(long confCmixId, long confCid, String confPic, String confEcid);

    /**
     * async query the policy
     * 异步获取策略数据
     *
     * @param confCmixId mix id
     * @param confCid    audio id
     * @param confPic    content id
     * @param confEcid   content id
     * @param callback   the callback for result
     */
    void queryPolicyAsync(long confCmixId, long confCid, String confPic, String confEcid, @NonNull Callback callback);

    /**
     * save policies
     * 保存多个策略
     */
    void savePolicies(@NonNull PolicyEntity[] policies);

    /**
     * Declares no methods.
     */
    interface LoadCallback {
    }

    /**
     * Both methods are annotated for the main thread. onPolicyLoaded only receives a non-null
     * entity.
     */
    interface Callback {
        /**
         * called after found the needed policy
         * 读取完毕策略
         *
         * @param result the policy bean with detail data
         */
        @MainThread
        void onPolicyLoaded(@NonNull final PolicyEntity result);

        /**
         * called after finished querying value
         * 查询数据结束回调
         */
        @MainThread
        void onComplete();

    }
}
