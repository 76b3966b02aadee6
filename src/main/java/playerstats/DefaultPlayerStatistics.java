/*
 * The player statistic IDs that PlayerStatisticFactory returns for play types 201, 202 and 204.
 * The play-result, buffer and play IDs are 0; only the error and quality IDs are set.
 */
package playerstats;

import com.zaltatro.svapm.module.IPlayerStatisticType;

public class DefaultPlayerStatistics implements IPlayerStatisticType {

    @Override
    public int getPlayResultTypeId() {
        return 0;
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
        return 42328;
    }

    @Override
    public int getQualityTypeId() {
        return 49013;
    }
}
