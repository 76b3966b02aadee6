package com.zaltatro.common.datacollect.vo;

import com.zaltatro.common.datacollect.admin.gui.connect.vo.ActionStreamVo.PairActionStream;
import com.zaltatro.common.datacollect.pair.vo.UploadPairBean;

/**
 * An event the data collector records: its type (EventType, with the id the collector sends), an
 * optional name (the page path of a page event), and the record it sends (getSentResult). Events
 * that are sent as pairs (start and end) say so with needPairBean and give their pair forms.
 */
public abstract class BaseEvent2 {

    /**
     * The kinds of collected events. The ids are not shown by the code; each kind has one of its
     * own. The player kinds come first, since a PlayerEvent takes only ids up to 31. Name,
     * description and event name are the constant's name.
     */
    public enum EventType {
        APP_ENV_INFO(1),
        AUDIO_FOCUS_CHANGED(2),
        AppExit(21),
        AppPause(22),
        AppResume(23),
        AppStart(24),
        Click(25),
        DialogHide(26),
        DialogShow(27),
        ForceAppStart(28),
        ForceMobileAction(29),
        ForcePageHide(30),
        FramePageHide(31),
        FramePageShow(32),
        ItemClick(33),
        ListScroll(34),
        ListScrollComment(35),
        ListScrollIcon(36),
        Login(37),
        MobileAction(38),
        MonitorBlock(39),
        MonitorLeak(40),
        MonitorMetric(41),
        MonitorPageBattery(42),
        MonitorPageInfo(43),
        MonitorTrafficFail(44),
        MonitorTrafficSuccess(45),
        OnLongClick(46),
        OnNoActionClick(47),
        PageHide(48),
        PageShow(49),
        PageWebShow(50),
        PlayBarHide(51),
        PlayBarShow(52),
        PlayerBufferEnd(3),
        PlayerBufferStart(4),
        PlayerComplete(5),
        PlayerError(6),
        PlayerNetChange(7),
        PlayerNetSpeed(8),
        PlayerOpenEnd(9),
        PlayerOpenStart(10),
        PlayerOutOfMemory(11),
        PlayerPause(12),
        PlayerPlay(13),
        PlayerReadStuck(14),
        PlayerRemoteDie(15),
        PlayerReport(16),
        PlayerSeeked(17),
        PlayerStop(18),
        PlayerWirteStuck(19),
        Register(53),
        SUPPORT_PROCESS_ID(20),
        StateKeyboardHide(54),
        StateKeyboardShow(55),
        StateNetworkOff(56),
        StateNetworkOn(57),
        StatePlayModeCycle(58),
        StatePlayModeRandom(59),
        StatePlayModeSingle(60),
        StateWakeLockAcquire(61),
        StateWakeLockRelease(62),
        Touch(63),
        AppCrash(64),
        PageWebHide(65),
        /** A file the file watch saw deleted (DataRecord). */
        FileDelete(66),
        /** A download changed state (DataEvent; the name is the state: waiting, started, ...). */
        Download(67),
        /** Songs added to the play queue or a list (DataEvent). */
        AddSongs(68),
        /** Songs added to the favourites (DataEvent). */
        FavoriteSongs(69),
        /** Something shared (DataEvent; the name is what: song, album, playlist, ...). */
        Share(70),
        /** The app left within 10 seconds of its start (PageEvent type 15). */
        AppExitIn10(71),
        /** The app left within 60 seconds of its start (PageEvent type 16). */
        AppExitIn60(72);

        private final int typeId;

        EventType(int typeId) {
            this.typeId = typeId;
        }

        public int getTypeId() {
            return typeId;
        }

        public int getId() {
            return typeId;
        }

        public String getName() {
            return name();
        }

        public String getDescription() {
            return name();
        }

        public String getEventName() {
            return name();
        }

        /**
         * The label the collected records show for the kind: "点击" for a click, the constant's
         * name for the others.
         */
        public String getDesc() {
            return this == Click ? "点击" : name();
        }
    }

    /** The system keys the collector notes. */
    public enum KeyPress {
        BackPress,
        HomePress
    }

    public EventType eventType;
    protected final String eventName;
    protected final long createTime = System.currentTimeMillis();
    /** When the event happened; the records send it. */
    public long eventTime = createTime;
    /** Old (int) and new (long) user id of the records. */
    protected int uid;
    protected long newUid;

    protected BaseEvent2(EventType eventType) {
        this(eventType, null);
    }

    protected BaseEvent2(EventType eventType, String eventName) {
        this.eventType = eventType;
        this.eventName = eventName;
        this.viewPath = eventName;
    }

    /** Path of the page or view the event is on (starts as the event's name). */
    protected String viewPath;

    public String getViewPath() {
        return viewPath;
    }

    public String getPagePath() {
        return viewPath;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public EventType getEventType() {
        return eventType;
    }

    /** The record this event sends. */
    public abstract Object getSentResult();

    /** The event as one line of text for the collector's log. */
    public String getString() {
        return toString();
    }

    /** True for the events that are sent as a start and end pair. */
    public boolean needPairBean() {
        return false;
    }

    /** The event in the pair stream; null for an event that is not paired. */
    public PairActionStream toPairActionStream() {
        return null;
    }

    /** The event as a pair upload; null for an event that is not paired. */
    public UploadPairBean toUploadPairBean() {
        return null;
    }

    @Override
    public String toString() {
        return eventType + (eventName != null ? " " + eventName : "") + " @" + createTime;
    }
}
