/*
 * Builds trace events for message-center messages at four stages (received, exposed, not exposed,
 * clicked) and hands them to EasyTraceReporter. Every public report method funnels into buildTask,
 * which reads the message entity and its JSON body, picks the event by scene, fills shared fields
 * such as msgid, tag, source, add time and jump type, and may attach a text reason label. Callers
 * then add origin, status or sub-origin fields before reporting. The helpers getCode, getJumpId
 * and getTraceMt each pull one value out of the message JSON and fall back to empty, 0 or -1. Each
 * method first checks SwordSwitches.switches6 and, when the SwordProxy call reports isSupported,
 * returns that result instead of running its own body.
 */
package draranex;

import app.stats.EasyTraceReporter;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.utils.MergeTagsConfig;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.context2.AppState;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;

public class MsgTraceReporter {

    /**
     * Returns null, so nothing gets reported, when the entity is null or oldMsg, when its scene's
     * tag rule filters it out, or when the scene is not 1 to 4. Otherwise it returns a task with
     * the common fields filled. It has a side effect: scene 2 with tag refer_friend sends an extra
     * event during the build, so every caller triggers it.
     */
    private static KeywordTask buildTask(MsgEntity entity, int scene, long source, int reason) {
        // When the proxy handles the call, its result replaces the whole build, including the null
        // checks below.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(entity, scene, source, reason, null, 520743309882932L);
            if (result.isSupported) {
                return (KeywordTask) result.result;
            }
        }
        KeywordTask task = null;

        if (entity == null) return null;
        if (entity.oldMsg) {
            return null;
        }

        switch (scene) {
            case 1:
                // Scene 1 is receipt: tags starting with gfm: and the exact tag sys_act are never
                // reported as received.
                if (entity.tag.startsWith("gfm:") || entity.tag.equals("sys_act")) {
                    return null;
                }

                task = new KeywordTask(AppState.getContext(),
                        EasyTraceEvent.MSG_RECEIVED);
                task.setFt("接收到消息");
                break;
            case 2:
                // Scene 2 is exposure and carries the _s.mt value and the type-28 jump id; a
                // message without a type-28 jump records "0" in svar7.
                task = new KeywordTask(AppState.getContext(),
                        EasyTraceEvent.MSG_EXPOSED, getTraceMt(entity));
                task.setSvar7("" + getJumpId(entity.message));
                task.setFt("曝光消息");

                // Referral messages also get their own exposure event keyed by add time, sent here
                // rather than by the caller.
                if ("refer_friend".equals(entity.tag)) {
                    FunctionTraceTask functionTraceTask = new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.REFER_FRIEND_EXPOSED);
                    functionTraceTask.setSvar1(String.valueOf(entity.addtime));
                    EasyTraceReporter.reportDefault(functionTraceTask);
                }

