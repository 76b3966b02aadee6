package clientreport.calculator;

import com.zaltatro.common.datacollect.player.clientreport.calculators.ICalculator;

import player.report.EventSequence;

/**
 * Works out the state a play sequence ended in: the type id of its last event (0 for an empty
 * sequence). PageReporter stores it as the report's lastState.
 */
public class EventStateCalculator implements ICalculator<EventStateCalculator.StateCodeResult> {

    public static class StateCodeResult {
        public int stateCode;

        @Override
        public String toString() {
            return "StateCodeResult{stateCode=" + stateCode + "}";
        }
    }

    @Override
    public StateCodeResult calculate(EventSequence sequence) {
        StateCodeResult result = new StateCodeResult();
        EventSequence.EventNode tail = sequence.getTail();
        if (tail != null && tail.event != null && tail.event.eventType != null) {
            result.stateCode = tail.event.eventType.getTypeId();
        }
        return result;
    }
}
