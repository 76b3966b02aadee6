/*
 * Handles the page's bridge call 1255, which manages one floating task entry per caller sign,
 * keyed by "type_h5_float_" plus that sign. h5Float parses the JSON request and builds a
 * TaskItemEntity from its fields. Its type field then picks an action on the FloatTaskManager
 * singleton: remove, resume with new data, hide, show, or restore and show. Type 3 instead returns
 * a JSON status string from getQueryFloatResult. When shouldLeave is set, some types also close or
 * remove the hosting fragment. Apart from the proxy path and the query, the method returns an
 * empty string, including when the input cannot be parsed.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.h5float;

import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.floattask.FloatTaskManager;
import com.zaltatro.android.app.floattask.TaskItemEntity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.page.framework.persistable.FragmentPersistableEx;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

/**
 * h5悬浮窗
 **/
@WebBridgeSupport
public class H5FloatBridgeHandler extends JsBridgeHandler {
    /**
     * 关闭
     */
    private final int TYPE_CLOSE_FLOAT = 0;
    /**
     * 打开
     */
    private final int TYPE_OPEN_FLOAT = 1;
    /**
     * 刷新
     */
    private final int TYPE_UPDATE_FLOAT = 2;
    /**
     * 查询
     */
    private final int TYPE_QUERY_FLOAT = 3;
    /**
     * 隐藏
     */
    private final int TYPE_HIDE_FLOAT = 4;
    /**
     * 显示
     */
    private final int TYPE_SHOW_FLOAT = 5;
    /**
     * 打开并显示
     */
    private final int TYPE_OPEN_AND_SHOW_FLOAT = 7;

    /**
     * Hosting fragment, kept so the open paths can finish it or hand it to its delegate for
     * removal. It may be null, and every use checks for that first.
     */
    private DelegateFragment mDelegateFragment;

    /**
     * Passes everything to the base handler and also keeps the fragment locally for the float
     * paths.
     */
    public H5FloatBridgeHandler(int cmdCode, String funcName, IKugouBaseWebCallback webCallback, DelegateFragment fragment, WebBridgeManager.HandlerConfig config) {
        super(cmdCode, funcName, webCallback, fragment, config);
        this.mDelegateFragment = fragment;
    }

    /**
     * Builds the query reply. For example, sign "a" gives {"status":1,"sign":"a","active":true}
     * when task "type_h5_float_a" is active. A JSON error leaves the result as the empty string.
     */
    private String getQueryFloatResult(String sign) {
        // When the proxy switches are loaded and the proxy reports the call as supported, its
        // result is returned and the body below does not run.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sign, this, 73237783422475L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = "";
        try {
            JSONObject resultInfo = new JSONObject();
            resultInfo.put("status", 1);
            resultInfo.put("sign", sign);
            // The id prefix must match the one h5Float builds, so a query sees entries created by
            // the other types.
            resultInfo.put("active", FloatTaskManager.getInstance().isTaskActive("type_h5_float_" + sign));
            result = resultInfo.toString();
        } catch (Exception e) {
        }
        return result;
    }

