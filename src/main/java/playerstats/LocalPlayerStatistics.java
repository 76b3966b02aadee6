/*
 * The player statistic IDs that PlayerStatisticFactory returns for play type 101. Every getter
 * returns a constant, and the buffer ID is 0.
 */
package playerstats;

import com.zaltatro.svapm.module.IPlayerStatisticType;

public class LocalPlayerStatistics implements IPlayerStatisticType {

    @Override
    public int getPlayResultTypeId() {
        return 42302;
    }

    @Override
    public int getBufferTypeId() {
        return 0;
    }

    @Override
    public int getPlayTypeId() {
        return 42301;
    }

    @Override
    public int getErrorTypeId() {
        return 42325;
    }

    @Override
    public int getQualityTypeId() {
        return 49014;
    }
}