                task.setAbsSvar3(getCode(entity.message));
                break;
            case 3:
                // Matching is by prefix, so any tag beginning with listen_statistic_v1, such as
                // listen_statistic_v1_x, is skipped.
                if (entity.tag.startsWith("listen_statistic_v1")) {
                    return null;
                }
                task = new KeywordTask(AppState.getContext(),
                        EasyTraceEvent.MSG_NOT_EXPOSED);
                task.setFt("不曝光消息");
                break;
            case 4:
                task = new KeywordTask(AppState.getContext(),
                        EasyTraceEvent.MSG_CLICKED, getTraceMt(entity));
                task.setSvar7("" + getJumpId(entity.message));
                task.setFt("点击消息");
                // This message code in svar1 is overwritten later when reason is 1 to 21; it
                // survives only for reason 0 or an unknown reason.
                task.setSvar1(getCode(entity.message));
                break;
            default:
                break;
        }

        // Only scenes outside 1 to 4 reach here with null, since each matched case either returns
        // early or creates a task.
        if (task == null) {
            return null;
        }

        int jumptype = 0;

        task.setIvar1("" + entity.msgid);
        // Jump type is read by tag family: special and system messages keep it as a top-level
        // jumptype number, while notification, online_horn and mchat:, singer:, chat: messages
        // nest it in a jump object. Other tags leave svar4 unset rather than writing 0.
        if (TextUtils.equals("special", entity.tag)
                || TextUtils.equals("system", entity.tag)) {
            try {
                JSONObject json = new JSONObject(entity.message);
                jumptype = json.optInt("jumptype", 0);
            } catch (JSONException e) {
                // Malformed JSON records 0, the same as a missing jumptype key.
                jumptype = 0;
            }
            task.setSvar4("" + jumptype);
        } else if (TextUtils.equals("notification", entity.tag)
                || TextUtils.equals("online_horn", entity.tag)
                || entity.tag.startsWith("mchat:") ||
                entity.tag.startsWith("singer:") || entity.tag.startsWith("chat:")) {
            try {
                JSONObject json = new JSONObject(entity.message);
                // optString returns the jump value as text even when it is a nested object, so
                // re-parsing accepts both an embedded object and a JSON string.
                String jump = json.optString("jump");
                if (!TextUtils.isEmpty(jump)) {
                    JSONObject jsonJump = new JSONObject(jump);
                    // getInt throws when type is missing or not numeric; the catch then records 0
                    // and applyAuthParams is skipped.
                    jumptype = jsonJump.getInt("type");
                    applyAuthParams(task, jumptype, jsonJump);
                }
            } catch (JSONException e) {
                jumptype = 0;
            }
            task.setSvar4("" + jumptype);
        }


        task.setIvarr2(entity.tag);
        task.setIvar3("" + source);
        task.setIvar4("" + entity.addtime);
        // Push messages are marked "3" and all others "1"; reportWithOrigin may later replace the
        // "1" for clicks.
        task.setIvar5(entity.isPushMsg ? "3" : "1");
        task.setIvar6("" + entity.msgtype);

        // Reason 0, used by every caller except reportWithReason, matches no case and leaves svar1
        // as is; 1 to 21 each write a fixed Chinese label for a condition such as a blocked system
        // notification permission (1) or a message already in the local database (21).
        switch (reason) {
            case 1:
                task.setSvar1("系统通知权限被禁止");
                break;
            case 2:
                task.setSvar1("酷狗内设置通知权限被禁止");
                break;
            case 3:
                task.setSvar1("消息中心在前台");
                break;
            case 4:
                task.setSvar1("当前消息所在页面存在于页面栈中且不在栈顶");
                break;
            case 5:
                task.setSvar1("酷群在前台收到其他酷群消息");
                break;
            case 6:
                task.setSvar1("群聊消息且不在群内");
                break;
            case 7:
                task.setSvar1("群聊消息在群聊内且设置免打扰");
                break;
            case 8:
                task.setSvar1("酷狗内设置开播通知权限被禁止");
                break;
            case 9:
                task.setSvar1("不识别的消息tag");
                break;
            case 10:
                task.setSvar1("酷群开播通知且与当前播放的群相同");
                break;
            case 11:
                task.setSvar1("pushtype禁止");
                break;
            case 12:
                task.setSvar1("不接收陌生人的好友申请");
                break;
            case 13:
                task.setSvar1("消息设置了免打扰");
                break;
            case 14:
                task.setSvar1("不接收陌生人的私聊");
                break;
            case 15:
                task.setSvar1("海外");
                break;
            case 16:
                task.setSvar1("操作类消息");
                break;
            case 17:
                task.setSvar1("被屏蔽的通用通知消息");
                break;
            case 18:
                task.setSvar1("已展示了华为或小米的推送");
                break;
            case 19:
                task.setSvar1("开播通知已经展示过");
                break;
            case 20:
                task.setSvar1("短视频通知已经展示过");
                break;
            case 21:
                task.setSvar1("本地数据库已经存在的消息");
                break;
            default:
                break;
        }

        return task;
    }

    /**
     * Adds a label only for jump type 35 whose params hold auth_status: status 1 gives the
     * already-authorised text, and any other value, including a non-numeric one read as 0, gives
     * the prompt-to-authorise text. Any other shape leaves absSvar6 unset.
     */
    private static void applyAuthParams(KeywordTask task, int type, JSONObject jump) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(task, type, jump, null, 520756194784823L).isSupported) {
            return;
        }
        if (jump.has("params")) {
            JSONObject params = jump.optJSONObject("params");
            if (params != null) {
                boolean hasStatus = params.has("auth_status");
                if (type == 35 && hasStatus) {
                    int status = params.optInt("auth_status");
                    task.setAbsSvar6(status == 1 ? "已授权自动调序" : "授权自动调序");
                }
            }
        }
    }

    /**
     * Reports with reason 0, so no reason label is written.
     */
    public static void report(MsgEntity entity, int scene, long source) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(entity, scene, source, null, 520713245111349L).isSupported) {
            return;
        }
        reportWithReason(entity, scene, source, 0);
    }

    /**
     * The reason code picks the svar1 label in buildTask; a null task from filtering is dropped
     * without reporting.
     */
    public static void reportWithReason(MsgEntity entity, int scene, long source, int reason) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy4Arg(entity, scene, source, reason, null, 520717540078646L).isSupported) {
            return;
        }
        KeywordTask task = buildTask(entity, scene, source, reason);
        if (task == null) return;

        EasyTraceReporter.report(task);
    }

    /**
     * fo names where the event came from and is normalised to an empty string so the contains
     * check cannot fail. For a click (scene 4) from an origin containing 通知栏, non-push messages
     * get "在线消息" instead of "1" in ivar5, while push messages keep "3".
     */
    public static void reportWithOrigin(MsgEntity entity, int scene, long source, String fo) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(entity, scene, source, fo, null, 520721835045943L).isSupported) {
            return;
        }
        if (fo == null || TextUtils.isEmpty(fo)) {
            fo = "";
        }

        FunctionTraceTask task = buildTask(entity, scene, source, 0);
        if (task == null) return;

        task.setFo(fo);
        if (scene == 4 && fo.contains("通知栏")) {
            task.setIvar5(entity.isPushMsg ? "3" : "在线消息");
            // The stack trace is logged only when debug logging is on, to show which path sent a
            // notification-bar click.
            if(DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("zhpu_msg", "sendStatisticsWithFo " + DebugLog.currentStackTrace());
            }
        }

        EasyTraceReporter.report(task);
    }

    /**
     * Delegates with an empty subfo, so absSvar5 can only come from the merge-tag rule.
     */
    public static void reportWithStatus(MsgEntity entity, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int scene, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long source, String status, String fo) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy5Arg(entity, scene, source, status, fo, null, 520730424981041L).isSupported) {
            return;
        }
        reportWithStatusAndSource(entity, scene, source, status, fo, "");
    }

    public static void reportWithStatusAndSource(MsgEntity entity, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int scene, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long source, String status, String fo, String subfo) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy6Arg(entity, scene, source, status, fo, subfo, null, 520734719948338L).isSupported) {
            return;
        }
        // A missing or empty status defaults to the read label 已读.
        if (status == null || TextUtils.isEmpty(status)) {
            status = "已读";
        }
        if (fo == null || TextUtils.isEmpty(fo)) {
            fo = "";
        }

        FunctionTraceTask task = buildTask(entity, scene, source, 0);
        if (task == null) return;

        task.setSvar2(status);
        task.setFo(fo);
        // Merged tags opened from the message center (fo exactly 消息中心) are labelled as
        // subscription messages, and that label wins over subfo; e.g. fo 消息中心, a merged tag and
        // subfo "x" give 订阅消息, while a non-merged tag gives "x".
        if ("消息中心".equals(fo) && MergeTagsConfig.getInstance().isMergeTag(entity.tag)) {
            task.setAbsSvar5("订阅消息");
        } else if (!TextUtils.isEmpty(subfo)) {
            task.setAbsSvar5(subfo);
        }

        EasyTraceReporter.report(task);
    }

    /**
     * Returns the top-level code string, or an empty string when the message is empty, not valid
     * JSON or has no code.
     */
    public static String getCode(String msg) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(msg, null, 520747604850229L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject msgJson = new JSONObject(msg);
                return msgJson.optString("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Returns params.id only for jump type 28, else 0; e.g. {"jump":{"type":28,"params":{"id":5}}}
     * gives 5, while type 35 or a jump without params gives 0. Here jump must be a nested object,
     * unlike buildTask, which also accepts it as a string.
     */
    public static int getJumpId(String msg) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(msg, null, 520751899817526L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject msgJson = new JSONObject(msg);
                JSONObject jsonJump = msgJson.optJSONObject("jump");
                if (jsonJump != null) {
                    int type = jsonJump.optInt("type");
                    if (type == 28) {
                        JSONObject params = jsonJump.optJSONObject("params");
                        if (params != null) {
                            return params.optInt("id");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 获取消息中_s对象的mt字段
     */
    public static int getTraceMt(MsgEntity entity) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(entity, null, 520739014915635L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // -1 remains when the body is not valid JSON or has no _s object; an _s without mt yields
        // 0 instead.
        int mt = -1;
        try {
            JSONObject msgJson = new JSONObject(entity.message);
            JSONObject s = msgJson.optJSONObject("_s");
            if (s != null) {
                mt = s.optInt("mt");
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("buildTraceTask", "mt = " + mt);
                }
            }
        } catch (JSONException e) {
            //不处理
        }

        return mt;
    }
}
