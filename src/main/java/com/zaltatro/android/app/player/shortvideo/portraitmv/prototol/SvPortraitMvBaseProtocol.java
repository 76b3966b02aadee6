/*
 * Base for short-video request protocols that builds a ParamGenerator carrying common parameters
 * plus token and userid. The two builders differ only in calling addCommonParamsNoUuid instead of
 * addCommonParams. Subclasses supply getMultiUrl.
 */
package com.zaltatro.android.app.player.shortvideo.portraitmv.prototol;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.common.network.ParamGenerator;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class SvPortraitMvBaseProtocol implements INotObfuscateEntity {


    /**
     * Integer switch values 0 and 1 shared with subclasses.
     */
    public final static int PARAM_OFF = 0;
    public final static int PARAM_ON = 1;

    public abstract String[] getMultiUrl();

    public ParamGenerator buildCommonNoUUIDPara() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255078108438045L);
            if (result.isSupported) {
                return (ParamGenerator) result.result;
            }
        }
        // Token and userid go in under those literal keys, after the common parameters.
        return ParamGenerator.create().addCommonParamsNoUuid().putTokenParam("token").putUserIdParam("userid");
    }

    public ParamGenerator buildCommonPara() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 255073813470748L);
            if (result.isSupported) {
                return (ParamGenerator) result.result;
            }
        }
        return ParamGenerator.create().addCommonParams().putTokenParam("token").putUserIdParam("userid");
    }

}