    @WebCallCmd(cmdCode = 1255)
    public String h5Float(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 73233488455178L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            // Input that is not JSON throws here and is swallowed by the outer catch, so the call
            // returns an empty string.
            JSONObject jsonObject = new JSONObject(str);
            // Missing fields fall back to defaults. A missing type becomes 0, which removes the
            // entry.
            int type = jsonObject.optInt("type", 0);
            String sign = jsonObject.optString("sign", "");
            String img = jsonObject.optString("img", "");
            String url = jsonObject.optString("url", "");
            String title = jsonObject.optString("title", "");
            // ddl becomes the persist duration. In the open-and-show case it is also multiplied by
            // 1000 and passed to setPersistEnable.
            long ddl = jsonObject.optLong("ddl", 0);
            boolean shouldLeave = jsonObject.optBoolean("shouldLeave", false);
            String taskId = "type_h5_float_" + sign;
            // The entity is built for every type, although close and query only use taskId.
            TaskItemEntity taskEntity = new TaskItemEntity();
            taskEntity.setTaskType(10);
            taskEntity.setTaskState(2);
            taskEntity.setLabel(title);
            taskEntity.setDesc("");
            taskEntity.setPersistDuration(ddl);
            taskEntity.setIconId(R.drawable.kg_x_rec_playlist_mid_default_icon);
            taskEntity.setIconPath(img);
            taskEntity.setId(taskId);
            taskEntity.setAppPath(url);
            // A type with no case, such as 6, does nothing and the call returns an empty string.
            switch (type) {
                case TYPE_CLOSE_FLOAT:
                    FloatTaskManager.getInstance().removeItem(taskId);
                    break;
                case TYPE_OPEN_FLOAT:
                    FloatTaskManager.getInstance().onTaskResume(taskEntity);
                    // The page is finished only when a fragment exists and the caller asked to
                    // leave.
                    if (mDelegateFragment != null && shouldLeave) {
                        mDelegateFragment.finish();
                    }
                case TYPE_UPDATE_FLOAT:
                    FloatTaskManager.getInstance().onTaskResume(taskEntity);
                    break;
                case TYPE_HIDE_FLOAT:
                    // Hiding re-sends the entry with show false. A blank icon, url or title in the
                    // request is filled from the stored task, so a bare hide request does not wipe
                    // those values.
                    taskEntity.setShow(false);
                    TaskItemEntity findTask = FloatTaskManager.getInstance().findTask(taskId);
                    if (findTask != null) {
                        if (TextUtils.isEmpty(taskEntity.getIconPath())) {
                            taskEntity.setIconPath(findTask.getIconPath());
                        }
                        if (TextUtils.isEmpty(taskEntity.getAppPath())) {
                            taskEntity.setAppPath(findTask.getAppPath());
                        }
                        if (TextUtils.isEmpty(taskEntity.getLabel())) {
                            taskEntity.setLabel(findTask.getLabel());
                        }
                    }
                    FloatTaskManager.getInstance().onTaskResume(taskEntity);
                    break;
                case TYPE_QUERY_FLOAT:
                    return getQueryFloatResult(sign);
                case TYPE_SHOW_FLOAT:
                    // Show sets visibility from whether the manager already reports the id as
                    // active. An id that is not active is resumed with show false.
                    taskEntity.setShow(FloatTaskManager.getInstance().isTaskActive(taskId));
                    FloatTaskManager.getInstance().onTaskResume(taskEntity);
                    break;
                case TYPE_OPEN_AND_SHOW_FLOAT:
                    // With a positive ddl and a persistable host, the task takes the fragment's
                    // persist key and persistence is enabled for ddl*1000. For example, ddl 30
                    // gives 30000.
                    if (ddl > 0 && mDelegateFragment instanceof FragmentPersistableEx) {
                        taskEntity.setPersistKey(((FragmentPersistableEx) mDelegateFragment).getPersistKey());
                        ((FragmentPersistableEx) mDelegateFragment).setPersistEnable(true, taskEntity.getPersistDuration() * 1000L);
                    }
                    taskEntity.setShow(true);
                    // The id is first restored in the manager, then resumed with the new entity
                    // marked to show.
                    FloatTaskManager.getInstance().restoreItem(taskId);
                    FloatTaskManager.getInstance().onTaskResume(taskEntity);
                    if (mDelegateFragment != null && shouldLeave) {
                        // If the fragment is on top of the stack it finishes itself. Otherwise its
                        // delegate removes it only if idle, and nothing happens when there is no
                        // delegate.
                        if (mDelegateFragment.isOnStackTop()) {
                            mDelegateFragment.finish();
                        } else {
                            ViewPagerFrameworkDelegate delegate = mDelegateFragment.getDelegate();
                            if (delegate != null) {
                                delegate.removeFragmentIfIdle(mDelegateFragment);
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
        }
        return "";
    }
}
