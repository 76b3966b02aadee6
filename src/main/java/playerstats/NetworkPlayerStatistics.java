/*
 * The fallback player statistic IDs that PlayerStatisticFactory returns for any play type it does
 * not list. All five getters return nonzero constants.
 */
package playerstats;

import com.zaltatro.svapm.module.IPlayerStatisticType;

public class NetworkPlayerStatistics implements IPlayerStatisticType {


    @Override
    public int getPlayResultTypeId() {
        return 42300;
    }

    @Override
    public int getBufferTypeId() {
        return 49018;
    }

    @Override
    public int getPlayTypeId() {
        return 42299;
    }

    @Override
    public int getErrorTypeId() {
        return 42324;
    }

    @Override
    public int getQualityTypeId() {
        return 49012;
    }
}
