/*
 * Exposes a PlayControlProtocol through the IPlayControlMember binder stub so the dispatcher can
 * drive it. The three ask methods forward to the protocol and do nothing when it is null. Every
 * method first lets SwordProxy answer when SwordSwitches.switches4 is set and the proxy reports
 * the call as supported.
 */
package player.control;

import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.playcontrol.PlayControlProtocol;
import com.zaltatro.common.service.AidlExceptionMgr;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayControlMember;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayControlMemberAdapter extends IPlayControlMember.PlayControlMemberStub {
    /**
     * Target of the ask calls; it may be null, because the constructor stores whatever it
     * receives.
     */
    private PlayControlProtocol protocol;

    public PlayControlMemberAdapter(PlayControlProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void askPauseVolume() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403280250626087L).isSupported) {
            ;
        } else if (this.protocol == null) {
            ;
        } else {
            this.protocol.askPauseVolume();
        }
    }

    @Override
    public void askResumeVolume() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403284545593888L).isSupported) {
            ;
        } else if (this.protocol == null) {
            ;
        } else {
            this.protocol.askResumeVolume();
        }
    }

    @Override
    public void askStop() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 403275955658790L).isSupported) {
            ;
        } else if (this.protocol == null) {
            ;
        } else {
            this.protocol.askStop();
        }
    }

    @Override
    public String myMark() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 403288840561185L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }

        // Without a proxy result the mark is null; PlayRecordMemberAdapter overrides this with a
        // fixed name.
        return null;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(code, data, reply, flags, this, 403297430495779L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        try {
            return super.onTransact(code, data, reply, flags);
        } catch (Exception e) {
            // Any exception from the stub's dispatch, not only RemoteException, goes to
            // AidlExceptionMgr, and returning true reports the transaction as handled.
            AidlExceptionMgr.processAidlExp(e);
            return true;
        }
    }

    @Override
    public boolean pardon(String mark) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mark, this, 403293135528482L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }

        // Without a proxy result this member pardons nobody, so askStopOthers with it as source
        // stops every other registered member.
        return false;
    }
}
