/*
 * Timer state that RouteState picks for code 2; all its behavior is inherited.
 */
package app.musicalnote.pendant

class TimerRetryState : TimerTaskState()
