/*
 * Groups player events into sequences keyed by each event's play time, and reports both changes to
 * a sequence and its completion. dispatchEvent is the entry point: it opens a new sequence when
 * the play time changes, appends the event, forwards still-open sequences to the sink, and closes
 * the previous sequence on a terminal event or when a new one replaces it. Subclasses supply the
 * created and assembled callbacks and may replace the sink. Most methods first offer the call to
 * SwordProxy while SwordSwitches.switches5 is non-null, and use its result when it reports
 * isSupported.
 */
package player.report;

import androidx.annotation.NonNull;

import com.zaltatro.common.datacollect.vo.BaseEvent2;
import com.zaltatro.common.datacollect.vo.PlayerEvent;
import com.zaltatro.common.player.manager.BasePlayerManager;
import com.zaltatro.framework.service.KGPlayerManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import sequencecache.SequenceCacher;

public abstract class EventReporter
{
    private EventSequence currentSequence;
    /**
     * This field is built during EventReporter construction through the overridable createSink, so
     * an override runs before the subclass's own field initializers; the field is never
     * reassigned.
     */
    protected final SequenceCacher sink = this.createSink();

    /**
     * Only a KGPlayerManager gets a reporter (a PageReporter). Any other manager, including null,
     * yields null unless the proxy supplies one, so callers must handle a null result.
     */
    public static EventReporter createForPlayer(BasePlayerManager p)
    {
        EventReporter reporter = null;
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy1Arg(p, null, 435101662260776L);
            if (result.isSupported)
            {
                return (EventReporter)result.result;
            }
        }

        if (p instanceof KGPlayerManager)
        {
            reporter = new PageReporter();
        }

        return reporter;
    }

    public SequenceCacher createSink()
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 435110252195370L);
            if (result.isSupported)
            {
                return (SequenceCacher)result.result;
            }
        }

        SequenceCacher res = new SequenceCacher();
        return res;
    }

    /**
     * PlayerComplete or PlayerStop ends a sequence even when the play time has not changed.
     */
    public boolean isTerminalEvent(@NonNull PlayerEvent event)
    {
        boolean res = false;
        SwordProxyResult result = SwordSwitches.switches5 != null ? SwordProxy.proxy1Arg(event, this, 435127432064558L) : null;

        if (result != null && result.isSupported)
        {
            res = ((Boolean)result.result).booleanValue();
        }
        else
        {
            res = event.eventType == BaseEvent2.EventType.PlayerComplete || event.eventType == BaseEvent2.EventType.PlayerStop;
        }

        return res;
    }

    public boolean isPlayEvent(@NonNull PlayerEvent event)
    {
        boolean res = false;
        SwordProxyResult result = SwordSwitches.switches5 != null ? SwordProxy.proxy1Arg(event, this, 435123137097261L) : null;

        if (result != null && result.isSupported)
        {
            res = ((Boolean)result.result).booleanValue();
        }
        else
        {
            res = event.eventType == BaseEvent2.EventType.PlayerPlay;
        }

        return res;
    }

    /**
     * Example: three events with play time 100 arrive as OpenStart, Play, Complete. The first
     * creates sequence 100, Play marks it started, and Complete closes it and fires
     * onSequenceAssembled. If an event with play time 200 arrives while 100 is still open, it
     * creates sequence 200 and closes 100 as the replaced sequence. A null event throws
     * IllegalArgumentException.
     */
    public final void dispatchEvent(PlayerEvent e)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(e, this, 435105957228073L).isSupported)
        {
            return;
        }

        if (e == null)
        {
            throw new IllegalArgumentException("event can\'t be null !!");
        }
        else
        {
            EventSequence src = this.currentSequence;
            if (src == null || src.getSequenceId() != e.getPlayTime())
            {
                this.onSequenceCreated(this.currentSequence = new EventSequence(e.getPlayTime()));
            }

            this.currentSequence.appendEvent(e);
            if (this.isPlayEvent(e))
            {
                this.currentSequence.markPlayStarted();
            }

            // A closed sequence is not forwarded again. Later events with the same play time are
            // still appended to it but trigger nothing further.
            if (!this.currentSequence.isClosed())
            {
                this.forwardUpdated(this.currentSequence);
            }

            this.onEventAdded(this.currentSequence, e);
            // the previous sequence is finished by a terminal event or by a new sequence replacing it
            if (src != null && !src.isClosed())
            {
                // After a replacement, currentSequence has a different id and compares unequal.
                // When it is still the same sequence, only a terminal event closes it. The first
                // event ever dispatched has no src, so nothing is closed then.
                if (this.isTerminalEvent(e) || !src.equals(this.currentSequence))
                {
                    src.markClosed();
                    this.onSequenceAssembled(src);
                    this.forwardAssembled(src);
                }
            }
        }

    }

    /**
     * Called after every append and update forward, before any close; the base version does
     * nothing beyond the proxy call.
     */
    public void onEventAdded(EventSequence e, PlayerEvent pe)
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxy.proxy2Arg(e, pe, this, 435131727031855L);
        }
    }

    public abstract void onSequenceAssembled(@NonNull EventSequence sequence);

    public abstract void onSequenceCreated(EventSequence sequence);

    /**
     * Runs once per closed sequence, after onSequenceAssembled. The null check covers a createSink
     * override that returns null.
     */
    public void forwardAssembled(@NonNull EventSequence e)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(e, this, 435118842129964L).isSupported)
        {
            return;
        }
        if (this.sink != null)
        {
            this.sink.remove(e);
        }

    }

    public void forwardUpdated(@NonNull EventSequence s)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(s, this, 435114547162667L).isSupported)
        {
            return;
        }
        if (this.sink != null)
        {
            this.sink.onPlayerEvent(s);
        }

    }
}
