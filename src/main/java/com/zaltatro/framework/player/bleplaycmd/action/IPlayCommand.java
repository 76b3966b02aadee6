/*
 * Contract for a play command: one call runs it and returns an int result.
 */
package com.zaltatro.framework.player.bleplaycmd.action;

public interface IPlayCommand {

    int execute();

}
