/*
 * Decides whether a dialog may be shown by testing it against popup rules from PopupRuleManager
 * and against stored show and operation records, and sends rejection and show events to tracing.
 * checkDialogAllowed runs checkRuleFrequency first (global dismiss-group spacing and daily count,
 * tag-group intervals and period caps, web page and soft keyboard scenes) and then checkDialogRule
 * (per-dialog RuleDetail limits through checkRuleLimits, or a request for category 1 rules).
 * canShowDialog and shouldShowDialog each run only one of those halves. Each check returns a
 * DialogCheckResult whose reason code names the failed test, and with strict set a failure is
 * traced and sent to AteReporter. Every static method first hands its arguments to SwordProxy when
 * SwordSwitches.switches6 is non-null, and returns that result instead of running its body
 * whenever it reports isSupported.
 */
package com.zaltatro.common.dialog.control;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.WorkerThread;

import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.app.IMediaActivity;
import com.zaltatro.android.app.abtest.TmeABTestEntity;
import com.zaltatro.android.app.abtest.TmeABTestManager;
import com.zaltatro.android.app.flexowebview.IKGEvleNiaFragment;
import com.zaltatro.android.midend.storage.IStringJsonConverter;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.exit.ActivityHolder;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.ui.valbenia.ValbeNiaWebFragment;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;
import dialog.stats.AteReporter;
import dialog.stats.DialogRequestCallback;
import dialog.stats.DialogStatsManager;
import dialog.stats.PopupRuleManager;
import dialog.stats.RequestConfig;
import dialog.stats.TraceIdManager;
import popup.GlobalRule;
import popup.RuleDetail;
import popup.ShowRule;
import popup.model.AteBatchRequest;
import popup2.DailyPopupManager;
import popup2.OperationRecord;
import popup2.OperationRecordManager;
import popup2.PopupFrequencyManager;
import popup2.PopupRecord;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DialogFrequencyUtil {
    /**
     * Null until isPopupWebpageAllowed first reaches the experiment lookup; after that it holds
     * the strategy flag for the life of the process, so later experiment values are never read
     * again.
     */
    private static Boolean popupStrategyEnabled = null;

    //周期性频控（是否允许弹窗）
    private static boolean isFrequencyAllowed(ArrayList<PopupRecord> records, int limit, int dayLimit, int type) {
        // Rejects once enough records fall inside a look-back window: limit is the window in days,
        // dayLimit the number of shows that already blocks, and type 1 counts whole calendar days
        // instead of a rolling span. Records need not be sorted because they are only counted.
        boolean isAllowed;
        boolean supported = SwordSwitches.switches6 != null;
        if(supported) {
            // When the proxy reports isSupported, its result replaces the whole body below; the
            // same guard opens every method here.
            SwordProxyResult springResult = SwordProxy.proxy4Arg(records,limit,dayLimit,type,null,515804097418806L);
            if (springResult.isSupported) {
                return (boolean)springResult.result;
            }
        }
        // 设置天数为零不限制
        if (limit <= 0)
            return true;
        // Calendar mode example: limit 3, dayLimit 2, one show yesterday and one today gives a
        // count of 1 on today and 2 on yesterday, so it returns false before reaching the third
        // day.
        if (type == 1) {
            //按照自然日限制，limit天周期最多show dayLimit次
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            // Buckets shows by local-date string so each day of the window can be looked up in one
            // step.
            Map<String, Integer> showDateMap = new HashMap<>();
            for (PopupRecord record : records) {
                String currDate = formatter.format(new Date(record.getTimestampMs()));
                Integer count = showDateMap.get(currDate);
                if (count == null) {
                    count = 0;
                }
                showDateMap.put(currDate, count + 1);
            }
            int count = 0;
            Calendar todayCalendar = Calendar.getInstance();
            // Today counts as the first of the limit days, so limit 1 looks at today only.
            for (int i = 0; i < limit; i++) {
                String date = formatter.format(todayCalendar.getTime());
                Integer temp = showDateMap.get(date);
                if (temp != null) {
                    count += temp;
                    if (count >= dayLimit) {
                        isAllowed = false;
                        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("DialogFrequencyUtil", "自然日周期频控");
                        return isAllowed;
                    }
                }
                // Calendar.add rolls across month and year ends, so the dates stay correct at a
                // month boundary.
                todayCalendar.add(Calendar.DAY_OF_MONTH, -1);
            }
        } else {
            //普通计算
            int count = 0;
            // Rolling mode: limit 7 gives a window of 604800000 ms, and a record exactly on the
            // boundary still counts because the test uses <=.
            long currentTime = System.currentTimeMillis();
            for (PopupRecord record : records) {
                if (currentTime - record.getTimestampMs() <= TimeUnit.DAYS.toMillis(limit)) {
                    count++;
                    // With dayLimit at zero or below, the first record inside the window already
                    // blocks.
                    if (count >= dayLimit) {
                        isAllowed = false;
                        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("DialogFrequencyUtil", "周期频控");
                        return isAllowed;
                    }
                }
            }
        }
        // Also reached with an empty record list, which always passes.
        return true;
    }

    //条件判断 是否允许弹出
    @WorkerThread
    static DialogCheckResult checkDialogAllowed(DialogInfoBean dialog, long triggerTimeMs, int scene, boolean strict, boolean checkOnly) {
        // Full check used on a worker thread: global rules first, then the dialog's own rule, and
        // only when both pass with strict set and checkOnly clear is the show reported.
        boolean supported = SwordSwitches.switches6 != null;
        if(supported){
            SwordProxyResult springResult = SwordProxy.proxy5Arg(dialog,triggerTimeMs,scene,strict,checkOnly,null,515782622582321L);
            if (springResult.isSupported) {
                return (DialogCheckResult) springResult.result;
            }
        }
        // With any debug logging on and the skip preference set, every check is bypassed,
        // including the show report.
        if (DebugLog.anyLogEnabled && SharedPreferencesForeProcess.isSkipFrequency())
            return DialogCheckResult.allow();
        if(dialog==null || TextUtils.isEmpty(dialog.getDialogId())) return DialogCheckResult.allow();
        // Fills a missing bizId from TraceIdManager, changing the caller's bean as a side effect.
        if (dialog.getBizId() <= 0) {
            dialog.setBizId(TraceIdManager.getInstance().getBizId(dialog.getDialogId()));
        }
        // A global rejection returns at once, so checkDialogRule, which can send a request for
        // category 1 rules, never runs for it.
        DialogCheckResult ruleFrequency = checkRuleFrequency(dialog, triggerTimeMs, scene, strict, checkOnly);
        if (!ruleFrequency.allowed)
            return ruleFrequency;
        DialogCheckResult checkDialogRule = checkDialogRule(dialog, triggerTimeMs, strict);
        if (!checkDialogRule.allowed)
            return checkDialogRule;
        // checkOnly only stops the show report; checkRuleFrequency and checkRuleLimits still
        // report failures whenever strict is set.
        if(strict && !checkOnly) {
            reportDialogShown(dialog.getDialogId());
        }
        return DialogCheckResult.allow(); // 直接返回成功
    }

    //检查基础频率规则 防重逻辑
    private static DialogCheckResult checkRuleFrequency(DialogInfoBean dialog, long triggerTimeMs, int scene, boolean strict, boolean checkOnly) {
        boolean supported = SwordSwitches.switches6 != null;
        if(supported) {
            SwordProxyResult springResult = SwordProxy.proxy5Arg(dialog,triggerTimeMs,scene,strict,checkOnly,null,515786917549618L);
            if (springResult.isSupported) {
                return (DialogCheckResult) springResult.result;
            }
        }
        // Null bean or id, a missing global rule, or an empty id all pass without consulting any
        // records.
        if (dialog == null || dialog.getDialogId() == null) return DialogCheckResult.allow();
        String dialogId = dialog.getDialogId();
        GlobalRule globalRule = PopupRuleManager.getInstance().getGlobalRule();
        if (globalRule == null || dialogId.isEmpty())
            return DialogCheckResult.allow();
        boolean allowed = true;
        long currentTime = System.currentTimeMillis();
        int reason = -1;
        // Daily show cap shared by every id in the dismiss set; zero or below turns that cap off.
        int minimum = globalRule.getMinShowCount();
        Set<String> excludeIds = globalRule.getDismissIds();
        // getMaxShowCount is used as a number of seconds and converted to a minimum gap in
        // milliseconds since the group's latest show.
        long maxTime = globalRule.getMaxShowCount() * 1000L;
        ArrayList<ShowRule> rules = globalRule.getShowRules();
        List<IStringJsonConverter<PopupRecord>> dailyRecords = DailyPopupManager.getInstance().getValidRecords();
        // Only dialogs in the dismiss set face the group checks, and shows by any member count.
        // Example: a 60 s gap and a member shown 30 s ago gives 106; if the daily cap also fails,
        // 105 overwrites it because it is tested second.
        if (excludeIds != null && excludeIds.contains(dialogId)) {
            // With no group records the latest time stays 0, so the gap is the full current time
            // and the spacing check passes.
            long maxTimeStamp = 0;
            int dayShowCount = 0;
            for (IStringJsonConverter<PopupRecord> converter : dailyRecords) {
                PopupRecord record = (PopupRecord) converter;
                if (excludeIds.contains(record.getPopupId())) {
                    long timestamp = record.getTimestampMs();
                    if (timestamp > maxTimeStamp)
                        maxTimeStamp = timestamp;
                    dayShowCount++;
                }
            }
            if (currentTime - maxTimeStamp < maxTime) {//时间间隔校验不通过
                allowed = false;
                reason = 106;
            }
            if (minimum > 0 && dayShowCount >= minimum) {//当日展示次数校验不通过
                allowed = false;
                reason = 105;
            }
        }
        if(allowed && !rules.isEmpty()) {
            List<IStringJsonConverter<PopupRecord>> records = PopupFrequencyManager.getInstance().getValidRecords();
            for (ShowRule timeRule : rules) {
                // Only show rules whose tag list names this dialog apply to it.
                if (!timeRule.getTags().contains((dialogId)))
                    continue;
                // Collects records for every tag in the group, so shows of sibling dialogs count
                // toward this one; a tag listed twice adds its records twice.
                ArrayList<PopupRecord> tagRecords = new ArrayList<>();
                for (String tag : timeRule.getTags()) {
                    for (IStringJsonConverter<PopupRecord> converter : records) {
                        PopupRecord record = (PopupRecord) converter;
                        if (record.getPopupId().equals(tag))
                            tagRecords.add(record);
                    }
                }
                // Writes the newest group show into the shared ShowRule, where it stays across
                // calls and is only ever raised, never lowered.
                for (PopupRecord relativeRecord : tagRecords) {
                    long timestamp = relativeRecord.getTimestampMs();
                    if (timestamp > timeRule.getLastShownTime())
                        timeRule.setLastShownTime(timestamp);
                }
                // Example: a 10 minute interval with a group show 4 minutes ago leaves 6 minutes,
                // so the check fails with 109 and the loop stops.
                long interval = currentTime - timeRule.getLastShownTime();
                long needInterval = timeRule.getIntervalMillis();
                if (interval < needInterval) {//时间间隔校验不通过
                    allowed = false;
                    reason = 109;
                    break;
                }
                // getLimit gives the window in days, getDayLimit the blocking count, and
                // getShownCount picks calendar-day mode when it equals 1.
                int dayLimit = timeRule.getLimit();
                int permitCount = timeRule.getDayLimit();
                if (dayLimit > 0 && !tagRecords.isEmpty()) {
                    // A non-positive count rejects outright once the group has any record, without
                    // calling isFrequencyAllowed.
                    allowed = (permitCount > 0 && isFrequencyAllowed(tagRecords, dayLimit, permitCount, timeRule.getShownCount()));
                    if (!allowed) {//频控校验不通过
                        reason = 112;
                        break;
                    }
                }
            }
        }
        // Only scene 1 can fail here: when a web page is on top and the switch and experiment are
        // on, the dialog is blocked unless listed in the global exclude ids.
        if(allowed && !isPopupWebpageAllowed(dialog, scene, globalRule.getExcludeIds())) {
            //当前在H5页面,且全局统管除外不弹的ID未包含当前弹窗ID
            allowed = false;
            reason = 110;
        }
        // In scene 1 a visible soft keyboard also blocks the dialog, with reason 111.
        if(allowed && scene  == 1) {
            //软键盘弹出
            if(SystemUtils.isSoftKeyboardShown()) {
                allowed = false;
                reason = 111;
            }
        }
        // Only strict calls report, sending the reason code to tracing and its message text to
        // AteReporter together with the trigger time.
        if(!allowed && strict) {
            reportFrequencyFailed(dialogId, reason);
            String reasonMsg = FrequencyFailedReason.getReasonMessage(reason);
            AteReporter reporter = new AteReporter();
            reporter.reportSingle(new AteBatchRequest(1, dialogId,dialog.getExtendId(), reasonMsg, triggerTimeMs));
        }
        return allowed ? DialogCheckResult.allow() : DialogCheckResult.reject(reason);
    }

    /**
     * 检查基础频率规则，通过且存在全局规则时上报展示
     */
    public static boolean canShowDialog(DialogInfoBean dialog, long triggerTimeMs, int scene) {
        // Runs only the global half, always strict and never checkOnly, so its failures are
        // reported; the dialog's own RuleDetail is never consulted here.
        boolean supported = SwordSwitches.switches6 != null;
        if(supported) {
            SwordProxyResult springResult = SwordProxy.proxy3Arg(dialog,triggerTimeMs,scene,null,515778327615024L);
            if (springResult.isSupported) {
                return (boolean) springResult.result;
            }
        }
        // 第一步：检查基础频率规则
        boolean strict = true;
        boolean checkOnly = false;
        DialogCheckResult ruleFrequency = checkRuleFrequency(dialog, triggerTimeMs, scene, strict, checkOnly);
        if (!ruleFrequency.allowed) {
            return false;
        }
        // 第二步：如果基础规则通过，且是目标弹窗，上报展示事件
        if (dialog != null && !TextUtils.isEmpty(dialog.getDialogId())) {
            GlobalRule globalRule = PopupRuleManager.getInstance().getGlobalRule();
            // 仅在存在全局规则时进行展示上报
            if (globalRule != null) {
                reportDialogShown(dialog.getDialogId());
            }
        }
        return true;
    }

    /**
     * Rejects when a close record (actionType 2) lies within the last limit days; type 1 counts
     * calendar days, so a close late yesterday blocks when limit is 2 even if it was only minutes
     * ago.
     */
    private static boolean isNegativeFeedbackAllowed(ArrayList<OperationRecord> records, int limit, int type) {
        boolean supported = SwordSwitches.switches6 != null;
        if(supported) {
            SwordProxyResult springResult = SwordProxy.proxy3Arg(records,limit,type,null,515812687353904L);
            if (springResult.isSupported) {
                return (boolean) springResult.result;
            }
        }
        // 设置天数为零不限制
        if (limit <= 0)
            return true;
        if (type == 1) {
            //按照自然日限制，limit天内有关闭记录则不允许
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            Map<String, Integer> showDateMap = new HashMap<>();
            for (OperationRecord record : records) {
                // Non-close actions are ignored, so only closes are ever bucketed by date.
                if (record.getActionType() == 2) {//关闭操作
                    String currDate = formatter.format(new Date(record.getTimestampMs()));
                    Integer count = showDateMap.get(currDate);
                    if (count == null) {
                        count = 0;
                    }
                    showDateMap.put(currDate, count + 1);
                }
            }
            Calendar todayCalendar = Calendar.getInstance();
            for (int i = 0; i < limit; i++) {
                String date = formatter.format(todayCalendar.getTime());
                Integer temp = showDateMap.get(date);
                if (temp != null) {
                    // A date present in the map always holds at least 1, so any close on a day in
                    // the window blocks.
                    if (temp > 0) {
                        if (DebugLog.anyLogEnabled)
                            DebugLog.logDebugPair("DialogFrequencyUtil", "负反馈自然日频控，" + date + " 有关闭记录");
                        return false;
                    }
                }
                todayCalendar.add(Calendar.DAY_OF_MONTH, -1);
            }
        } else {
            //普通计算
            long currentTime = System.currentTimeMillis();
            for (OperationRecord record : records) {
                // Rolling mode blocks on the first close within limit * 24 hours, whatever the
                // order of the records.
                if (currentTime - record.getTimestampMs() <= TimeUnit.DAYS.toMillis(limit)) {
                    if (record.getActionType() == 2) {//关闭操作
                        if (DebugLog.anyLogEnabled)
                            DebugLog.logDebugPair("DialogFrequencyUtil", "负反馈频控，" + record.getTimestampMs() + " 有关闭记录");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    //条件判断是否允许弹出
    private static DialogCheckResult checkDialogRule(DialogInfoBean dialog, long triggerTimeMs, boolean strict) {
        boolean supported = SwordSwitches.switches6 != null;
        if(supported) {
            SwordProxyResult springResult = SwordProxy.proxy3Arg(dialog,triggerTimeMs,strict,null,515795507484212L);
            if (springResult.isSupported) {
                return (DialogCheckResult) springResult.result;
            }
        }
        // Finds the first RuleDetail whose name equals the dialog id; a null rule list, an empty
        // id or no match passes.
        if(dialog == null || dialog.getDialogId() == null) return DialogCheckResult.allow();
        String dialogId = dialog.getDialogId();
        List<RuleDetail> rules = PopupRuleManager.getInstance().getPopupRules();
        if (rules == null || dialogId.isEmpty())
            return DialogCheckResult.allow();
        RuleDetail targetRule = null;
        for (RuleDetail rule : rules) {
            if (dialogId.equals(rule.getRuleName())) {
                targetRule = rule;
                break;
            }
        }
        // Only priority 0 rules run their count, feedback, page and gap limits; other priorities
        // skip straight to the category test.
        if(targetRule != null && targetRule.getPriority() == 0) {
            DialogCheckResult ruleState = checkRuleLimits(targetRule, dialogId, dialog, triggerTimeMs, strict);
            if(!ruleState.allowed) {
                return ruleState;
            }
        }
        int category = 0;
        if(targetRule != null) {
            category = targetRule.getCategory();
            // Category 1 decides by a request: its success alone gives the result, and a failure
            // rejects with reason -1 without any reporting or AteReporter call.
            if(category == 1) {
                // 调用接口请求校验
                RequestConfig requestConfig = new RequestConfig(dialogId);
                requestConfig.setEnabled(false);
                DialogRequestCallback<String> callback = new DialogRequestCallback<String>() {
                    @Override
                    public Type getResultType() {
                        boolean supported = SwordSwitches.switches6 != null;
                        if(supported) {
                            SwordProxyResult springResult = SwordProxy.proxy0Arg(this,516817709716018L);
                            if (springResult.isSupported) {
                                return (Type) springResult.result;
                            }
                        }
                        // The request result is read as a String.
                        return new TypeToken<String>() {}.getType();
                    }
                };
                boolean reqs = callback.execute(requestConfig).isSuccess();
                return reqs ? DialogCheckResult.allow() : DialogCheckResult.reject(-1);
            }
        }
        // Reached when there is no matching rule or it is not category 1 and its limits, if run,
        // passed.
        return DialogCheckResult.allow(); // 直接返回成功
    }

    //规则校验，通过时上报展示
    public static boolean shouldShowDialog(DialogInfoBean dialog, long triggerTimeMs) {
        // Runs only the dialog's own rule half, always strict, and reports a show when the rule
        // lets it through.
        boolean supported = SwordSwitches.switches6 != null;
        if(supported) {
            SwordProxyResult springResult = SwordProxy.proxy2Arg(dialog,triggerTimeMs,null,515791212516915L);
            if (springResult.isSupported) {
                return (boolean) springResult.result;
            }
        }
        boolean strict = true;
        //规则和频控判断
        DialogCheckResult ruleState = checkDialogRule(dialog, triggerTimeMs, strict);
        if(dialog != null && !TextUtils.isEmpty(dialog.getDialogId())) {
            // This lookup needs both the name match and priority 0, unlike the first-match lookup
            // in checkDialogRule, so rules of other priorities never trigger a report.
            List<RuleDetail> rules = PopupRuleManager.getInstance().getPopupRules();
            if(rules != null) {
                RuleDetail targetRule = null;
                for (RuleDetail rule : rules) {
                    if (dialog.getDialogId().equals(rule.getRuleName()) && rule.getPriority() == 0) {
                        targetRule = rule;
                        break;
                    }
                }
                if(targetRule != null) {
                    //规则通过，或请求类规则未通过但无频控原因时，上报展示
                    if(ruleState.allowed || (targetRule.getCategory() == 1 && ruleState.reason == -1)) {
                        reportDialogShown(dialog.getDialogId());
                    }
                }
            }
        }
        // With no matching rule the result is allowed yet no show is reported.
        return ruleState.allowed;
    }

    public static boolean isPopupWebpageAllowed(DialogInfoBean dialogInfoBean, int scene, Set<String> excludeIds) {
        boolean supported = SwordSwitches.switches6 != null;
        if(supported) {
            SwordProxyResult springResult = SwordProxy.proxy3Arg(dialogInfoBean,scene,excludeIds,null,515847047092784L);
            if (springResult.isSupported) {
                return (boolean) springResult.result;
            }
        }
        // Each early return lets the dialog through: not scene 1, not on a web page, or the config
        // switch off.
        if(scene != 1) {
            return true;//非事件打点
        }
        if(!isInWebPage()) {
            return true;//不在H5页面
        }
        boolean switchOn = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.DIALOG_H5_INTERCEPT,false);
        if(!switchOn) {
            return true;//开关未开启
        }
        boolean isOpen = false;
        if(popupStrategyEnabled == null) {
            // The experiment only turns blocking on when its map parameter strategy equals 1.
            TmeABTestEntity.AbTestParams popupStrategy = TmeABTestManager.INSTANCE.getTestValue("TMEAB0popup0Webpage");
            if(popupStrategy != null && popupStrategy.getMapParams() != null) {
                isOpen = popupStrategy.getMapParams().optInt("strategy", 0) == 1;
                popupStrategyEnabled = isOpen;
            }else {
                popupStrategyEnabled = false;
            }
        }
        // An unset or false strategy lets every dialog through.
        if(popupStrategyEnabled == null || !popupStrategyEnabled) {
            return true;//实验策略未开启
        }
        // excludeIds is dereferenced here, so callers that reach this point must pass a non-null
        // set.
        if((dialogInfoBean != null && excludeIds.contains(dialogInfoBean.getDialogId()))) {
            return true;//统管不弹列表内
        }
        //否则不让弹
        return false;
    }

    private static DialogCheckResult checkRuleLimits(RuleDetail targetRule, String dialogId, DialogInfoBean dialog, long triggerTimeMs, boolean strict) {
        boolean supported = SwordSwitches.switches6 != null;
        if(supported) {
            SwordProxyResult springResult = SwordProxy.proxy5Arg(targetRule,dialogId,dialog,triggerTimeMs,strict,null,515799802451509L);
            if (springResult.isSupported) {
                return (DialogCheckResult) springResult.result;
            }
        }
        // freqDate picks calendar-day mode for both the show and close checks, freqCount is the
        // show window in days and permitCount the blocking show count.
        int freqDate = targetRule.getLevel();
        int freqCount = targetRule.getScene();
        int permitCount = targetRule.getChannel();
        // tollDate is the span in days between the first counted close and later records,
        // tollCount the run length that blocks, and tollFiled the look-back in days.
        int tollDate = targetRule.getSource();
        int tollCount = targetRule.getPlatform();
        int tollFiled = targetRule.getOs();
        // feedback is the number of days during which any close blocks the dialog.
        int feedback = targetRule.getMinAppVersion();
        // getWeight is read as seconds and becomes the minimum gap in milliseconds since this
        // dialog's latest daily show.
        long timeGap = targetRule.getWeight() * 1000L;
        // Page ids checked by isPageBlocked; an empty or null list skips the page check.
        List<Integer> openedPages = targetRule.getIds();
        long currentTime = System.currentTimeMillis();
        // Only records whose popup id equals this dialog's id feed the frequency and feedback
        // checks.
        ArrayList<PopupRecord> records = new ArrayList<>();
        List<IStringJsonConverter<PopupRecord>> popupRecords = PopupFrequencyManager.getInstance().getValidRecords();
        for (IStringJsonConverter<PopupRecord> converter : popupRecords) {
            PopupRecord record = (PopupRecord) converter;
            if (record.getPopupId().equals(dialogId))
                records.add(record);
        }
        ArrayList<OperationRecord> operationRecords = new ArrayList<>();
        List<IStringJsonConverter<OperationRecord>> valids = OperationRecordManager.getInstance().getValidRecords();
        for (IStringJsonConverter<OperationRecord> converter : valids) {
            OperationRecord record = (OperationRecord) converter;
            if (record.getPopupId().equals(dialogId))
                operationRecords.add(record);
        }
        int reason = -1;
        boolean allowed = true;
        long maxTimeStamp = 0;
        // The latest show comes from the daily records, not the frequency records; with none it
        // stays 0, so the gap check passes.
        List<IStringJsonConverter<PopupRecord>> dailyRecords = DailyPopupManager.getInstance().getValidRecords();
        for (IStringJsonConverter<PopupRecord> converter : dailyRecords) {
            PopupRecord record = (PopupRecord) converter;
            if (dialogId.equals(record.getPopupId())) {
                long timestamp = record.getTimestampMs();
                if (timestamp > maxTimeStamp)
                    maxTimeStamp = timestamp;
            }
        }
        // Checks run in the order 101, 102, 103, 100, 108, and each later one runs only while
        // allowed is still true, so the reason is always that of the first failure.
        if(freqCount > 0 && !records.isEmpty()) {
            if (!(permitCount > 0 && isFrequencyAllowed(records, freqCount, permitCount, freqDate)))
                allowed = false;
            if (!allowed) {//频控校验不通过
                reason = 101;
            }
        }
        // All three close settings must be positive and close records must exist before the run
        // check is applied.
        if(allowed && tollDate > 0 && tollCount > 0 && !operationRecords.isEmpty()) {
            allowed = isNegativeFeedbackWithinLimit(operationRecords, tollDate, tollCount, tollFiled);
            if (!allowed) {
                reason = 102;
            }
        }
        if(allowed && feedback > 0 && !operationRecords.isEmpty()) {
            allowed = isNegativeFeedbackAllowed(operationRecords, feedback, freqDate);
            if (!allowed) {
                reason = 103;
            }
        }
        if(allowed && openedPages != null && !openedPages.isEmpty()) {
            allowed = isPageBlocked(openedPages);
            if (!allowed) {
                reason = 100;
            }
        }
        // Example: a 300 s weight with a daily show 120 s ago gives 120000 < 300000, so it fails
        // with 108.
        if(allowed) {
            long offsetTime = currentTime - maxTimeStamp;
            if (offsetTime < timeGap) {//时间间隔校验不通过
                allowed = false;
                reason = 108;
            }
        }
        // Same reporting as the global check: tracing gets the code and AteReporter gets its
        // message with the trigger time.
        if(!allowed && strict) {
            reportFrequencyFailed(dialogId, reason);
            String reasonMsg = FrequencyFailedReason.getReasonMessage(reason);
            AteReporter reporter = new AteReporter();
            reporter.reportSingle(new AteBatchRequest(1, dialogId, dialog.getExtendId(),reasonMsg,triggerTimeMs));
        }
        return allowed ? DialogCheckResult.allow() : DialogCheckResult.reject(reason);
    }

    private static boolean isInWebPage() {
        boolean supported = SwordSwitches.switches6 != null;
        if(supported) {
            SwordProxyResult springResult = SwordProxy.proxy0Arg(null,515851342060081L);
            if (springResult.isSupported) {
                return (boolean) springResult.result;
            }
        }
        // Only an IMediaActivity on top can count as a web page; any other activity returns false
        // at once.
        if(!(ActivityHolder.getInstance().getTopActivity() instanceof IMediaActivity)) {
            return false;
        }
        AbsFrameworkFragment currFrag = TopFragmentProvider.getCurrentFragment();
        boolean isWeb = false;
        if (currFrag != null) {
            String name = currFrag.getClass().getSimpleName();
            // A fragment counts as web either by implementing IKGEvleNiaFragment or by its simple
            // class name, so a subclass with another name only matches through the interface.
            if (currFrag instanceof IKGEvleNiaFragment
                    || "EvvivoWebFragment".equals(name)) {
                isWeb = true;
            }
        }
        return isWeb;
    }

    //判断 云控是否不存在
    public static boolean isNotConfigured(String popupId) {
        boolean supported = SwordSwitches.switches6 != null;
        if(supported) {
            SwordProxyResult springResult = SwordProxy.proxy1Arg(popupId,null,515821277288498L);
            if (springResult.isSupported) {
                return (boolean) springResult.result;
            }
        }
        // Returns true only when no RuleDetail is named after the id and no global ShowRule lists
        // it among its tags.
        List<RuleDetail> rules = PopupRuleManager.getInstance().getPopupRules();
        boolean notice = false;
        if(rules != null && !rules.isEmpty()) {
            for(RuleDetail rule : rules) {
                if(rule.getRuleName() != null && rule.getRuleName().equals(popupId)) {
                    notice = true;
                    break;
                }
            }
        }
        GlobalRule globalRule = PopupRuleManager.getInstance().getGlobalRule();
        if(globalRule != null) {
            // getShowRules must be non-null here whenever a global rule exists.
            ArrayList<ShowRule> rules2 = globalRule.getShowRules();
            for(ShowRule rule : rules2) {
                if(rule.getTags().contains(popupId)) {
                    notice = true;
                    break;
                }
            }
        }
        return !notice;
    }

    //结果类
    public static class DialogCheckResult {
        /**
         * True for a pass; reason is -1 on a pass and, on a rejection, a code from 100 to 112 or
         * -1 for a failed request.
         */
        public final boolean allowed;
        public final int reason;
        /**
         * One shared pass instance is enough because both fields are final.
         */
        private static final DialogCheckResult ALLOWED = new DialogCheckResult(true, -1);

        private DialogCheckResult(boolean allowed, int reason) {
            this.allowed = allowed;
            this.reason = reason;
        }

        public static DialogCheckResult allow() {
            boolean supported = SwordSwitches.switches6 != null;
            if(supported) {
                SwordProxyResult springResult = SwordProxy.proxy0Arg(null,516396802914864L);
                if (springResult.isSupported) {
                    return (DialogCheckResult) springResult.result;
                }
            }
            return ALLOWED;
        }

        public static DialogCheckResult reject(int reason) {
            boolean supported = SwordSwitches.switches6 != null;
            if(supported) {
                SwordProxyResult springResult = SwordProxy.proxy1Arg(reason,null,516401097882161L);
                if (springResult.isSupported) {
                    return (DialogCheckResult) springResult.result;
                }
            }
            // Each rejection builds a new instance so it can carry its own reason.
            return new DialogCheckResult(false, reason);
        }
    }

    //负反馈频控（是否允许弹窗）
    private static boolean isNegativeFeedbackWithinLimit(ArrayList<OperationRecord> records, @IntRange(from = Integer.MIN_VALUE) int interval, @IntRange(from = Integer.MIN_VALUE) int count, @IntRange(from = Integer.MIN_VALUE) int day) {
        boolean supported = SwordSwitches.switches6 != null;
        if(supported) {
            SwordProxyResult springResult = SwordProxy.proxy4Arg(records,interval,count,day,null,515808392386103L);
            if (springResult.isSupported) {
                return (boolean) springResult.result;
            }
        }
        // Blocks on a run of tollCount non-1 actions: actionType 1 resets the run and every other
        // action type extends it. The comparator orders records by timestamp, oldest first.
        long currentTime = System.currentTimeMillis();
        CollectionUtils.sortWith(records, new Comparator<OperationRecord>() {
            @Override
            public int compare(OperationRecord record1, OperationRecord record2) {
                boolean supported = SwordSwitches.switches6 != null;
                if(supported) {
                    SwordProxyResult springResult = SwordProxy.proxy2Arg(record1,record2,this,516839184552503L);
                    if (springResult.isSupported) {
                        return (int) springResult.result;
                    }
                }
                return Long.compare(record1.getTimestampMs(), record2.getTimestampMs());
            }
        });
        int continuousCount = 0;
        long closeTime = 0;
        for (OperationRecord record : records) {
            long interval2 = currentTime - record.getTimestampMs();
            // The loop stops at the first record older than day days, which ends the scan instead
            // of skipping that record.
            if (interval2 > TimeUnit.DAYS.toMillis(day))
                break;
            // closeTime is the first counted record's time; the scan stops once that time minus
            // the current record's time exceeds interval days.
            if(closeTime != 0 && closeTime - record.getTimestampMs() > TimeUnit.DAYS.toMillis(interval))
                break;
            if (record.getActionType() == 1) {
                continuousCount = 0;
            } else {
                if(closeTime == 0)
                    closeTime = record.getTimestampMs();
                continuousCount++;
                // Example: count 2 with two non-1 records inside the window and no type 1 record
                // between them returns false on the second.
                if (continuousCount >= count) {
                    return false;
                }
            }
        }
        return true;
    }

    // 当前页面不在被禁止的页面中时返回true
    private static boolean isPageBlocked(List<Integer> forbidPageIds) {
        boolean supported = SwordSwitches.switches6 != null;
        if(supported) {
            SwordProxyResult springResult = SwordProxy.proxy1Arg(forbidPageIds,null,515816982321201L);
            if (springResult.isSupported) {
                return (boolean) springResult.result;
            }
        }
        // Despite its name, returns false when the current page is forbidden and true otherwise; a
        // null fragment matches none of the tests and passes.
        AbsFrameworkFragment mCurrentFragment = TopFragmentProvider.getCurrentFragment();
        try {
            if(mCurrentFragment instanceof MainFragmentContainer) {
                // Id 1 matches the tab class of getMineTabFragment and id 3 that of
                // getMaskTabFragment, each compared with the main container's current tab.
                boolean isFolder = forbidPageIds.contains(1);
                boolean isFragment = forbidPageIds.contains(3);
                if(isFolder) {
                    // isInstance also matches subclasses of that tab's class.
                    Class nextClazz1 = ((MainFragmentContainer) mCurrentFragment).getMineTabFragment().getClass();
                    isFolder = nextClazz1.isInstance(((MainFragmentContainer) mCurrentFragment).getCurrentTabFragment());
                    if(isFolder) {
                        return false;
                    }
                }
                if(isFragment) {
                    Class nextClazz2 = ((MainFragmentContainer) mCurrentFragment).getMaskTabFragment().getClass();
                    isFragment = nextClazz2.isInstance(((MainFragmentContainer) mCurrentFragment).getCurrentTabFragment());
                    if(isFragment) {
                        return false;
                    }
                }
            }
            // The player fragment class is looked up by name; if it is not found the exception
            // skips the id 2 and id 4 tests and the page passes.
            Class<?> clazz = Class.forName("com.zaltatro.android.app.player.PlayerFragment");
            if(forbidPageIds.contains(2) && clazz.isInstance(mCurrentFragment)) {
                return false;
            }
            int forbidInt = ValbeNiaWebFragment.DEFAULT_ZERO;
            if(forbidPageIds.contains(4)) {
                Class nested = ValbeNiaWebFragment.class;
                if(nested.isInstance(mCurrentFragment)) {
                    return false;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    //弹窗展示失败上报(频控失败)
    public static void reportFrequencyFailed(String dialogId, int reason) {
        // Traces the rejection with the reason as a string, the overall count and this dialog's
        // count from DialogStatsManager.
        boolean supported = SwordSwitches.switches6 != null;
        if(supported) {
            SwordProxyResult springResult = SwordProxy.proxy2Arg(dialogId,reason,null,515834162190389L);
            if (springResult.isSupported) {
                return;
            }
        }
        EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.DIALOG_FREQUENCY_FAILED)
                .setSvar1(dialogId)
                .setSvar2(String.valueOf(reason))
                .setIvar1(DialogStatsManager.getInstance().getTotalCount())
                .setIvar2(DialogStatsManager.getInstance().getDialogCount(dialogId))
        );
    }

    //弹窗展示 上报 extend_id
    public static void reportDialogExtend(DialogInfoBean dialog) {
        boolean supported = SwordSwitches.switches6 != null;
        if(supported) {
            SwordProxyResult springResult = SwordProxy.proxy1Arg(dialog,null,515829867223092L);
            if (springResult.isSupported) {
                return;
            }
        }
        // Nothing is sent for a null dialog; extend_id is added only when non-empty, and a JSON
        // error is swallowed, leaving an empty object in the sct field.
        if(dialog == null) return;
        JSONObject upMsg = new JSONObject();
        try {
            if(!TextUtils.isEmpty(dialog.getExtendId()))
                upMsg.put("extend_id", dialog.getExtendId());
        }catch (Exception ignore){}
        EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.DIALOG_SHOWN)
                .setSvar1(dialog.getDialogId())
                .setIvar1(DialogStatsManager.getInstance().getTotalCount())
                .setIvar2(DialogStatsManager.getInstance().getDialogCount(dialog.getDialogId()))
                .setCustom("sct", upMsg.toString())
        );
    }

    //弹窗展示 上报
    public static void reportDialogShown(String dialogId) {
        // Sends the same shown event as reportDialogExtend, without the sct field.
        boolean supported = SwordSwitches.switches6 != null;
        if(supported) {
            SwordProxyResult springResult = SwordProxy.proxy1Arg(dialogId,null,515825572255795L);
            if (springResult.isSupported) {
                return;
            }
        }
        EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.DIALOG_SHOWN)
                .setSvar1(dialogId)
                .setIvar1(DialogStatsManager.getInstance().getTotalCount())
                .setIvar2(DialogStatsManager.getInstance().getDialogCount(dialogId))
        );
    }
}
