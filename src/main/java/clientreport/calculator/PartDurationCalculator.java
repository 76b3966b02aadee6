package clientreport.calculator;

import com.zaltatro.common.datacollect.player.clientreport.assist.PageAction;
import com.zaltatro.common.datacollect.player.clientreport.calculators.ICalculator;

import java.util.ArrayList;
import java.util.List;

import mix.MixTask;
import player.report.EventSequence;
import sequencecache.PageActionList;

/**
 * Splits a play sequence's time (first to last event) into the pages that were shown meanwhile:
 * one segment per page action in effect, lasting until the next action or the sequence's end,
 * tagged with the page path. PageReporter stores the parts as the report's segments.
 */
public class PartDurationCalculator implements ICalculator<PartDurationCalculator.PartResult> {

    public static class PartResult {
        public List<MixTask.Segment> parts = new ArrayList<>();

        @Override
        public String toString() {
            return "PartResult{parts=" + parts.size() + "}";
        }
    }

    private final PageActionList actions;

    public PartDurationCalculator(PageActionList actions) {
        this.actions = actions;
    }

    @Override
    public PartResult calculate(EventSequence sequence) {
        PartResult result = new PartResult();
        EventSequence.EventNode head = sequence.getHead();
        EventSequence.EventNode tail = sequence.getTail();
        if (actions == null || head == null || tail == null || head.event == null || tail.event == null) {
            return result;
        }
        long begin = head.event.eventTime;
        long end = tail.event.eventTime;
        if (begin > end) {
            return result;
        }
        List<PageAction> list = actions.getActionsBetween(begin, end);
        for (int i = 0; i < list.size(); i++) {
            PageAction action = list.get(i);
            // The first action may predate the sequence; its part starts with the sequence.
            long from = Math.max(action.time, begin);
            long to = i + 1 < list.size() ? list.get(i + 1).time : end;
            result.parts.add(MixTask.Segment.create(action.pageCode, Math.max(0L, to - from), action.path));
        }
        return result;
    }
}
