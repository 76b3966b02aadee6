/*
 * Stores collected data records and pair records through ContentResolver calls on two content
 * providers, the info provider and the track provider, and reads stored records back into
 * UploadData batches for upload. One lazily created instance is shared, and its dataVersion field
 * is written by queryUploadPairs from the smallest stored app_version and read by
 * getCurDataVersion. The read paths walk a cursor, sort each row's blob by its type string into
 * UploadData, and collect rows with null, empty or oversized data as bad ids, which
 * reportUploadError then deletes through deleteByIds. Every method except quoteLiteral first
 * offers the call to SwordProxy when SwordSwitches.switches5 is non-null, and returns the proxied
 * result when it reports isSupported.
 */
package com.zaltatro.common.datacollect.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.context2.AppState;
import com.zaltatro.common.datacollect.pair.vo.UploadPairBean;
import com.zaltatro.common.datacollect.util.CrashReporter;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.error2.ProcessingException;
import app.eventstats.EventCountForceModel;
import model.DataCollectInfo;
import pagerecord.PageInfo2;
import model.UploadData;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores collected data records and reads them back for upload through the data collect content providers.
 */

public class DataCollectDao {

    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private volatile static DataCollectDao instance;
    /**
     * 0 means no version has been picked yet; queryUploadPairs overwrites it with
     * getLeastAppVersion, and getCurDataVersion may fill it from the previously stored version.
     */
    int dataVersion = 0;

    ArrayList<String> pairBeanNames = new ArrayList<>();


