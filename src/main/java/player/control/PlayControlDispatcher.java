/*
 * Keeps a list of play-control members and sends them stop, pause-volume and resume-volume
 * requests, with the ask...Others variants skipping the caller. Register and unregister change the
 * list under a private lock. Each broadcast iterates a copy from snapshotMembers and re-checks
 * membership under the lock before calling each member, so members removed mid-loop are skipped.
 * Members are matched by binder: a local stub by identity, a remote proxy by its asBinder result.
 * Every method first lets SwordProxy take the call when SwordSwitches.switches4 is set and the
 * proxy reports it as supported.
 */
package player.control;

import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayControlMember;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayControlDispatcher {

    private final String tag = "PlayControl";

    /**
     * Registered members, read and written in this class only under lock; it holds one entry per
     * local stub or per remote binder.
     */
    protected List<IPlayControlMember> members;
    /**
     * Guards members; broadcasts hold it only for short membership checks, never while calling out
     * to a member.
     */
    private final Object lock;

    PlayControlDispatcher() {
        this.members = new ArrayList<>();
        this.lock = new Object();
    }

    /**
     * Rejects a member whose asBinder is null with a RuntimeException; register, unregister and
     * the ask...Others methods call it before touching the list, so such a member is never stored.
     */
    private void checkMember(@NonNull IPlayControlMember member) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(member, this, 403181466377248L).isSupported) {
            ;
        } else if (member.asBinder() == null) {
            throw new RuntimeException("IPlayControlMember arg must be an instance of IPlayControlMember.Stub");
        }
    }

    /**
     * Returns a copy taken under lock, so broadcasts iterate without holding it and without a
     * ConcurrentModificationException when register or unregister runs meanwhile.
     */
    private List<IPlayControlMember> snapshotMembers() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403185761344545L);
            if (result.isSupported) {
                return (List)result.result;
            }
        }

        synchronized(this.lock) {
            return new ArrayList<>(this.members);
        }
    }

    /**
     * Asks source whether target may keep playing by passing target's myMark to source.pardon; a
     * RemoteException counts as no pardon and returns false.
     */
    private boolean canPardon(IPlayControlMember source, IPlayControlMember target) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(source, target, this, 403215826116128L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        boolean canPardon = false;

        try {
            canPardon = source.pardon(target.myMark());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return canPardon;
    }

    public void askStopAll() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403202941213733L).isSupported) {
            ;
        } else {
            // The lock is re-taken for each member only to confirm it is still registered, so a
            // slow remote askStop does not hold up registration.
            for (IPlayControlMember member : this.snapshotMembers()) {
                if (member == null) {
                    continue;
                }

                // Skip members that were unregistered after the snapshot was taken
                synchronized(this.lock) {
                    if (!this.members.contains(member)) {
                        continue;
                    }
                }

                try {
                    member.askStop();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void askPauseVolumeOthers(IPlayControlMember source) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(source, this, 403207236181030L).isSupported) {
            ;
        } else if (source == null) {
            ;
        } else {
            this.checkMember(source);
            IBinder sourceBinder = source.asBinder();
            for (IPlayControlMember member : this.snapshotMembers()) {
                // The caller is skipped by comparing binders, so a remote proxy of the source
                // still matches even when the proxy objects differ.
                if (member == null || member.asBinder() == sourceBinder) {
                    continue;
                }

                synchronized(this.lock) {
                    if (!this.members.contains(member)) {
                        continue;
                    }
                }

                try {
                    member.askPauseVolume();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Mirrors askPauseVolumeOthers but sends askResumeVolume to every other registered member; a
     * null source does nothing.
     */
    public void askResumeVolumeOthers(IPlayControlMember source) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(source, this, 403211531148327L).isSupported) {
            ;
        } else if (source == null) {
            ;
        } else {
            this.checkMember(source);
            IBinder sourceBinder = source.asBinder();
            for (IPlayControlMember member : this.snapshotMembers()) {
                if (member == null || member.asBinder() == sourceBinder) {
                    continue;
                }

                synchronized(this.lock) {
                    if (!this.members.contains(member)) {
                        continue;
                    }
                }

                try {
                    member.askResumeVolume();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void askStopOthers(IPlayControlMember source) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(source, this, 403198646246436L).isSupported) {
            ;
        } else if (source == null) {
            ;
        } else {
            this.checkMember(source);
            for (IPlayControlMember member : this.snapshotMembers()) {
                // Besides the caller, a member is spared when source.pardon accepts its mark;
                // because of short-circuit evaluation, canPardon runs only for members with a
                // different binder.
                if (member == null || (member.asBinder() == source.asBinder() || this.canPardon(source, member))) {
                    continue;
                }

                synchronized(this.lock) {
                    if (!this.members.contains(member)) {
                        continue;
                    }
                }

                try {
                    member.askStop();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void register(IPlayControlMember member) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(member, this, 403190056311842L).isSupported) {
            ;
        } else if (member == null) {
            ;
        } else {
            this.checkMember(member);
            IBinder binder = member.asBinder();
            synchronized(this.lock) {
                // When asBinder returns a different object the member is a proxy: it is dropped if
                // a stored entry shares its binder, otherwise appended.
                if (binder != member) {
                    // Remote proxy: compare by binder, since proxies for one binder may differ
                    Iterator<IPlayControlMember> iterator = this.members.iterator();
                    while (iterator.hasNext()) {
                        IPlayControlMember registeredMember = iterator.next();
                        if (registeredMember != null && registeredMember.asBinder() == binder) {
                            return;
                        }
                    }
                    this.members.add(member);
                } else if (!this.members.contains(member)) {
                    this.members.add(member);
                }

            }
        }
    }

    /**
     * Removes at most one entry: for a proxy, the first stored member with the same binder; for a
     * local member, the first equal element via List.remove.
     */
    public void unregister(IPlayControlMember member) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(member, this, 403194351279139L).isSupported) {
            ;
        } else if (member == null) {
            ;
        } else {
            this.checkMember(member);
            IBinder binder = member.asBinder();
            synchronized(this.lock) {
                if (binder != member) {
                    Iterator<IPlayControlMember> iterator = this.members.iterator();

                    while(iterator.hasNext()) {
                        IPlayControlMember registeredMember = iterator.next();
                        if (registeredMember != null && registeredMember.asBinder() == binder) {
                            iterator.remove();
                            break;
                        }
                    }
                } else {
                    this.members.remove(member);
                }

            }
        }
    }
}
