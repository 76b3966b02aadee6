/*
 * Holds the events of one playback as a singly linked list appended at the tail, identified by a
 * long id and carrying two flag bits, closed and play-started. Calculators read it through
 * calculate, and equality and hashing use only the id, so it can key a map.
 */
package player.report;

import com.zaltatro.common.datacollect.player.clientreport.calculators.ICalculator;
import com.zaltatro.common.datacollect.vo.PlayerEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EventSequence
{
    /**
     * Bit 1 means closed and bit 2 means play-started; bits are only ever set, never cleared.
     */
    private int flags;
    private long sequenceId;
    private EventSequence.EventNode head;
    private EventSequence.EventNode tail;

    public EventSequence(long id)
    {
        this.sequenceId = id;
    }

    /**
     * Constant-time append: on an empty sequence the node becomes both head and tail, otherwise
     * the old tail links to it. Appending is not blocked once the sequence is closed.
     */
    public void appendEvent(PlayerEvent e)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(e, this, 435140316966953L).isSupported)
        {
            return;
        }

        EventSequence.EventNode node = new EventSequence.EventNode(e);
        if (this.tail != null)
        {
            this.tail.next = node;
        }
        else
        {
            this.head = node;
        }

        this.tail = node;
    }

    /**
     * The unchecked cast to R means a caller that assigns the result to the wrong type fails with
     * ClassCastException at its own call site. A null calculator throws IllegalArgumentException.
     */
    public <R> R calculate(ICalculator calculator)
    {
        if (SwordSwitches.switches5 != null)
        {
            SwordProxyResult result = SwordProxy.proxy1Arg(calculator, this, 435178971673130L);
            if (result.isSupported)
            {
                return (R)result.result;
            }
        }

        if (calculator == null)
        {
            throw new IllegalArgumentException("calculator can\'t be null !!!");
        }
        else
        {
            return (R)calculator.calculate(this);
        }
    }

    public boolean isClosed()
    {
        boolean res = false;
        SwordProxyResult result = SwordSwitches.switches5 != null ? SwordProxy.proxy0Arg(this, 435157496836141L) : null;

        if (result != null && result.isSupported)
        {
            res = ((Boolean)result.result).booleanValue();
        }
        else
        {
            res = ((this.flags & 1) != 0);
        }

        return res;
    }

    public boolean isPlayStarted()
    {
        boolean res = false;
        SwordProxyResult result = SwordSwitches.switches5 != null ? SwordProxy.proxy0Arg(this, 435166086770735L) : null;

        if (result != null && result.isSupported)
        {
            res = ((Boolean)result.result).booleanValue();
        }
        else
        {
            res = ((this.flags & 2) != 0);
        }

        return res;
    }

    public EventSequence.EventNode getHead()
    {
        SwordProxyResult result = SwordSwitches.switches5 != null ? SwordProxy.proxy0Arg(this, 435144611934250L) : null;
        return result != null && result.isSupported?(EventSequence.EventNode)result.result:this.head;
    }

    @Override
    public boolean equals(Object o)
    {
        // Sequences with the same id are equal regardless of their events or flags. hashCode
        // hashes the id's decimal text, so equal ids always give equal hashes.
        return o != null && o instanceof EventSequence && ((EventSequence)o).sequenceId == this.sequenceId;
    }

    public EventSequence.EventNode getTail()
    {
        SwordProxyResult result = SwordSwitches.switches5 != null ? SwordProxy.proxy0Arg(this, 435148906901547L) : null;
        return result != null && result.isSupported?(EventSequence.EventNode)result.result:this.tail;
    }

    public long getSequenceId()
    {
        SwordProxyResult result = SwordSwitches.switches5 != null ? SwordProxy.proxy0Arg(this, 435136021999656L) : null;
        return result != null && result.isSupported?((Long)result.result).longValue():this.sequenceId;
    }

    public void markClosed()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 435153201868844L).isSupported)
        {
            return;
        }
        this.flags = this.flags | 1;
    }

    @Override
    public int hashCode()
    {
        return String.valueOf(this.sequenceId).hashCode();
    }

    public void markPlayStarted()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 435161791803438L).isSupported)
        {
            return;
        }
        this.flags = this.flags | 2;
    }

    /**
     * A list node; next stays null on the tail.
     */
    public static class EventNode
    {
        public EventSequence.EventNode next;
        public PlayerEvent event;

        public EventNode(PlayerEvent event)
        {
            this.event = event;
        }
    }
}
