/*
 * Serves two web bridge calls that work with the device calendar. insertCalendar (1085) parses a
 * CalendarInfoEntity with Gson. It then either opens the system insert screen, or, for type 2,
 * checks calendar permission, writes the event through the ContentResolver, adds an optional
 * reminder and reports back to the page. operateCalendar (1407) queries or deletes the events
 * matching the request's non-empty fields, after its own permission check. Results reach the page
 * by running the entity's callback JavaScript function with a JSON object: status 1 means success,
 * 0 failure, and 2 (from operateCalendar) missing permission. Both entry points return an empty
 * string straight away, because replies are delivered through that callback.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.kugou;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.miniapp.engine.entity.INoProguard;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.StringRes2;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action0;

/**
 * @des 日历桥
 */
@WebBridgeSupport
public class CalendarBridgeHandler extends JsBridgeHandler {
    /**
     * Action codes read from operateCalendar's action field. Because they are above 0, they are
     * also echoed in the reply's action key.
     */
    private static int ACTION_QUERY = 1;
    private static int ACTION_DEL = 2;

    /**
     * Gson target for the page's event JSON; the field names are the JSON keys. beginTime and
     * endTime go straight into the DTSTART and DTEND columns.
     */
    static class CalendarInfoEntity implements INoProguard {
        long beginTime;
        long endTime;
        boolean allDay;
        String title;
        String description;
        String rrule;
        String location;
        /**
         * Type 2 makes insertCalendar write the event itself; any other value opens the system
         * insert screen.
         */
        int type;
        /**
         * Name of the JavaScript function that receives replies. operateCalendar overwrites it
         * with a fixed name, and an empty value means no reply is sent at all.
         */
        String callback;

        /**
         * 提前提醒时间 单位分钟
         */
        int preNotifyTime = Integer.MIN_VALUE;

        /**
         * Appends key=value and joins it to earlier terms with AND. Empty values are skipped, so
         * fields the page left out do not narrow the match. simple skips quoting and is passed
         * only for the numeric times. For example, title "a" then beginTime 5 gives title='a' AND
         * dtstart=5.
         */
        private void appendSelection(StringBuilder builder, String key, String value, boolean simple) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy4Arg(builder, key, value, Boolean.valueOf(simple), this, 72679437665801L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            if (!TextUtils.isEmpty(value)) {
                if (builder.length() > 0) {
                    builder.append(" AND ");
                }
                if (simple) {
                    builder.append(key).append("=").append(value);
                } else {
                    // 转义后带引号，防止拼接注入
                    builder.append(key).append("=").append(DatabaseUtils.sqlEscapeString(value));
                }
            }
        }

