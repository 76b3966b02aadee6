package clientreport.calculator;

import com.zaltatro.common.datacollect.player.clientreport.calculators.ICalculator;
import com.zaltatro.common.datacollect.vo.BaseEvent2;

import player.report.EventSequence;

/**
 * Works out how long a play sequence actually ran: the time from its first to its last event,
 * less the stuck (buffering) spans between a PlayerBufferStart and the next PlayerBufferEnd. A
 * buffering span still open at the last event runs to that event. PageReporter stores the result
 * as the report's totalDuration.
 */
public class StuckCalculator implements ICalculator<StuckCalculator.StuckResult> {

    public static class StuckResult {
        /** Run time without the stuck spans, in ms. */
        public long duration;
        /** Sum of the stuck spans, in ms. */
        public long stuckDuration;

        @Override
        public String toString() {
            return "StuckResult{duration=" + duration + ", stuckDuration=" + stuckDuration + "}";
        }
    }

    @Override
    public StuckResult calculate(EventSequence sequence) {
        StuckResult result = new StuckResult();
        EventSequence.EventNode head = sequence.getHead();
        EventSequence.EventNode tail = sequence.getTail();
        if (head == null || tail == null || head.event == null || tail.event == null) {
            return result;
        }
        long stuckStart = -1L;
        long stuck = 0L;
        for (EventSequence.EventNode node = head; node != null; node = node.next) {
            if (node.event == null) {
                continue;
            }
            if (node.event.eventType == BaseEvent2.EventType.PlayerBufferStart) {
                if (stuckStart < 0) {
                    stuckStart = node.event.eventTime;
                }
            } else if (node.event.eventType == BaseEvent2.EventType.PlayerBufferEnd) {
                if (stuckStart >= 0) {
                    stuck += Math.max(0L, node.event.eventTime - stuckStart);
                    stuckStart = -1L;
                }
            }
        }
        if (stuckStart >= 0) {
            stuck += Math.max(0L, tail.event.eventTime - stuckStart);
        }
        long total = Math.max(0L, tail.event.eventTime - head.event.eventTime);
        result.stuckDuration = stuck;
        result.duration = Math.max(0L, total - stuck);
        return result;
    }
}
