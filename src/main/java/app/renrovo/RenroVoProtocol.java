package app.renrovo;

import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.renrovo.entity.RenroVoEntity;
import com.zaltatro.framework.renrovo.entity.RenroVoNextInfo;

/**
 * The RenroVo radio requests of RenroVoPlayerManager: ask the server for the next song of a radio,
 * or create the radio again (a new token). The server's address and reply format are not in the
 * tree, so each request fails: it answers null, which the player reads as "no next info".
 */
public class RenroVoProtocol {

    /** The next song of the radio after currentNext; null when the request fails. */
    public static RenroVoNextInfo requestNextRadio(RenroVoEntity entity, RenroVoNextInfo currentNext,
                                                   Initiator initiator, String source) {
        return null;
    }

    /** Creates the radio again (type: the caller's create reason); null when the request fails. */
    public static RenroVoNextInfo requestCreateRadio(RenroVoEntity entity, Initiator initiator,
                                                     String source, int type) {
        return null;
    }
}
