/*
 * Implements the IPlayControlService binder interface by delegating to two objects built in its
 * constructor. Member registration and the stop, pause-volume and resume-volume broadcasts go to a
 * PlayControlDispatcher. Owner push, pop, removal, lookup and owner callbacks go to a
 * PlayerOwnerStack. Each method first lets SwordProxy handle the call when SwordSwitches.switches4
 * is set, and otherwise does nothing if its delegate field is null. Locking lives in the two
 * delegates, not here.
 */
package player.control;

import android.os.RemoteException;

import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayControlMember;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayControlService;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayerOwnerCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayControlService extends IPlayControlService.PlayControlServiceStub {

    private PlayerOwnerStack ownerStack;
    private PlayControlDispatcher dispatcher;

    /**
     * Both delegates are created once per service instance, so every client calling through this
     * binder shares one member list and one owner stack.
     */
    public PlayControlService() {
        this.ownerStack = new PlayerOwnerStack();
        this.dispatcher = new PlayControlDispatcher();
    }

    @Override
    public void resumeOthersVolume(IPlayControlMember member) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(member, this, 403271660691493L).isSupported) {
            ;
        } else if (this.dispatcher == null) {
            ;
        } else {
            // askResumeVolumeOthers ignores a null member and throws a RuntimeException for a
            // member whose asBinder is null.
            this.dispatcher.askResumeVolumeOthers(member);
        }
    }

    @Override
    public void pushOwner(int owner) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(owner, this, 403237300952613L).isSupported) {
            ;
        } else if (this.ownerStack == null) {
            ;
        } else {
            // Pushing an owner already on the stack moves it to the top instead of adding a second
            // entry; callbacks are notified unless it was already on top.
            this.ownerStack.pushOwner(owner);
        }
    }

    @Override
    public void unregisterOwnerCallback(IPlayerOwnerCallback cb) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cb, this, 403228711018019L).isSupported) {
            ;
        } else if (this.ownerStack == null) {
            ;
        } else {
            this.ownerStack.unregisterCallback(cb);
        }
    }

    @Override
    public void unregisterMember(IPlayControlMember member) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(member, this, 403254480822305L).isSupported) {
            ;
        } else if (this.dispatcher == null) {
            ;
        } else {
            this.dispatcher.unregister(member);
        }
    }

    @Override
    public void registerMember(IPlayControlMember member) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(member, this, 403250185855008L).isSupported) {
            ;
        } else if (this.dispatcher == null) {
            ;
        } else {
            this.dispatcher.register(member);
        }
    }

    @Override
    public void stopAll() throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403263070756899L).isSupported) {
            ;
        } else if (this.dispatcher == null) {
            ;
        } else {
            // Stops every registered member, with no caller excluded and no pardon check.
            this.dispatcher.askStopAll();
        }
    }

    @Override
    public void removeOwner(int owner) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(owner, this, 403245890887207L).isSupported) {
            ;
        } else if (this.ownerStack == null) {
            ;
        } else {
            // Removes the owner wherever it sits in the stack, not only at the top; an absent
            // owner is ignored.
            this.ownerStack.removeOwner(owner);
        }
    }

    @Override
    public void stopOthers(IPlayControlMember member) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(member, this, 403258775789602L).isSupported) {
            ;
        } else if (this.dispatcher == null) {
            ;
        } else {
            // Members whose mark the given member pardons keep playing; every other member except
            // the caller receives askStop.
            this.dispatcher.askStopOthers(member);
        }
    }

    @Override
    public void popOwner() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403241595919910L).isSupported) {
            ;
        } else if (this.ownerStack == null) {
            ;
        } else {
            // PlayerOwnerStack.popOwner uses Stack.pop, so calling this on an empty stack throws
            // EmptyStackException out of this method.
            this.ownerStack.popOwner();
        }
    }

    @Override
    public void pauseOthersVolume(IPlayControlMember member) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(member, this, 403267365724196L).isSupported) {
            ;
        } else if (this.dispatcher == null) {
            ;
        } else {
            this.dispatcher.askPauseVolumeOthers(member);
        }
    }

    @Override
    public int getCurrentOwner() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403233005985316L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        // -1 appears only when ownerStack is null; an empty stack yields 0 from currentOwner.
        return this.ownerStack == null ? -1 : this.ownerStack.currentOwner();
    }

    @Override
    public void registerOwnerCallback(IPlayerOwnerCallback cb) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cb, this, 403224416050722L).isSupported) {
            ;
        } else if (this.ownerStack == null) {
            ;
        } else {
            // Callbacks are deduplicated by binder, and a callback whose asBinder is null is
            // ignored.
            this.ownerStack.registerCallback(cb);
        }
    }
}
