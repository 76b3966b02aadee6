/*
 * Supplies fixed numeric type IDs for both player and P2P statistics from a single object.
 * PlayerStatisticFactory therefore returns this same class for play type 1 from both create and
 * createP2P. Each getter returns a constant, and none of its player IDs appears in the other
 * IPlayerStatisticType classes here.
 */
package playerstats;

import com.zaltatro.svapm.module.IP2PStatisticType;
import com.zaltatro.svapm.module.IPlayerStatisticType;

public class CombinedStatistics implements IPlayerStatisticType,IP2PStatisticType{

    @Override
    public int getPlayResultTypeId() {
        return 42298;
    }

    @Override
    public int getBufferTypeId() {
        return 49017;
    }

    @Override
    public int getPlayTypeId() {
        return 42297;
    }

    @Override
    public int getErrorTypeId() {
        return 42323;
    }

    @Override
    public int getQualityTypeId() {
        return 49011;
    }

    @Override
    public int getP2pTypeId() {
        return 49021;
    }

    @Override
    public int getElriTorTypeId() {
        return 110079;
    }

    @Override
    public int getP2pUploadTypeId() {
        return 110078;
    }

    @Override
    public int getP2pResultTypeId() {
        return 49022;
    }

    @Override
    public int getP2pTrafficTypeId() {
        return 110005;
    }

    @Override
    public int getP2pErrorTypeId() {
        return 49023;
    }
}