    /**
     * Returns the proxied object when SwordProxy supports the call; otherwise it creates the
     * shared instance once, on first use.
     */
    public static DataCollectDao getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 430931248953901L);
            if (result.isSupported) {
                return (DataCollectDao) result.result;
            }
        }
        if (instance == null) {
            synchronized (DataCollectDao.class) {
                // Second null check inside the lock so that two threads that both saw null do not
                // each create an instance.
                if (instance == null) {
                    instance = new DataCollectDao();
                }
            }
        }

        return instance;
    }

    /**
     * Returns a cursor only when it is non-null and has at least one row; an empty or failed query
     * yields null, so callers can use null to mean "no rows". A returned cursor is owned by the
     * caller, who must close it.
     */
    private Cursor queryCursor(String selction) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(selction, this, 430948428823593L);
            if (result.isSupported) {
                return (Cursor) result.result;
            }
        }
        Cursor cur = null;
        try {
            // The selection string is passed as is, with a null projection, no selection args and
            // an empty sort order.
            cur = AppState.getContext().getContentResolver().query(DataCollectInfoUris.AUTHORITY_CONTENT_URI, null, selction, null, "");
            if (cur != null && cur.getCount() > 0) {
                return cur;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the query returned no rows or threw; the empty cursor is closed here
        // because the caller only receives null.
        if (cur != null) {
            try {
                cur.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;

    }

    /**
     * Same as insertRecord with no page path, so the page_path column is not set.
     */
    public void saveRecord(String type, byte[] data, long time, String pairName) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(type, data, time, pairName, this, 431008558366255L).isSupported) {
            return;
        }
        insertRecord(type, data, time, pairName, null);
    }

    public void insertRecord(String type, byte[] data, long time, String pairName,String pagePath) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy5Arg(type, data, time, pairName, pagePath, this, 431012853334056L).isSupported) {
            return;
        }

        // Every record is stamped with the current app version code; getLeastAppVersion and the
        // version filters of the query methods later select rows by this column.
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", type);
        contentValues.put("data", data);
        contentValues.put("time", time);
        contentValues.put("app_version", SystemUtils.getVersionCode(AppState.getContext()));
        // page_path and pair_bean are put only when non-null, so those columns are simply absent
        // from the insert otherwise.
        if (pagePath != null) {
            contentValues.put("page_path", pagePath);
        }

        if (pairName != null) {
            contentValues.put("pair_bean", pairName);
        }

        try {
            // An insert failure is reported and swallowed; the caller gets no signal that the
            // record was not stored.
            AppState.getContext().getContentResolver().insert(DataCollectInfoUris.PROVIDER_CONTENT_URI, contentValues);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Writes to the track provider, not the info provider used by the other writes; existsPairBean
     * reads back from that same track provider.
     */
    public void bulkInsertRecords(ContentValues[] contentValues) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(contentValues, this, 431021443268650L).isSupported) {
            return;
        }
        try {
            AppState.getContext().getContentResolver().bulkInsert(DataCollectTrackUris.PROVIDER_CONTENT_URI, contentValues);
            // The counter is increased by the array length after a successful call, not by the
            // number bulkInsert returns; a throwing bulkInsert skips it.
            EventCountForceModel.getInstance().addInsertedDbCount(contentValues.length);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Builds one row per bean from the same five event_info fields that existsPairBean matches on,
     * then writes them all in one bulkInsertRecords call. An empty list still calls
     * bulkInsertRecords with an empty array.
     */
    public void insertPairBeans(List<UploadPairBean> paramBeanList) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(paramBeanList, this, 430991378497067L).isSupported) {
            return;
        }
        ContentValues contentValue;
        ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
        for (UploadPairBean bean : paramBeanList) {
            contentValue = new ContentValues();
            contentValue.put("path", bean.getPayload().getEvent_info().getPath());
            contentValue.put("page_id", bean.getPayload().getEvent_info().getPageId());
            contentValue.put("parent_path", bean.getPayload().getEvent_info().getParent_path());
            contentValue.put("origin_path", bean.getPayload().getEvent_info().getOrigin_path());
            contentValue.put("origin_parent_path", bean.getPayload().getEvent_info().getOrigin_parent_path());
            valuesArrayList.add(contentValue);
        }
        DebugLog.logDebugPair("siganid", "插入到数据库");
        bulkInsertRecords(valuesArrayList.toArray(new ContentValues[valuesArrayList.size()]));
    }

    /**
     * Callers must pass a non-empty list: for an empty one idStr stays empty and substring(0, -1)
     * throws before any delete. The ids are joined with commas, for example [3, 7] gives "3,7"
     * once the trailing comma is cut.
     */
    public boolean deleteByIds(List<Long> idList) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(idList, this, 431030033203244L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String idStr = "";
        for (Long id : idList) {
            idStr += id + ",";
        }
        idStr = idStr.substring(0, idStr.length() - 1);
        Log.d("siganid idstr", idStr);

        String whereClause = "" + idStr + ")";
        int number = 0;
        try{
            // A failing delete is reported and leaves number at 0.
            number = AppState.getContext().getContentResolver().delete(DataCollectInfoUris.PROVIDER_CONTENT_URI, whereClause, null);
        }catch (Exception e){
            DebugLog.reportException(e);
        }
        // false only when ids were given and no row was deleted, which also covers a delete that
        // threw; for example 4 ids and 0 deleted rows gives false, and 4 ids with 2 deleted gives
        // true.
        boolean result = !(!idList.isEmpty() && number == 0);
        DebugLog.logInfoWithStack(DataCollectDao.class.getSimpleName(), number + " ids.size:" + idList.size());
        return result;
    }

    /**
     * Deletes every row whose time equals any listed value, so several rows sharing one timestamp
     * are all removed. The list must be non-empty for the same substring reason as deleteByIds.
     */
    public void deleteByTimes(List<Long> timeList){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(timeList, this, 431034328170541L).isSupported) {
            return;
        }
        String timeStr = "";
        String whereClause = null;
        for(Long time : timeList){
            timeStr += time + ",";
        }
        timeStr = timeStr.substring(0,timeStr.length() - 1);
        Log.d("siganid timeStr",timeStr);

        // Example: times [100, 200] give the where clause "time in (100,200)".
        whereClause = "time in (" + timeStr + ")";
        int number = 0;
        try{
            number = AppState.getContext().getContentResolver().delete(DataCollectInfoUris.PROVIDER_CONTENT_URI, whereClause, null);
        }catch (Exception e){
            DebugLog.reportException(e);
        }

        DebugLog.logInfoWithStack(DataCollectDao.class.getSimpleName(), number + "" );
    }


    /**
     * Writes back only the entries whose needsUpdate() is true; any other entry is skipped.
     */
    public void updatePageInfos(ArrayList<PageInfo2> pageInfos) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pageInfos, this, 430982788562473L).isSupported) {
            return;
        }
        for (PageInfo2 pageInfo : pageInfos) {
            if(pageInfo.needsUpdate()){
                updatePageRecord(pageInfo);
                DebugLog.logDebugPair("siganid","");
            }
        }

    }

    /**
     * Replaces the data blob of the row picked by the page's time and page path. Provider
     * exceptions are not caught here, so they reach the caller of updatePageInfos.
     */
    void updatePageRecord(PageInfo2 pageInfo){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pageInfo, this, 430995673464364L).isSupported) {
            return;
        }
        ContentValues contentValue = new ContentValues();
        contentValue.put("data", pageInfo.getData());
        // The page path goes through String.valueOf and sqlEscapeString, so a null path becomes
        // the quoted text 'null' rather than a SQL NULL, and quotes in the path are escaped.
        String whereClause = "" + pageInfo.getTime()+
                " AND page_path = " + DatabaseUtils.sqlEscapeString(String.valueOf(pageInfo.getPagePath()));
        AppState.getContext().getContentResolver().update(DataCollectInfoUris.PROVIDER_CONTENT_URI, contentValue, whereClause , null);
    }

    /**
     * Reads up to 1000 records of the oldest stored app version, or all records in an id range
     * when endRowId > 0, and sorts them into an UploadData. Unlike queryUploadData, it records
     * each row's time and sets the dataVersion field as a side effect. Returns null only when an
     * exception escapes the per-row handling.
     */
    public UploadData queryUploadPairs(long startRowId, long endRowId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(startRowId, endRowId, this, 430944133856296L);
            if (result.isSupported) {
                return (UploadData) result.result;
            }
        }
        // Sets the shared dataVersion field that getCurDataVersion later returns.
        dataVersion = getLeastAppVersion();
        // A least version of 0 selects rows with app_version IS NULL; otherwise rows of that
        // version. For example, a least version of 5 gives "WHERE app_version=5 OR TYPE =
        // "START_UP" LIMIT 1000". START_UP rows match in either case.
        String SELECTSTR =
                dataVersion == 0
                        ? "SELECT type,_id,time,data,pair_bean FROM data_collect_info WHERE app_version IS NULL  OR TYPE = \"START_UP\" LIMIT 1000 ;"

                        : "SELECT type,_id,time,data,pair_bean FROM data_collect_info WHERE app_version="
                        + dataVersion
                        + " OR TYPE = \"START_UP\"  LIMIT 1000 ;";
        // A positive endRowId replaces the version query. SQL binds AND tighter than OR, so start
        // 10 and end 20 select rows with _id 10 through 20 plus every START_UP row, with no LIMIT.
        if (endRowId > 0) {
            SELECTSTR =

                    "SELECT type,_id,time,data,pair_bean FROM data_collect_info WHERE _id>="
                            + startRowId
                            + " AND _id<="
                            + endRowId
                            + " OR TYPE = \"START_UP\"";
        }
        DebugLog.logDebugPair("siganid", SELECTSTR);

        Cursor cur = null;
        try {
            cur = AppState.getContext().getContentResolver().query(DataCollectInfoUris.AUTHORITY_CONTENT_URI, null, SELECTSTR, null, "");
            // A null cursor is only reported; the loop below is guarded by cur != null, so the
            // result is then an empty UploadData.
            if (cur == null) {
                CrashReporter.debug("cursor= null!!!!");
                CrashReporter.reportOnce("cursor is null", new Throwable("cursor null.."), "cursor null..");
            }
            UploadData ud = new UploadData();
            Exception ex = null;
            try {
                // Kept outside the per-row try so the catch can add it to the bad ids. It still
                // holds the previous row's value until this row's _id column is read, and 0 means
                // no id was read yet.
                long id = 0;
                while (cur != null && cur.moveToNext()) {
                    try {
                        String type = cur.getString(cur.getColumnIndexOrThrow("type"));
                        byte[] data = cur.getBlob(cur.getColumnIndexOrThrow("data"));
                        String pairBeanName = cur.getString(cur.getColumnIndexOrThrow("pair_bean"));
                        // getInt narrows the id to an int before it is widened back into the long
                        // id.
                        id = cur.getInt(cur.getColumnIndexOrThrow(""));
                        long time = cur.getLong(cur.getColumnIndexOrThrow("time"));
                        // A row without type or data cannot be uploaded, so its id goes to the bad
                        // ids for deletion; only the first such problem is kept as ex for the
                        // report.
                        if (type == null || data == null) {
                            if (ex == null) {
                                ex = new ProcessingException("null data");
                            }
                            ud.getBadIds().add(Long.valueOf(id));
                            continue;
                        }

                        // Empty blobs and blobs longer than DataCollectFixHelper.getThreshold()
                        // are treated the same way as null data.
                        if (data.length == 0 || data.length > DataCollectFixHelper.getThreshold()) {
                            if (ex == null) {
                                ex = new ProcessingException("err data data.length:" + data.length);
                            }
                            CrashReporter.debug("err data data.length:" + data.length);
                            ud.getBadIds().add(Long.valueOf(id));
                            continue;
                        }

                        // Each type check is an independent if, so a row lands in at most one
                        // bucket. A type matching none of them is added to no bucket but still
                        // reaches the id and time lists below.
                        if (type.equals("START_UP")) {
                            DebugLog.logDebugPair("siganid", "" + id);
                            ud.addStartUp(data);
                        }

                        if (type.equals("PAGE_TYPE_VALUE")) {

                            ud.addPage(data);
                        }

                        if (type.equals("SLIDE_TYPE_VALUE")) {
                            ud.addSlide(data);
                        }

                        if (type.equals("VIEW_TYPE_VALUE")) {
                            ud.addView(data);
                        }

                        if (type.equals("SCROLL_TYPE_VALUE")) {
                            ud.addScroll(data);
                        }

                        if (type.equals("PLAYER_TYPE_VALUE")) {
                            ud.addPlayer(data);
                        }

                        if (type.equals("APP_STATE_TYPE_VALUE")) {
                            ud.addAppState(data);
                        }

                        if (type.equals("FILE_OPERATE_TYPE_VALUE")) {
                            ud.addFileOperate(data);
                        }
        /*
         * 监控相关埋点
         */
                        if (type.equals("MONITOR_BLOCK")) {
                            ud.addMonitorBlock(data);
                        }
                        if (type.equals("MONITOR_LEAK")) {
                            ud.addMonitorLeak(data);
                        }
                        if (type.equals("MONITOR_METRIC")) {
                            ud.addMonitorMetric(data);
                        }
                        if (type.equals("MONITOR_PAGE_INFO")) {
                            ud.addMonitorPageInfo(data);
                        }
                        if (type.equals("MONITOR_BATTERY")) {
                            ud.addMonitorBattery(data);
                        }

                        if (type.equals("MONITOR_TRAFFIC")) {
                            ud.addMonitorTraffic(data);
                        }
                        if (type.equals(("ASSETS_CHANGE_TYPE_VALUE"))) {
                            ud.addAssetsChange(data);
                        }
        /*
         * 业务
         */
                        if (type.equals(("BUSINESS_TYPE"))) {
                            ud.addBusiness(data);
                        }
                        if (type.equals(("MOBILE_ACTION_TYPE"))) {
                            ud.addMobileAction(data);
                        }
                        else if (type.equals(("MOBILE_PANDORA_TYPE"))) {
                            ud.addMobilePandora(data);
                        }
                        if (type.equals(("NEWSONG_DATA_TYPE_VALUE"))) {
                            ud.addNewSong(data);
                        }
                        if (type.equals(("HEARTBEATVO_DATA_TYPE_VALUE"))) {
                            ud.addHeartbeat(data);
                        }
                        // The pair name is kept both in a list and keyed by Arrays.hashCode(data),
                        // a hash of the blob's contents, so rows with identical bytes share one
                        // key.
                        if (pairBeanName != null) {
                            ud.getPairBeanNames().add(pairBeanName);
                            ud.putPairBeanName(Arrays.hashCode(data), pairBeanName);
                        }
        /*
         * 记录适应的行id,数据时间time
         */
                        ud.getIds().add(Long.valueOf(id));
                        // Rows that passed the checks get their id recorded just above and their
                        // time here; the id is also keyed by the content hash of the blob, like
                        // the pair name.
                        ud.getTimes().add(Long.valueOf(time));
                        ud.putId(Arrays.hashCode(data), id);
                    } catch (Exception e) {
                        // Only the latest exception is kept. The id is added to the bad ids only
                        // when one has been read, which avoids sending 0 to deleteByIds.
                        ex = e;
                        DebugLog.reportException(e);
                        if (id != 0) {
                            //有异常,记录下来待删除脏数据 0 未记录id
                            ud.getBadIds().add(id);
                        }
                    }
                }
            } finally {
                // The cursor is closed whether the loop ends normally or throws.
                if (cur != null) cur.close();
            }
            ud.finish();
            // Bad rows are deleted from the store before the batch is returned, so the next read
            // does not return them again.
            reportUploadError(ud.getBadIds(), ex);
            return ud;
        } catch (Exception e1) {
            CrashReporter.error("bi_read_exception", e1, "" + SystemUtils.getAppUuid());//数据收集,查询上传的数据异常
            CrashReporter.debug("" + endRowId + "," + Log.getStackTraceString(e1));
            DebugLog.reportException(e1);
        }
        // Callers must tell null, meaning the read itself failed, from an empty UploadData,
        // meaning no usable rows.
        return null;
    }


    /**
     * Like queryUploadPairs, but it goes through queryCursor, keeps rows from today onward by the
     * time filter when no id range is given, records no times and leaves dataVersion unchanged.
     * When the version query finds nothing, it retries with the current version.
     */
    public UploadData queryUploadData(long startRowId, long endRowId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(startRowId, endRowId, this, 430952723790890L);
            if (result.isSupported) {
                return (UploadData) result.result;
            }
        }
        String SELECTSTR = null;

        Cursor cur = null;
        try {

            // Range mode: selects the ids from startRowId to endRowId, plus START_UP rows.
            if (endRowId > 0) {
                SELECTSTR =
                        "" + startRowId + " AND _id"
                                + "<=" + endRowId + " OR TYPE = \"START_UP\"";
                CrashReporter.log("" + SELECTSTR);
                cur = queryCursor(SELECTSTR);
            } else {
                // Built from DataCollectFixHelper's timestamp for the start of today; it is
                // appended to each of the version queries below.
                String time_filter = "" + DataCollectFixHelper.getInstance().getTodayZeroTimeStamp();
                int leastAppVersion = getLeastAppVersion();
                if (leastAppVersion == 0) {
                    SELECTSTR = "" + time_filter
                            + " LIMIT 1000 ;";

                    CrashReporter.log("" + SELECTSTR);
                    cur = queryCursor(SELECTSTR);
                } else {
                    SELECTSTR = ""
                            + leastAppVersion
                            + " OR TYPE = \"START_UP\" )"
                            + time_filter
                            + "  LIMIT 1000 ;";
                    cur = queryCursor(SELECTSTR);
                    CrashReporter.log("" + SELECTSTR);
                }
                // queryCursor returns null for zero rows, so this retry runs only when the
                // oldest-version query found nothing and that version is not the current one. For
                // example, with a least version of 5 and a current version of 7, rows with
                // app_version=7 or type START_UP are tried, again limited to 1000.
                if (cur == null && leastAppVersion != SystemUtils.getVersionCode(AppState.getContext())) {
                    cur = queryCursor(

                            "SELECT type,_id,time,data,pair_bean FROM data_collect_info WHERE (app_version="
                                    + SystemUtils.getVersionCode(AppState.getContext())
                                    + " OR TYPE = \"START_UP\" ) "
                                    + time_filter
                                    + "  LIMIT 1000 ;");
                }
            }

            // A null cursor here can simply mean no matching rows, since queryCursor hides empty
            // cursors.
            if (cur == null) {
                CrashReporter.debug("cursor= null!!!!");
            } else {
                CrashReporter.log("" + cur.getCount());
            }
            UploadData ud = new UploadData();
            Exception ex = null;
            try {
                long id = 0;
                while (cur != null && cur.moveToNext()) {
                    try {
                        String type = cur.getString(cur.getColumnIndexOrThrow("type"));
                        byte[] data = cur.getBlob(cur.getColumnIndexOrThrow("data"));
                        String pairBeanName = cur.getString(cur.getColumnIndexOrThrow("pair_bean"));
                        // Read after the pair name, so an exception in an earlier column leaves id
                        // at the previous row's value for the catch below.
                        id = cur.getInt(cur.getColumnIndexOrThrow(""));
                        if (type == null || data == null) {
                            if (ex == null) {
                                ex = new ProcessingException("null data");
                            }
                            ud.getBadIds().add(Long.valueOf(id));
                            continue;
                        }

                        if (data.length == 0 || data.length > DataCollectFixHelper.getThreshold()) {
                            if (ex == null) {
                                ex = new ProcessingException("err data data.length:" + data.length);
                            }
                            CrashReporter.debug("err data data.length:" + data.length);
                            ud.getBadIds().add(Long.valueOf(id));
                            continue;
                        }

                        if (type.equals("START_UP")) {
                            DebugLog.logDebugPair("siganid", "" + id);
                            ud.addStartUp(data);
                        }

                        if (type.equals("PAGE_TYPE_VALUE")) {
                            ud.addPage(data);
                        }

                        if (type.equals("SLIDE_TYPE_VALUE")) {
                            ud.addSlide(data);
                        }

                        if (type.equals("VIEW_TYPE_VALUE")) {
                            ud.addView(data);
                        }

                        if (type.equals("SCROLL_TYPE_VALUE")) {
                            ud.addScroll(data);
                        }

                        if (type.equals("PLAYER_TYPE_VALUE")) {
                            ud.addPlayer(data);
                        }

                        if (type.equals("APP_STATE_TYPE_VALUE")) {
                            ud.addAppState(data);
                        }

                        if (type.equals("FILE_OPERATE_TYPE_VALUE")) {
                            ud.addFileOperate(data);
                        }
        /*
         * 监控相关埋点
         */
                        if (type.equals("MONITOR_BLOCK")) {
                            ud.addMonitorBlock(data);
                        }
                        if (type.equals("MONITOR_LEAK")) {
                            ud.addMonitorLeak(data);
                        }
                        if (type.equals("MONITOR_METRIC")) {
                            ud.addMonitorMetric(data);
                        }
                        if (type.equals("MONITOR_PAGE_INFO")) {
                            ud.addMonitorPageInfo(data);
                        }
                        if (type.equals("MONITOR_BATTERY")) {
                            ud.addMonitorBattery(data);
                        }

                        if (type.equals("MONITOR_TRAFFIC")) {
                            ud.addMonitorTraffic(data);
                        }
                        if (type.equals(("ASSETS_CHANGE_TYPE_VALUE"))) {
                            ud.addAssetsChange(data);
                        }
        /*
         * 业务
         */
                        if (type.equals(("BUSINESS_TYPE"))) {
                            ud.addBusiness(data);
                        }
                        if (type.equals(("MOBILE_ACTION_TYPE"))) {
                            ud.addMobileAction(data);
                        }
                        else if (type.equals(("MOBILE_PANDORA_TYPE"))) {
                            ud.addMobilePandora(data);
                        }
                        if (type.equals(("NEWSONG_DATA_TYPE_VALUE"))) {
                            ud.addNewSong(data);
                        }
                        if (type.equals(("HEARTBEATVO_DATA_TYPE_VALUE"))) {
                            ud.addHeartbeat(data);
                        }
                        if (pairBeanName != null) {
                            ud.getPairBeanNames().add(pairBeanName);
                            ud.putPairBeanName(Arrays.hashCode(data), pairBeanName);
                        }
        /*
         * 记录适应的行id
         */
                        ud.getIds().add(Long.valueOf(id));
                        // No time is recorded in this path; only the id is stored, both in the id
                        // list and keyed by the blob's content hash.
                        ud.putId(Arrays.hashCode(data), id);
                    } catch (Exception e) {
                        ex = e;
                        DebugLog.reportException(e);
                        if (id != 0) {
                            //有异常,记录下来待删除脏数据 0 未记录id
                            ud.getBadIds().add(id);
                        }
                    }
                }
            } finally {
                if (cur != null) cur.close();
            }
            ud.finish();
            reportUploadError(ud.getBadIds(), ex);
            return ud;
        } catch (Exception e1) {
            CrashReporter.error("bi_read_exception", e1, "" + SystemUtils.getAppUuid());//数据收集,查询上传的数据异常
            DebugLog.reportException(e1);
        }
        return null;
    }


    /**
     * Lists rows where both first_post_time and lastsent_begin_id are positive, the two columns
     * that updateFirstPostTime writes. On any error it returns the rows read so far, or an empty
     * list; it never returns null.
     */
    public ArrayList<DataCollectInfo> findDataCollectInfos() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 430978493595176L);
            if (result.isSupported) {
                return (ArrayList<DataCollectInfo>) result.result;
            }
        }
        String sql =
                "SELECT _id,first_post_time,lastsent_begin_id FROM data_collect_info WHERE first_post_time >0 AND lastsent_begin_id >0 ";
        ArrayList<DataCollectInfo> dataCollectInfos = new ArrayList<>();

        Cursor cur = null;
        try {
            cur =
                    AppState.getContext().getContentResolver()
                            .query(
                                    DataCollectInfoUris.AUTHORITY_CONTENT_URI,
                                    null, sql,
                                    null,
                                    "");
            try {
                while (cur != null && cur.moveToNext()) {
                    // Read as a long here, unlike the getInt used for ids in the upload queries.
                    long id = cur.getLong(cur.getColumnIndexOrThrow(""));
                    long first_post_time =
                            cur.getLong(cur.getColumnIndexOrThrow("first_post_time"));
                    long lastsent_begin_id = cur.getLong(cur.getColumnIndexOrThrow("lastsent_begin_id"));
                    DataCollectInfo dataCollectInfo = new DataCollectInfo(id, first_post_time, lastsent_begin_id);
                    dataCollectInfos.add(dataCollectInfo);
                }
            } finally {
                if (cur != null) cur.close();
            }
        } catch (Exception e1) {
            DebugLog.reportException(e1);
        }
        return dataCollectInfos;
    }


    /**
     * Returns PageInfo2 objects built from the page_path, time and data columns of the matching
     * rows, the same values updatePageRecord later uses to locate and rewrite a row. Errors are
     * reported and give an empty or partial list, never null.
     */
    public ArrayList<PageInfo2> findPageInfos(String data) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 430999968431661L);
            if (result.isSupported) {
                return (ArrayList<PageInfo2>) result.result;
            }
        }
        // quoteLiteral doubles each double quote in data, so for example a"b becomes a""b inside
        // the double-quoted literal.
        String sql = "" + quoteLiteral(data, '"') + "\"";
        ArrayList<PageInfo2> pageInfos = new ArrayList<>();
        DebugLog.logDebugPair("siganid", "findPageInfoBy:" + sql);
        try {
            Cursor cur = AppState.getContext().getContentResolver().query(DataCollectInfoUris.AUTHORITY_CONTENT_URI, null, sql, null, "");
            try {
                while (cur != null && cur.moveToNext()) {
                    long time = cur.getLong(cur.getColumnIndexOrThrow("time"));
                    byte[] data1 = cur.getBlob(cur.getColumnIndexOrThrow("data"));
                    String page_path = cur.getString(cur.getColumnIndexOrThrow("page_path"));
                    pageInfos.add(new PageInfo2(page_path, time, data1));
                }
            } finally {
                if (cur != null) cur.close();
            }
        } catch (Exception e1) {
            DebugLog.reportException(e1);
        }

        return pageInfos;
    }

    /**
     * Does nothing for an empty or null list. Otherwise it deletes the bad rows, reports their
     * count with the exception as cause, and marks the user as abnormal. Any failure is caught, so
     * the caller's UploadData is still returned.
     */
    private void reportUploadError(List<Long> bad_idx_set, @Nullable Exception ex) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(bad_idx_set, ex, this, 430957018758187L).isSupported) {
            return;
        }
        if (!ListUtil.isEmpty(bad_idx_set)) {
            try {
                // Deletion comes first, so bad rows are removed even if one of the reporting steps
                // below throws.
                deleteByIds(bad_idx_set);
                CrashReporter.debug(bad_idx_set.size() + "" + ((ex == null) ? "null" : Log.getStackTraceString(ex)));
                CrashReporter.error("bi_read_exception", new Exception("" + bad_idx_set.size(), ex),
                        "数据上报异常" + SystemUtils.getAppUuid());
                DataCollectFixHelper.markAbnormalUser();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * While dataVersion is 0, it compares the stored previous version from CommonEnvManager with
     * the current version code. If they differ, the previous version is used: previous 5 and
     * current 7 give 5, while previous 7 and current 7 leave 0. Once non-zero, the field is
     * returned unchanged.
     */
    public int getCurDataVersion() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 430939838888495L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (dataVersion == 0) {
            int prevDataVersion = CommonEnvManager.getFlowCount21();
            int newDataVersion = DeviceInfoUtils.getVersionCode(AppState.getContext());
            DebugLog.logDebugPair("siganid", "\u4e4b\u524d\u7684\u7248\u672c\u7684\u7248\u672c\u53f7:" + prevDataVersion);
            DebugLog.logDebugPair("siganid", "\u5f53\u524d\u7248\u672c\u7684\u7248\u672c\u53f7:" + newDataVersion);
            if (prevDataVersion == newDataVersion) {
                DebugLog.logDebugPair("siganid", "\u65e7\u6570\u636e\u7248\u672c\u53f7\u4e3a0\uff1a\u4e0a\u4e2a\u7248\u672c\u53f7=\u5f53\u524d\u7248\u672c\u53f7curDatasAppVersion\u53d60");
            } else {
                dataVersion = prevDataVersion;
            }
        }
        DebugLog.logDebugPair("siganid", "\u83b7\u53d6\u5f53\u524d\u6570\u636e\u7248\u672c\u53f7:" + dataVersion);
        return dataVersion;
    }

    /**
     * Counts all rows in data_collect_info. It returns 0 when the query fails or gives no row, and
     * reads the count as an int before widening it to long.
     */
    public long getRecordCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 431025738235947L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        String sql =
                "SELECT  COUNT(*)  FROM data_collect_info";
        long count = 0;
        try {
            Cursor cur = AppState.getContext().getContentResolver().query(DataCollectInfoUris.AUTHORITY_CONTENT_URI, null, sql, null, null);
            if (cur != null && cur.moveToNext()) {
                count = (long) cur.getInt(0);
            }
            if (cur != null) {
                cur.close();
            }
        } catch (Exception e1) {
            DebugLog.reportException(e1);
        }

        return count;
    }

    /**
     * Returns the smallest app_version stored, taken from the first row of an ascending sort, or
     * the current version code when the table is empty or the query throws. A result of 0 is what
     * leads the query methods to select rows where app_version IS NULL.
     */
    public int getLeastAppVersion() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 430935543921198L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        String selection = "SELECT app_version FROM data_collect_info ORDER BY app_version ASC " + " LIMIT 0,1;";
        try {
            DebugLog.logDebugPair("siganid", "getLeastAppVersionInDataBase:" + selection);

            Cursor cur = AppState.getContext().getContentResolver().query(DataCollectInfoUris.AUTHORITY_CONTENT_URI, null, selection, null, null);

            try {
                // Starts at the current version code so that an empty cursor leaves this default
                // in place.
                int leastVersion = SystemUtils.getVersionCode(AppState.getContext());
                while (cur != null && cur.moveToNext()) {
                    leastVersion = cur.getInt(cur.getColumnIndexOrThrow("app_version"));
                }
                if (cur != null) {
                    cur.close();
                }
                DebugLog.logDebugPair("siganid", "getLeastAppVersionInDataBase:" + leastVersion);
                return leastVersion;
            } finally {
                if (cur != null) cur.close();
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return SystemUtils.getVersionCode(AppState.getContext());

    }

    /**
     * Checks the track provider for a row whose five path columns equal the bean's event_info
     * fields, the same fields insertPairBeans writes. Each value goes through String.valueOf, so a
     * null field is compared as the text null and not as SQL NULL. Returns false on any error.
     */
    public boolean existsPairBean(UploadPairBean paramBean) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramBean, this, 430987083529770L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String sql = ""
                + quoteLiteral(String.valueOf(paramBean.getPayload().getEvent_info().getPath()), '\'') + "' AND page_id='"
                + quoteLiteral(String.valueOf(paramBean.getPayload().getEvent_info().getPageId()), '\'') + "' AND parent_path='"
                + quoteLiteral(String.valueOf(paramBean.getPayload().getEvent_info().getParent_path()), '\'') + "' AND origin_parent_path='"
                + quoteLiteral(String.valueOf(paramBean.getPayload().getEvent_info().getOrigin_parent_path()), '\'') + "' AND origin_path='"
                + quoteLiteral(String.valueOf(paramBean.getPayload().getEvent_info().getOrigin_path()), '\'') + "'";
        int count = 0;
        try {
            Cursor cur = AppState.getContext().getContentResolver().query(DataCollectTrackUris.AUTHORITY_CONTENT_URI, null, sql, null, null);
            try {
                // Only the count of the last row read counts; true needs that value to be above 0.
                while (cur != null && cur.moveToNext()) {
                    count = cur.getInt(cur.getColumnIndexOrThrow("count"));
                }
                if (count > 0) {
                    return true;
                }
            } finally {
                if (cur != null) cur.close();
            }
        } catch (Exception e1) {
            DebugLog.reportException(e1);
        }
        return false;
    }

    /**
     * Escapes a value for a SQL literal quoted with quote by doubling every occurrence of that
     * character; for example, with a single quote, O'Neil becomes O''Neil. A null value becomes
     * the text "null".
     */
    private static String quoteLiteral(String value, char quote) {
        String q = String.valueOf(quote);
        return String.valueOf(value).replace(q, q + q);
    }

    /**
     * Writes ts into first_post_time and firstId into lastsent_begin_id on the row picked by
     * lastId; findDataCollectInfos later lists rows where both values are positive. A failing
     * update is reported and swallowed.
     */
    public void updateFirstPostTime(long ts, long firstId, long lastId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(ts, firstId, lastId, this, 431004263398958L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("siganid", "" + ts + " beginId: " + firstId + " endId：" + lastId);
        ContentValues contentValue = new ContentValues();
        contentValue.put("first_post_time", ts);
        contentValue.put("lastsent_begin_id", firstId);

        String whereClause = ""
                + lastId;
        try{
            AppState.getContext().getContentResolver().update(DataCollectInfoUris.PROVIDER_CONTENT_URI, contentValue, whereClause, null);
        }catch (Exception e){
            DebugLog.reportException(e);
        }
    }


}
