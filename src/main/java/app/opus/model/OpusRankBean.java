/*
 * Plain BaseEvent2 subclass that declares no members of its own.
 */
package app.opus.model;

import app.event5.BaseEvent2;

public class OpusRankBean extends BaseEvent2 {
}