        /**
         * Joins a term for each field the page supplied, in a fixed order: text fields first, then
         * times. Fields left at their defaults add nothing to the clause.
         */
        public String buildSelection() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 72675142698504L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            StringBuilder builder = new StringBuilder();
            appendSelection(builder, CalendarContract.Events.TITLE, title, false);
            appendSelection(builder, CalendarContract.Events.DESCRIPTION, description, false);
            appendSelection(builder, CalendarContract.Events.RRULE, rrule, false);
            appendSelection(builder, CalendarContract.Events.EVENT_LOCATION, location, false);
            // Times count only when positive; 0 or below is treated as unset.
            appendSelection(builder, CalendarContract.Events.DTSTART, beginTime > 0 ? String.valueOf(beginTime) : "", true);
            appendSelection(builder, CalendarContract.Events.DTEND, endTime > 0 ? String.valueOf(endTime) : "", true);
            return builder.toString();
        }
    }

    public CalendarBridgeHandler(int cmdCode, String funcName, IKugouBaseWebCallback webCallback, DelegateFragment fragment, WebBridgeManager.HandlerConfig config) {
        super(cmdCode, funcName, webCallback, fragment, config);
    }

    @WebCallCmd(cmdCode = 1085)
    public String insertCalendar(String str) {
        // When the proxy switches are loaded and the proxy reports the call as supported, the
        // proxy result replaces the body below.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72091027137544L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            // Gson returns null for empty input and throws on malformed JSON. Both cases end with
            // an empty string and no callback.
            CalendarInfoEntity entity = new Gson().fromJson(str, CalendarInfoEntity.class);
            if (entity == null) {
                return "";
            }
            //添加日历，需要请求日历权限
            if (entity.type == 2) {
                addCalendarPermission(entity);
            } else {
                insertCalendar(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens the system event editor pre-filled from the entity, so the user saves the event. This
     * path asks for no permission and sends no callback.
     */
    public void insertCalendar(final CalendarInfoEntity entity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(entity, this, 72099617072138L).isSupported) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI).
                putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, entity.beginTime).
                putExtra(CalendarContract.EXTRA_EVENT_END_TIME, entity.endTime).
                putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, entity.allDay).
                putExtra(CalendarContract.Events.TITLE, entity.title).
                putExtra(CalendarContract.Events.RRULE, entity.rrule).
                putExtra(CalendarContract.Events.DESCRIPTION, entity.description).
                putExtra(CalendarContract.Events.EVENT_LOCATION, entity.location);
        mContext.startActivity(intent);
    }

    /**
     * Expects {action, permissionsTip, data:{...}}. A missing data object throws here and is only
     * printed, so the page gets no reply.
     */
    @WebCallCmd(cmdCode = 1407)
    public String operateCalendar(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 72095322104841L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject json = new JSONObject(str);
            JSONObject data = json.getJSONObject("data");
            final CalendarInfoEntity info = (new Gson()).fromJson(data.toString(), CalendarInfoEntity.class);
            // Replies always go to this fixed function name, whatever callback the data carried.
            info.callback = "KgWebMobileCall.operateCalendarStatus";
            // optInt gives 0 for a missing action. That matches neither action, so the granted
            // path then does nothing.
            final int action = json.optInt("action");
            // permissionsTip 1 triggers a runtime request with a rationale dialog. Any other value
            // only checks what is already granted.
            final boolean needTip = json.optInt("permissionsTip") == 1;
            checkCalendarPermission(new Action0() {
                @Override
                public void call() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 72048077463566L).isSupported) {
                        return;
                    }
                    if (action == ACTION_QUERY) {
                        checkCalendarStatus(info);
                    } else if (action == ACTION_DEL) {
                        // Delete reports status 1 if at least one row was removed, otherwise 0.
                        callback(info, removeCalendar(info) ? 1 : 0, action);
                    }
                }
            }, new Action0() {
                @Override
                public void call() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 72086732169743L).isSupported) {
                        return;
                    }
                    // Status 2 tells the page the calendar permission is missing or was refused.
                    callback(info, 2, action);
                }
            }, needTip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Inserts the event directly and returns its new row id, or -1 if the insert throws. The row
     * gets CALENDAR_ID 1 and the device's default time zone.
     */
    private long addCalendar(CalendarInfoEntity entity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entity, this, 72103912039435L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Events.DTSTART, entity.beginTime);
        value.put(CalendarContract.Events.DTEND, entity.endTime);
        value.put(CalendarContract.Events.ALL_DAY, entity.allDay);
        value.put(CalendarContract.Events.TITLE, entity.title);
        value.put(CalendarContract.Events.DESCRIPTION, entity.description);
        value.put(CalendarContract.Events.CALENDAR_ID, 1);
        value.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // rrule and location are written only when present, so empty values do not set those
        // columns.
        if (!StringUtils2.isEmpty(entity.rrule)) {
            value.put(CalendarContract.Events.RRULE, entity.rrule);
        }
        if (!StringUtils2.isEmpty(entity.location)) {
            value.put(CalendarContract.Events.EVENT_LOCATION, entity.location);
        }
        long id = -1;
        try {
            Uri uri = mContext.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, value);
            // A failed insert can return a null uri. parseId then throws, which is caught and
            // leaves the id at -1.
            id = ContentUris.parseId(uri);

        } catch (Exception e) {
            DebugLog.logException("yijunwu_user_task", e);
        }
        return id;
    }


    /**
     * If both calendar permissions are already granted, the event is written at once. Otherwise a
     * runtime request with a rationale runs. On denial only a toast is shown, so the page gets no
     * callback.
     */
    private void addCalendarPermission(final CalendarInfoEntity entity) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(entity, this, 72138271778315L).isSupported) {
                return;
            }
        }
        if (KGPermission.hasPermissions(mContext, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
            addCalendarAndBack(entity);
        } else {
            checkCalendarPermission(new Action0() {
                @Override
                public void call() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 72073847267852L).isSupported) {
                        return;
                    }
                    addCalendarAndBack(entity);
                }
            }, new Action0() {
                @Override
                public void call() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 72069552300555L).isSupported) {
                        return;
                    }
                    ToastUtil.showToast(mContext, "请打开日历权限");
                }
            }, true);
        }
    }

    /**
     * Success needs a valid id and a read-back that confirms the row exists; only then is the
     * reminder added and status 1 sent. Action 0 keeps the action key out of the reply.
     */
    private void addCalendarAndBack(CalendarInfoEntity entity) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(entity, this, 72121091908623L).isSupported) {
                return;
            }
        }
        long calendarId = addCalendar(entity);
        if (DebugLog.isDebug) {
            DebugLog.e("yijunwu_user_task", "id: " + calendarId);
        }
        if (calendarId != -1 && checkCalendar(calendarId)) {
            addReminders(entity, calendarId);
            callback(entity, 1, 0);
        } else {
            callback(entity, 0, 0);
        }
    }

    /**
     * Looks up the row by _ID and returns true only when a row with that id comes back. Errors
     * count as not found, and the finally block closes the cursor.
     */
    private boolean checkCalendar(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long id) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Long.valueOf(id), this, 72108207006732L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        Cursor cursor = null;
        try {
            String[] EVENT_PROJECTION = new String[]{
                    CalendarContract.Events._ID,
            };
            cursor = mContext.getContentResolver().query(CalendarContract.Events.CONTENT_URI, EVENT_PROJECTION, CalendarContract.Events._ID + " = ?", new String[]{String.valueOf(id)}, null);
            while (cursor.moveToNext()) {
                if (cursor.getLong(cursor.getColumnIndex(CalendarContract.Events._ID)) == id) {
                    return true;
                }
            }
        } catch (Exception e) {
            DebugLog.logException("yijunwu_user_task", e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        return false;
    }

    /**
     * Deletes every event matching the selection built from the entity. For example, a title of x
     * alone removes all events titled x. Errors are logged and return false.
     */
    private boolean removeCalendar(CalendarInfoEntity entity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entity, this, 72116796941326L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        String select = entity.buildSelection();

        try {
            int count = mContext.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, select, null);
            return count > 0;
        } catch (Exception e) {
            DebugLog.logException("yijunwu_user_task", e);
        }
        return false;
    }

    /**
     * preNotifyTime defaults to Integer.MIN_VALUE, so a reminder is added only when the page sent
     * 0 or more minutes. For example, 15 adds an alert 15 minutes before the event starts. Insert
     * errors are only logged.
     */
    private void addReminders(CalendarInfoEntity entity, @IntRange(from = 0L) long eventId) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy2Arg(entity, Long.valueOf(eventId), this, 72125386876424L).isSupported) {
                return;
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.e("yijunwu_user_task", "remindersMinutes: " + entity.preNotifyTime);
        }
        if (entity.preNotifyTime >= 0) {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, eventId);
            values.put(CalendarContract.Reminders.MINUTES, entity.preNotifyTime);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            try {
                Uri uri = mContext.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
                if (DebugLog.isDebug) {
                    DebugLog.e("yijunwu_user_task", "设置提醒: " + ContentUris.parseId(uri));
                }
            } catch (Exception e) {
                DebugLog.logException("yijunwu_user_task", e);
            }
        }
    }

    /**
     * Queries the matching events and sends them as a JSON array with status 1. No match, or a
     * query error, sends status 0 with no data.
     */
    private void checkCalendarStatus(CalendarInfoEntity entity) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy1Arg(entity, this, 72112501974029L).isSupported) {
                return;
            }
        }
        String[] EVENT_PROJECTION = new String[]{
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND,
                CalendarContract.Events.ALL_DAY,
                CalendarContract.Events.RRULE,
                CalendarContract.Events.EVENT_LOCATION,
        };

        String select = entity.buildSelection();
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(CalendarContract.Events.CONTENT_URI, EVENT_PROJECTION, select, null, null);
            JSONArray jsonArray = new JSONArray();
            while (cursor.moveToNext()) {
                // A row that fails to convert is skipped rather than dropping the whole result.
                try {
                    JSONObject item = new JSONObject();
                    // Keys reuse the column names, except that start, end and location become
                    // beginTime, endTime and location, matching the entity's fields. allDay is
                    // turned from 0/1 into a boolean.
                    item.put(EVENT_PROJECTION[0], cursor.getString(cursor.getColumnIndex(EVENT_PROJECTION[0])));
                    item.put(EVENT_PROJECTION[1], cursor.getString(cursor.getColumnIndex(EVENT_PROJECTION[1])));
                    item.put("beginTime", cursor.getLong(cursor.getColumnIndex(EVENT_PROJECTION[2])));
                    item.put("endTime", cursor.getLong(cursor.getColumnIndex(EVENT_PROJECTION[3])));
                    item.put(EVENT_PROJECTION[4], cursor.getInt(cursor.getColumnIndex(EVENT_PROJECTION[4])) == 1);
                    item.put(EVENT_PROJECTION[5], cursor.getString(cursor.getColumnIndex(EVENT_PROJECTION[5])));
                    item.put("location", cursor.getString(cursor.getColumnIndex(EVENT_PROJECTION[6])));
                    jsonArray.put(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning here, inside the try, keeps the status 0 reply below from also being sent;
            // the finally block still closes the cursor.
            if (jsonArray.length() > 0) {
                callback(entity, 1, ACTION_QUERY, jsonArray);
                return;
            }
        } catch (Exception e) {
            DebugLog.logException("yijunwu_user_task", e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        callback(entity, 0, ACTION_QUERY);
    }

    /**
     * Without showTip it only checks the current grant and runs one action synchronously. With
     * showTip it starts a runtime request for read and write, with a rationale dialog built on the
     * host fragment's activity. It then runs the action that matches the result. Null actions are
     * skipped on every path.
     */
    private void checkCalendarPermission(final Action0 grantedAction, final Action0 deniedAction, boolean showTip) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy3Arg(grantedAction, deniedAction, Boolean.valueOf(showTip), this, 72142566745612L).isSupported) {
                return;
            }
        }
        if (!showTip) {
            if (KGPermission.hasPermissions(mContext, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
                if (grantedAction != null) {
                    grantedAction.call();
                }
            } else {
                if (deniedAction != null) {
                    deniedAction.call();
                }
            }
            return;
        }

        KGPermission.with(mContext).runtime()
                .permission(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .rationale(new KGCommonRational.Builder(mDelegateFragment.getActivity())
                        .setTitleResId(StringRes2.calendarPermissionTitle)
                        .setContentResId(StringRes2.calendarPermissionContent)
                        .setLocationResId(StringRes2.calendarPermissionLocation)
                        .build())
                .onGranted(new com.zaltatro.common.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(permissions, this, 72529113807886L).isSupported) {
                            return;
                        }
                        if (grantedAction != null) {
                            grantedAction.call();
                        }
                    }
                }).onDenied(new com.zaltatro.common.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(permissions, this, 72082437202446L).isSupported) {
                    return;
                }
                if (deniedAction != null) {
                    deniedAction.call();
                }
            }
        }).start();
    }

    /**
     * Shorthand for a reply that carries no data array.
     */
    private void callback(final CalendarInfoEntity entity, @IntRange(from = 0L) int status, @IntRange(from = 0L) int action) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy3Arg(entity, Integer.valueOf(status), Integer.valueOf(action), this, 72129681843721L).isSupported) {
                return;
            }
        }
        callback(entity, status, action, null);
    }

    /**
     * Runs javascript:fn({...}) in the web view. The object holds status, plus action when above 0
     * and data when an array is given, for example
     * javascript:f({"status":1,"action":1,"data":[...]}). Nothing is sent when the callback name
     * is empty.
     */
    private void callback(final CalendarInfoEntity entity, @IntRange(from = 0L) int status, @IntRange(from = 0L) int action, JSONArray array) {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy4Arg(entity, Integer.valueOf(status), Integer.valueOf(action), array, this, 72133976811018L).isSupported) {
                return;
            }
        }
        if (!StringUtils2.isEmpty(entity.callback)) {
            JSONObject object = new JSONObject();
            try {
                object.put("status", status);
                if (action > 0) {
                    object.put("action", action);
                }
                if (array != null) {
                    object.put("data", array);
                }
            } catch (Exception e) {
            }
            mWebCallback.loadUrl("javascript:" + entity.callback + "(" + object.toString() + ")");
        }
    }
}
