/*
 * Timer state that RouteState picks for code 0; all its behavior is inherited.
 */
package app.musicalnote.pendant

class TimerWaitState : TimerTaskState()
