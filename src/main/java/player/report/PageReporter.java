/*
 * Joins each event sequence from KGPlayerManager playback with the pages shown while it played. A
 * new sequence gets a PageActionList seeded with the current page, and page changes from
 * PageMonitor are appended to the list of every sequence not yet assembled. When a sequence is
 * assembled, its list is removed and combined with calculator results into a MixTask posted to
 * DataCollector. ReportFileCache serializes an open sequence's report as JSON under a per-session
 * file name, and at construction posts reports read back from earlier sessions.
 */
package player.report;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.player.clientreport.assist.PageAction;
import com.zaltatro.common.datacollect.player.clientreport.assist.PageMonitor;
import com.zaltatro.common.datacollect.vo.BaseEvent2;
import com.zaltatro.common.datacollect.vo.PlayerEvent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.context2.AppState;
import clientreport.calculator.EventStateCalculator;
import clientreport.calculator.PartDurationCalculator;
import clientreport.calculator.StuckCalculator;
import mix.MixTask;
import sequencecache.PageActionList;
import sequencecache.SequenceCacher;

public class PageReporter extends EventReporter implements PageMonitor.Callback
{
    /**
     * Entries are added in onSequenceCreated and removed in onSequenceAssembled. ConcurrentHashMap
     * lets onPageChanged iterate while entries change without a ConcurrentModificationException.
     */
    private Map<EventSequence, PageActionList> sequenceStates = new ConcurrentHashMap<>(2);

    /**
     * Runs after EventReporter has already built the sink through createSink. It registers for
     * page changes, then posts reports cached by earlier sessions.
     */
    PageReporter()
    {
        PageMonitor.getInstance().addCallback(this);
        ReportFileCache.loadCachedReports();
    }

    /**
     * These static accessors let the nested ReportFileCache reach the owner's map and the report
     * builder.
     */
    static Map getSequenceStates(PageReporter p)
    {
        return p.sequenceStates;
    }

    static MixTask buildReport(EventSequence s, PageActionList l)
    {
        return createReport(s, l);
    }

