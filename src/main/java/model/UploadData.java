package model;

import com.zaltatro.common.datacollect.senter.vo.nano.MobileActionVo;
import com.zaltatro.common.datacollect.senter.vo.nano.PageDataListVo.PageData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import codec.EncodeException;
import message.MessageEncoder;

/**
 * One batch of cached data-collect rows read for sending: the encoded record of each row by kind,
 * the rows' ids and times, the rows found broken, and the pair beans stored with them. Records are
 * keyed by Arrays.hashCode of their bytes (putId, putPairBeanName). finish() decodes the pages;
 * getMobileAction() packs everything, with the pages as they stand then, into one upload message.
 */
public class UploadData {
    private final List<byte[]> startUps = new ArrayList<>();
    private final ArrayList<byte[]> pageBytes = new ArrayList<>();
    private final List<byte[]> slides = new ArrayList<>();
    private final List<byte[]> views = new ArrayList<>();
    private final List<byte[]> scrolls = new ArrayList<>();
    private final List<byte[]> players = new ArrayList<>();
    private final List<byte[]> appStates = new ArrayList<>();
    private final List<byte[]> fileOperates = new ArrayList<>();
    private final List<byte[]> monitorBlocks = new ArrayList<>();
    private final List<byte[]> monitorLeaks = new ArrayList<>();
    private final List<byte[]> monitorMetrics = new ArrayList<>();
    private final List<byte[]> monitorPageInfos = new ArrayList<>();
    private final List<byte[]> monitorBatteries = new ArrayList<>();
    private final List<byte[]> monitorTraffics = new ArrayList<>();
    private final List<byte[]> assetsChanges = new ArrayList<>();
    private final List<byte[]> businesses = new ArrayList<>();
    private final List<byte[]> mobileActions = new ArrayList<>();
    private final List<byte[]> mobilePandoras = new ArrayList<>();
    private final List<byte[]> newSongs = new ArrayList<>();
    private final List<byte[]> heartbeats = new ArrayList<>();

    private final List<PageData> pages = new ArrayList<>();
    private final List<Long> ids = new ArrayList<>();
    private final List<Long> times = new ArrayList<>();
    private final List<Long> badIds = new ArrayList<>();
    private final List<String> pairBeanNames = new ArrayList<>();
    private final Map<Integer, Long> hashIdMap = new HashMap<>();
    private final Map<Integer, Long> uploadTimeMap = new HashMap<>();
    private final Map<Integer, String> pairBeanMap = new HashMap<>();
    private long id;
    private long firstPostTime;

    public void addStartUp(byte[] data) { startUps.add(data); }
    public void addPage(byte[] data) { pageBytes.add(data); }
    public void addSlide(byte[] data) { slides.add(data); }
    public void addView(byte[] data) { views.add(data); }
    public void addScroll(byte[] data) { scrolls.add(data); }
    public void addPlayer(byte[] data) { players.add(data); }
    public void addAppState(byte[] data) { appStates.add(data); }
    public void addFileOperate(byte[] data) { fileOperates.add(data); }
    public void addMonitorBlock(byte[] data) { monitorBlocks.add(data); }
    public void addMonitorLeak(byte[] data) { monitorLeaks.add(data); }
    public void addMonitorMetric(byte[] data) { monitorMetrics.add(data); }
    public void addMonitorPageInfo(byte[] data) { monitorPageInfos.add(data); }
    public void addMonitorBattery(byte[] data) { monitorBatteries.add(data); }
    public void addMonitorTraffic(byte[] data) { monitorTraffics.add(data); }
    public void addAssetsChange(byte[] data) { assetsChanges.add(data); }
    public void addBusiness(byte[] data) { businesses.add(data); }
    public void addMobileAction(byte[] data) { mobileActions.add(data); }
    public void addMobilePandora(byte[] data) { mobilePandoras.add(data); }
    public void addNewSong(byte[] data) { newSongs.add(data); }
    public void addHeartbeat(byte[] data) { heartbeats.add(data); }

