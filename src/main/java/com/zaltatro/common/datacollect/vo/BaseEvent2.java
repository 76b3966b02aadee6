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
     * own. Name, description and event name are the constant's name.
     */
    public enum EventType {
        APP_ENV_INFO(1),
        AUDIO_FOCUS_CHANGED(2),
        AppExit(3),
        AppPause(4),
        AppResume(5),
        AppStart(6),
        Click(7),
        DialogHide(8),
        DialogShow(9),
        ForceAppStart(10),
        ForceMobileAction(11),
        ForcePageHide(12),
        FramePageHide(13),
        FramePageShow(14),
        ItemClick(15),
        ListScroll(16),
        ListScrollComment(17),
        ListScrollIcon(18),
        Login(19),
        MobileAction(20),
        MonitorBlock(21),
        MonitorLeak(22),
        MonitorMetric(23),
        MonitorPageBattery(24),
        MonitorPageInfo(25),
        MonitorTrafficFail(26),
        MonitorTrafficSuccess(27),
        OnLongClick(28),
        OnNoActionClick(29),
        PageHide(30),
        PageShow(31),
        PageWebShow(32),
        PlayBarHide(33),
        PlayBarShow(34),
        PlayerBufferEnd(35),
        PlayerBufferStart(36),
        PlayerComplete(37),
        PlayerError(38),
        PlayerNetChange(39),
        PlayerNetSpeed(40),
        PlayerOpenEnd(41),
        PlayerOpenStart(42),
        PlayerOutOfMemory(43),
        PlayerPause(44),
        PlayerPlay(45),
        PlayerReadStuck(46),
        PlayerRemoteDie(47),
        PlayerReport(48),
        PlayerSeeked(49),
        PlayerStop(50),
        PlayerWirteStuck(51),
        Register(52),
        SUPPORT_PROCESS_ID(53),
        StateKeyboardHide(54),
        StateKeyboardShow(55),
        StateNetworkOff(56),
        StateNetworkOn(57),
        StatePlayModeCycle(58),
        StatePlayModeRandom(59),
        StatePlayModeSingle(60),
        StateWakeLockAcquire(61),
        StateWakeLockRelease(62),
        Touch(63);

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
