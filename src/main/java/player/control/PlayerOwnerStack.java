/*
 * Keeps a stack of integer owner codes whose top is the current player owner, and notifies
 * registered IPlayerOwnerCallback objects after a push or removal changes it. Pushing a code
 * already present moves it to the top, and a switch from owner 1 to owner 0 also sends two
 * broadcast intents. Owner changes synchronize on the instance, the callback set uses its own
 * monitor, and delivery runs over a copy of the set. Every method first lets SwordProxy take the
 * call when SwordSwitches.switches4 is set.
 */
package player.control;

import android.os.IBinder;
import android.os.RemoteException;

import app.broadcast.BroadcastUtils;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayerOwnerCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.EmptyStackException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

public class PlayerOwnerStack {
    /**
     * Owner codes with the current owner on top; pushOwnerInternal removes an existing copy before
     * pushing, so no code appears twice.
     */
    private Stack<Integer> owners;
    /**
     * Registered callbacks, guarded by synchronizing on the set itself rather than on this
     * instance.
     */
    private Set<IPlayerOwnerCallback> callbacks;

    PlayerOwnerStack() {
        this.owners = new Stack<>();
        this.callbacks = new HashSet<>(2);
    }

    /**
     * Copies the set under its monitor and calls each callback outside it, so registering or
     * unregistering during delivery does not disturb the loop; a RemoteException from one callback
     * does not stop the rest.
     */
    private void notifyCallbacks() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403331790234659L).isSupported) {
            ;
        } else {
            IPlayerOwnerCallback[] snapshot;
            synchronized(this.callbacks) {
                snapshot = (IPlayerOwnerCallback[])this.callbacks.toArray(new IPlayerOwnerCallback[this.callbacks.size()]);
            }

            for (IPlayerOwnerCallback callback : snapshot) {
                if (callback != null) {
                    try {
                        callback.onOwnerCallback();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Returns a label for an owner code; -1 and every code without its own branch, for example 8,
     * give none.
     */
    public static String ownerName(int mode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mode, (Object)null, 403327495267362L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }

        if (mode == -1) {
            return "none";
        } else if (mode == 0) {
            return "KgAudio";
        } else if (mode == 1) {
            return "Kgfm";
        } else if (mode == 2) {
            return "Kgringtone";
        } else if (mode == 3) {
            return "Kgktv_ting";
        } else if (mode == 4) {
            return "Kgktv_record";
        } else if (mode == 5) {
            return "Kgfanxing";
        } else if (mode == 6) {
            return "Kgmv";
        } else if (mode == 17) {
            return "kgNewMv";
        } else if (mode == 20) {
            return "kgMvAd";
        } else if (mode == 7) {
            return "Kgringtone_make";
        } else {
            return mode == 21 ? "kgThirdPlayer" : "none";
        }
    }

    private void pushOwnerInternal(int owner) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(owner, this, 403310315397670L).isSupported) {
            ;
        } else {
            try {
                // The isEmpty test is needed because currentOwner reports 0 for an empty stack;
                // without it, pushing 0 onto an empty stack would return here and push nothing.
                if (!this.owners.isEmpty() && owner == this.currentOwner()) {
                    return;
                }

                int prevOwner = this.currentOwner();
                // Worked case: with stack [0, 1] and 1 on top, pushing 0 gives prevOwner 1 and
                // sets the flag; index 0 is removed, leaving [1], 0 is pushed, giving [1, 0], and
                // both broadcasts go out.
                boolean shouldChangeAvatar = prevOwner == 1 && owner == 0;
                // An owner already in the stack is moved to the top
                int ownerIndex = this.owners.indexOf(owner);
                if (ownerIndex == -1) {
                    this.owners.push(owner);
                } else {
                    // The int argument selects Vector.remove(int index), so the entry is removed
                    // by position, not by value.
                    this.owners.remove(ownerIndex);
                    this.owners.push(owner);
                }

                if (shouldChangeAvatar) {
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.ACTION_RESET_AVATAR"));
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.musicservicecommand.change_avatar"));
                }

                if (DebugLog.isDebug) {
                    DebugLog.logInfoWithStack("PlayerOwner", "pushOwner: " + owner);
                }

                // Callbacks are notified for a new owner and for a moved one, but not after the
                // early return above.
                this.notifyCallbacks();
            } catch (Exception e) {
                ;
            }
        }
    }

    /**
     * Removes the first occurrence by index and notifies only if the code was present, so removing
     * an absent owner changes nothing.
     */
    private void removeOwnerInternal(int owner) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(owner, this, 403323200300065L).isSupported) {
            ;
        } else {
            try {
                int ownerIndex = this.owners.indexOf(owner);
                if (ownerIndex != -1) {
                    this.owners.remove(ownerIndex);
                    if (DebugLog.isDebug) {
                        DebugLog.logInfoWithStack("PlayerOwner", "removeOwner: " + owner);
                    }

                    this.notifyCallbacks();
                }
            } catch (Exception e) {
                ;
            }

        }
    }

    /**
     * Returns the top code, or 0 when empty; the catch covers the stack being emptied between
     * isEmpty and peek, since this method does not take this instance's lock.
     */
    public int currentOwner() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403301725463076L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        if (!this.owners.isEmpty()) {
            try {
                return (Integer)this.owners.peek();
            } catch (EmptyStackException e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Stack.pop throws EmptyStackException on an empty stack, and this method does not catch it.
     */
    public synchronized void popOwner() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403314610364967L).isSupported) {
            ;
        } else {
            this.owners.pop();
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack("PlayerOwner", "pop");
            }

        }
    }

    /**
     * Synchronized on this instance, as are popOwner and removeOwner, so stack changes from
     * different threads run one at a time.
     */
    public synchronized void pushOwner(int owner) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(owner, this, 403306020430373L).isSupported) {
            ;
        } else {
            this.pushOwnerInternal(owner);
        }
    }

    /**
     * Ignores a null callback and one whose asBinder is null; the HashSet makes registering the
     * same local object again a no-op.
     */
    public void registerCallback(IPlayerOwnerCallback cb) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cb, this, 403336085201956L).isSupported) {
            ;
        } else if (cb == null) {
            ;
        } else {
            IBinder cbBinder = cb.asBinder();
            if (cbBinder == null) {
                ;
            } else {
                synchronized(this.callbacks) {
                    if (cbBinder != cb) {
                        // Remote proxy: compare by binder, since proxies for one binder may differ
                        Iterator<IPlayerOwnerCallback> iterator = this.callbacks.iterator();
                        while (iterator.hasNext()) {
                            IPlayerOwnerCallback registeredCb = iterator.next();
                            if (registeredCb != null && registeredCb.asBinder() == cbBinder) {
                                return;
                            }
                        }
                        this.callbacks.add(cb);
                    } else {
                        this.callbacks.add(cb);
                    }

                }
            }
        }
    }

    public synchronized void removeOwner(int owner) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(owner, this, 403318905332768L).isSupported) {
            ;
        } else {
            this.removeOwnerInternal(owner);
        }
    }

    /**
     * Removes at most one callback: a proxy by matching binder, a local object by set removal;
     * unknown callbacks are ignored.
     */
    public void unregisterCallback(IPlayerOwnerCallback cb) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cb, this, 403340380169253L).isSupported) {
            ;
        } else if (cb == null) {
            ;
        } else {
            IBinder cbBinder = cb.asBinder();
            if (cbBinder == null) {
                ;
            } else {
                synchronized(this.callbacks) {
                    if (cbBinder != cb) {
                        Iterator<IPlayerOwnerCallback> iterator = this.callbacks.iterator();

                        while(iterator.hasNext()) {
                            IPlayerOwnerCallback registeredCb = iterator.next();
                            if (registeredCb != null && registeredCb.asBinder() == cbBinder) {
                                iterator.remove();
                                break;
                            }
                        }
                    } else {
                        this.callbacks.remove(cb);
                    }

                }
            }
        }
    }
}
