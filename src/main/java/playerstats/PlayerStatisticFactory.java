/*
 * Maps a play type number to the set of statistic IDs to use, creating a new object on each call.
 */
package playerstats;

import com.zaltatro.svapm.module.IP2PStatisticType;
import com.zaltatro.svapm.module.IPlayerStatisticType;

public class PlayerStatisticFactory {

    /**
     * Values not listed, including 0 and negatives, fall through to NetworkPlayerStatistics, so
     * this method never returns null. For example, 203 gives the network IDs while 204 gives the
     * default set.
     */
    public static IPlayerStatisticType create(int pt) {
        switch (pt) {
            case 1:
                return new CombinedStatistics();
            case 101:
                return new LocalPlayerStatistics();
            case 102:
                return new RemotePlayerStatistics();
            case 201:
            case 202:
            case 204:
                return new DefaultPlayerStatistics();
        }
        return new NetworkPlayerStatistics();
    }

    /**
     * Only play type 1 has P2P IDs; any other value returns null, so callers must check the
     * result.
     */
    public static IP2PStatisticType createP2P(int playType){
        switch (playType){
            case 1:
                return new CombinedStatistics();
        }
        return null;
    }
}