    /**
     * Runs once any list reaches 200 actions and walks the entries in the map's unspecified order.
     * The walk stops at the first entry that is null or holds fewer than 200 actions, and also
     * after an entry whose sequence never played is trimmed with -1. An entry whose last event is
     * PlayerPause is trimmed to that pause's time, and the walk continues.
     */
    private void syncPlayerPause()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 435209036444713L).isSupported)
        {
            return;
        }

        for(Map.Entry<EventSequence, PageActionList> next : this.sequenceStates.entrySet())
        {
            EventSequence es = next.getKey();
            PageActionList al = next.getValue();

            if(es == null || al == null || al.size() < 200)
            {
                break;
            }
            if(!es.isPlayStarted())
            {
                al.trimToTime(-1L);
                break;
            }
            EventSequence.EventNode en = es.getTail();
            if (en != null)
            {
                BaseEvent2 e = en.event;
                if (e.eventType == BaseEvent2.EventType.PlayerPause)
                {
                    al.trimToTime(e.eventTime);
                }
            }
        }
    }

    /**
     * The state and stuck calculators always run. The part-duration calculator runs only when a
     * page list exists, so without one the report has no segments. An empty sequence, or one whose
     * head is any other event, returns null and nothing is posted.
     */
    private static MixTask createReport(EventSequence s, PageActionList l)
    {
        MixTask report = null;
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy2Arg(s, l, null, 435217626379307L);
            if (result.isSupported)
            {
                return (MixTask)result.result;
            }
        }

        EventStateCalculator.StateCodeResult lastState = (EventStateCalculator.StateCodeResult)s.calculate(new EventStateCalculator());
        StuckCalculator.StuckResult actualTime = (StuckCalculator.StuckResult)s.calculate(new StuckCalculator());
        PartDurationCalculator.PartResult pagesTime = null;
        if (l != null)
        {
            pagesTime = (PartDurationCalculator.PartResult)s.calculate(new PartDurationCalculator(l));
        }
        EventSequence.EventNode head = s.getHead();
        // a report is only built for sequences that begin with an open-start event
        if (head != null && head.event.eventType == BaseEvent2.EventType.PlayerOpenStart)
        {
            int screenWidth = SystemUtils.getVersionCode(AppState.getContext());
            PlayerEvent sample = head.event;
            MixTask.MixInfo info = new MixTask.MixInfo();
            info.sample = sample;
            // The report takes the head event's play time and URL, and keeps the head event itself
            // as its sample.
            report = new MixTask(screenWidth, sample.getPlayTime(), sample.getUrl(), info);
            report.lastState = lastState.stateCode;
            report.totalDuration = actualTime.duration;
            if (pagesTime != null)
            {
                report.segments = pagesTime.parts;
            }

            if (DebugLog.anyLogEnabled)
            {
                DebugLog.logErrorPair("selvarel-client-report", "createReport !! \t\nlastState = " + lastState + "\t\nactualTimeResult = " + actualTime + "\t\npagesTimeResult  = " + pagesTime);
            }
        }

        return report;
    }

    @Override
    public void onPageChanged(PageAction now)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(now, this, 435204741477416L).isSupported)
        {
            return;
        }

        Collection alcs = this.sequenceStates.values();
        int size = alcs.size();
        boolean syncPause = false;
        if (size > 0)
        {
            for(Object obj : alcs)
            {
                PageActionList list = (PageActionList)obj;
                list.addAction(now);
                // Reaching 200 in any list sets one syncPlayerPause call after the loop, not one
                // per list.
                if (list.size() >= 200)
                {
                    syncPause = true;
                }
            }
        }

        if (syncPause)
        {
            this.syncPlayerPause();
        }

        if (DebugLog.anyLogEnabled)
        {
            DebugLog.logInfoWithStack("selvarel-client-report", "\u3010onPageChanged\u3011 now = " + now + "\t\n" + Arrays.deepToString(alcs.toArray()));
        }
    }

    @Override
    public SequenceCacher createSink()
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 435213331412010L);
            if (result.isSupported)
            {
                return (SequenceCacher)result.result;
            }
        }

        // Called from the EventReporter field initializer while sequenceStates is still
        // unassigned. The cache only stores the owner here and reads the map later.
        return new PageReporter.ReportFileCache(this);
    }

    @Override
    public void onEventAdded(EventSequence e, PlayerEvent pe)
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxy.proxy2Arg(e, pe, this, 435196151542318L);
        }
    }

    @Override
    public void onSequenceAssembled(EventSequence s)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(s, this, 435200446509615L).isSupported)
        {
            return;
        }

        // The list is taken and removed before the report is built. After this, serialize, which
        // looks the list up through the owner, finds none for this sequence.
        ErrorReporter.checkNotNull(s);
        PageActionList list = this.sequenceStates.get(s);
        this.sequenceStates.remove(s);
        MixTask task = createReport(s, list);
        if (task != null)
        {
            PlayerEvent event = PlayerEvent.createReport(task);
            DataCollector.getCollector().postEvent(event);
        }

        if (DebugLog.anyLogEnabled)
        {
            DebugLog.logErrorPair("selvarel-client-report", "\u3010onSequenceAssembled\u3011");
        }

    }

    @Override
    public void onSequenceCreated(EventSequence s)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(s, this, 435191856575021L).isSupported)
        {
            return;
        }

        // Seeding with the current page makes the list cover the page already on screen when the
        // sequence began, not only later changes.
        PageActionList list = new PageActionList();
        PageAction current = PageMonitor.getInstance().getCurrentPage();
        if (current != null)
        {
            list.addAction(current);
        }

        this.sequenceStates.put(s, list);
        if (DebugLog.anyLogEnabled)
        {
            DebugLog.logErrorPair("selvarel-client-report", "\u3010onSequenceCreated\u3011");
        }

    }

    /**
     * Its file names carry sessionTag, which tells this run apart from earlier runs and foreground
     * from other processes.
     */
    public static class ReportFileCache extends SequenceCacher
    {
        private PageReporter owner;
        static final long startTime = System.currentTimeMillis();
        static final byte offlineFlag = (byte)(AppState.isForeProcess() ? 0 : 1);
        // start time shifted left by one byte; the low byte holds the process flag
        static final long sessionTag;
        static
        {
            // Example: if the low 32 bits of startTime are 0x12345678 and the process is not
            // foreground, the tag is 0x1234567801. The mask keeps the tag within 40 bits.
            sessionTag = (startTime & 4294967295L) << 8 | offlineFlag;
        }

        public ReportFileCache(PageReporter owner)
        {
            super();
            this.owner = owner;

        }

        public static void loadCachedReports()
        {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 435239101216296L).isSupported)
            {
                return;
            }

            File[] files = FileUtil.listFiles(cacheDir, new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename){
                    if (SwordSwitches.switches5 != null)
                    {
                        SwordProxyResult result = SwordProxy.proxy2Arg(dir, filename, this, 435221921346604L);
                        if (result.isSupported)
                        {
                            return (Boolean)result.result;
                        }
                    }

                    return filename.startsWith("");
                }
            });
            if (files != null && files.length > 0)
            {
                List cachedFiles = new ArrayList();

                for(File f : files)
                {
                    // Only names that split into exactly four dot-separated parts count. The
                    // second part is read as hex, and a value that fails to parse stays 0 and is
                    // skipped.
                    String[] nameParts = f.getName().split("\\.");
                    if (nameParts.length == 4)
                    {
                        String cacheKey = nameParts[1];
                        long key = 0L;

                        try
                        {
                            key = Long.parseLong(cacheKey, 16);
                        }
                        catch (Exception e)
                        {
                            DebugLog.reportException(e);
                        }

                        // only reports left by an earlier session of the same process kind
                        if (key != 0L && key != sessionTag && (key & 255L) == (sessionTag & 255L))
                        {
                            cachedFiles.add(f);
                        }
                    }
                }

                if (cachedFiles.size() > 0)
                {
                    for(Object obj : cachedFiles)
                    {
                        File file = (File)obj;
                        // Each file is deleted right after it is read and before parsing, so a
                        // file with bad JSON is logged through DebugLog and not retried on a later
                        // start.
                        String text = FileUtil.readText(file.getAbsolutePath());
                        file.delete();

                        try
                        {
                            MixTask task = MixTask.fromJson(new JSONObject(text));
                            if (task != null)
                            {
                                PlayerEvent event = PlayerEvent.createReport(task);
                                DataCollector.getCollector().postEvent(event);
                            }
                        }
                        catch (Exception e)
                        {
                            DebugLog.reportException(e);
                        }
                    }
                }
            }

        }

        @Override
        public String getFilePath(EventSequence s)
        {
            if (SwordSwitches.switches5 != null)
            {
                SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 435230511281198L);
                if (result.isSupported)
                {
                    return (String)result.result;
                }
            }

            // The name joins the hex session tag and the decimal sequence id with a dot, under
            // cacheDir.
            String fileName = "" + Long.toHexString(sessionTag) + "." + s.getSequenceId() + "";
            return cacheDir + fileName;
        }

        @Override
        public byte[] serialize(EventSequence s)
        {
            if (SwordSwitches.switches5 != null)
            {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(s, this, 435234806248495L);
                if (proxy.isSupported)
                {
                    return (byte[])proxy.result;
                }
            }

            // Rebuilds the whole report from the sequence and its page list each time. Returns
            // null when no report can be built or toJson yields null.
            MixTask report = PageReporter.buildReport(s, (PageActionList)PageReporter.getSequenceStates(this.owner).get(s));
            if (report != null)
            {
                JSONObject json = report.toJson();
                if (json != null)
                {
                    String text = json.toString();
                    return text.getBytes(Charset.forName("UTF8"));
                }
            }

            return null;
        }

        @Override
        public void onPlayerEvent(EventSequence s)
        {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(s, this, 435226216313901L).isSupported)
            {
                return;
            }

            // When the newest event is PlayerPlay, the stored report is left unchanged. Any other
            // event, or a null sequence, goes to the base handling.
            if (s != null && s.getTail() != null && s.getTail().event.eventType == BaseEvent2.EventType.PlayerPlay)
            {
                DebugLog.logErrorPair("selvarel-client-report", "a PLAY event coming, do not refresh report");
            }
            else
            {
                super.onPlayerEvent(s);
            }

        }
    }
}