    /** Notes the row id of a record; the time is the one added last to getTimes. */
    public void putId(int dataHash, long rowId) {
        hashIdMap.put(dataHash, rowId);
        if (!times.isEmpty()) {
            uploadTimeMap.put(dataHash, times.get(times.size() - 1));
        }
    }

    public void putPairBeanName(int dataHash, String pairBeanName) {
        pairBeanMap.put(dataHash, pairBeanName);
    }

    /** Decodes the pages; a page that is not a valid record is left out. */
    public void finish() {
        pages.clear();
        for (byte[] bytes : pageBytes) {
            try {
                pages.add(PageData.parseFrom(bytes));
            } catch (EncodeException e) {
                // a broken page is not sent
            }
        }
    }

    public List<Long> getIds() { return ids; }
    /** The ids that are still to be deleted once the batch is sent (the same list as getIds). */
    public List<Long> getPendingIds() { return ids; }
    public List<Long> getTimes() { return times; }
    public List<Long> getBadIds() { return badIds; }
    public List<String> getPairBeanNames() { return pairBeanNames; }
    /** The pair beans (JSON) stored with the rows. */
    public List<String> getPairData() { return pairBeanNames; }
    public Map<Integer, Long> getHashIdMap() { return hashIdMap; }
    public Map<Integer, Long> getUploadTimeMap() { return uploadTimeMap; }
    public Map<Integer, String> getPairBeanMap() { return pairBeanMap; }
    public List<PageData> getPages() { return pages; }
    public List<PageData> getPageDataList() { return pages; }
    public ArrayList<byte[]> getPageDataBytes() { return pageBytes; }
    /** Puts the decoded pages in time order, oldest first (stable for equal times), as DataCollectCenter walks them. */
    public void sortPages() { Collections.sort(pages, (a, b) -> Long.compare(a.time, b.time)); }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getFirstPostTime() { return firstPostTime; }
    public void setFirstPostTime(long firstPostTime) { this.firstPostTime = firstPostTime; }

    /** First row id of the batch; -1 for an empty batch. */
    public long getStartTime() {
        long min = -1;
        for (Long rowId : ids) {
            if (min < 0 || rowId < min) {
                min = rowId;
            }
        }
        return min;
    }

    /** Last row id of the batch; -1 for an empty batch. */
    public long getEndTime() {
        long max = -1;
        for (Long rowId : ids) {
            if (rowId > max) {
                max = rowId;
            }
        }
        return max;
    }

    private static byte[][] array(List<byte[]> list) {
        return list.toArray(new byte[0][]);
    }

    /** The upload message of the batch; null when the batch holds no record. */
    public MobileActionVo.MobileAction getMobileAction() {
        MobileActionVo.MobileAction action = new MobileActionVo.MobileAction();
        action.startUp = array(startUps);
        byte[][] pageArray = new byte[pages.size()][];
        for (int i = 0; i < pages.size(); i++) {
            pageArray[i] = MessageEncoder.encode(pages.get(i));
        }
        action.pages = pageArray;
        action.slides = array(slides);
        action.views = array(views);
        action.scrolls = array(scrolls);
        action.players = array(players);
        action.appStates = array(appStates);
        action.fileOperates = array(fileOperates);
        action.monitorBlocks = array(monitorBlocks);
        action.monitorLeaks = array(monitorLeaks);
        action.monitorMetrics = array(monitorMetrics);
        action.monitorPageInfos = array(monitorPageInfos);
        action.monitorBatteries = array(monitorBatteries);
        action.monitorTraffics = array(monitorTraffics);
        action.assetsChanges = array(assetsChanges);
        action.businesses = array(businesses);
        action.mobileActions = array(mobileActions);
        action.mobilePandoras = array(mobilePandoras);
        action.newSongs = array(newSongs);
        action.heartbeats = array(heartbeats);
        if (MessageEncoder.encode(action).length == 0) {
            return null;
        }
        return action;
    }
}
