/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.zaltatro.common.player.manager.randomplay;

public interface IRandomPlayQueue {
}
