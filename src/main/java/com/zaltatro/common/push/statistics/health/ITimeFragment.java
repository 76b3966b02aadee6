package com.zaltatro.common.push.statistics.health;

/**
 * One typed time fragment of a push health record ("type:value").
 */
public interface ITimeFragment {
}
