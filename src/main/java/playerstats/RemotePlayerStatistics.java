/*
 * The player statistic IDs that PlayerStatisticFactory returns for play type 102. The buffer and
 * play IDs are 0; only the result, error and quality IDs are nonzero.
 */
package playerstats;

import com.zaltatro.svapm.module.IPlayerStatisticType;

public class RemotePlayerStatistics implements IPlayerStatisticType {

    @Override
    public int getPlayResultTypeId() {
        return 42303;
    }

    @Override
    public int getBufferTypeId() {
        return 0;
    }

    @Override
    public int getPlayTypeId() {
        return 0;
    }

    @Override
    public int getErrorTypeId() {
        return 42326;
    }

    @Override
    public int getQualityTypeId() {
        return 49015;
    }
}
