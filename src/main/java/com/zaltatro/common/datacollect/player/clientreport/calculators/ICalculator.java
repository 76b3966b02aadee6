package com.zaltatro.common.datacollect.player.clientreport.calculators;

import player.report.EventSequence;

/**
 * Works one result out of the events of a play sequence (EventSequence.calculate).
 */
public interface ICalculator<R> {
    R calculate(EventSequence sequence);
}
