/*
 * Drops feed entries whose payload is missing for their event type, so later code only gets
 * entries that carry the data their type needs. filterNearbyEntities works on NearbyDynamicEntity
 * lists and filterEvents on EventInfo lists, with slightly different rules. Both build a new list
 * in input order and never remove anything from the input list. filterEvents also writes extraType
 * into every event, including the ones it drops. A null or empty input yields null rather than an
 * empty list, and a supported SwordProxy result replaces the filtering entirely.
 */
package app.dynamic.list;

import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.nearby.NearbyDynamicEntity;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动和动态过滤
 */
public class EventFilter {

    /**
     * Keeps an entity only if the field its type requires is present. Types not named in the
     * condition are always kept.
     */
    public static List<NearbyDynamicEntity> filterNearbyEntities(List<NearbyDynamicEntity> entities) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(entities, null, 214456307147291L);
            if (result.isSupported) {
                return (List<NearbyDynamicEntity>) result.result;
            }
        }
        // Null or empty input returns null, not an empty list, so callers must null-check the
        // result.
        if (entities == null || entities.size() == 0) {
            return null;
        }
        List<NearbyDynamicEntity> nearbyEntities = new ArrayList<>();
        for (NearbyDynamicEntity nearbyDynamicEntity : entities) {
            int eventType = nearbyDynamicEntity.getEventType();
            // Each clause pairs a type with what it needs: 101 an activity, 102 lives, 103 and 110
            // a player list, 104 an address player list, 106 a talk list, 105 an event info, 108 a
            // video info, 118 recommended friends, 107 an opus base info on the entity itself, 111
            // a PK record, and 114 a non-empty card video list. Types 109 and 113 need at least 3
            // krooms or opus items, so a type 109 entity with 2 krooms is dropped. Because &&
            // binds tighter than ||, each type test groups with its own parenthesized check.
            if (
                    eventType == 101 &&
                            (nearbyDynamicEntity.getExtra() == null || nearbyDynamicEntity.getExtra().getActivity() == null) ||
                            eventType == 102 &&
                                    (nearbyDynamicEntity.getExtra() == null || nearbyDynamicEntity.getExtra().getLives() == null) ||
                            eventType == 103 &&
                                    (nearbyDynamicEntity.getExtra() == null || nearbyDynamicEntity.getExtra().getPlayerBaseList() == null) ||
                            eventType == 110 &&
                                    (nearbyDynamicEntity.getExtra() == null || nearbyDynamicEntity.getExtra().getPlayerBaseList() == null) ||
                            eventType == 104 &&
                                    (nearbyDynamicEntity.getExtra() == null || nearbyDynamicEntity.getExtra().getAddrPlayerBaseList() == null) ||
                            eventType == 106 &&
                                    (nearbyDynamicEntity.getExtra() == null || nearbyDynamicEntity.getExtra().getTalkList() == null) ||
                            eventType == 105 &&
                                    (nearbyDynamicEntity.getExtra() == null || nearbyDynamicEntity.getExtra().getEventInfo() == null) ||
                            eventType == 108 &&
                                    (nearbyDynamicEntity.getExtra() == null || nearbyDynamicEntity.getExtra().getPbVideoInfo() == null) ||
                            eventType == 118 &&
                                    (nearbyDynamicEntity.getExtra() == null || nearbyDynamicEntity.getExtra().getEventRecommendFriends() == null) ||
                            eventType == 107 &&
                                    (nearbyDynamicEntity.getOpusBaseInfo() == null) ||
                            eventType == 109 &&
                                    (nearbyDynamicEntity.getExtra() == null ||
                                            CollectionUtil.isEmpty(nearbyDynamicEntity.getExtra().getKrooms()) ||
                                            ((nearbyDynamicEntity.getExtra().getKrooms()).size() < 3)) ||
                            eventType == 113 &&
                                    (nearbyDynamicEntity.getExtra() == null ||
                                            CollectionUtil.isEmpty(nearbyDynamicEntity.getExtra().getOpusList()) ||
                                            ((nearbyDynamicEntity.getExtra().getOpusList()).size() < 3)) ||
                            eventType == 111 &&
                                    (nearbyDynamicEntity.getExtra() == null || nearbyDynamicEntity.getExtra().getPkRecord() == null) ||
                            eventType == 114 &&
                                    (nearbyDynamicEntity.getExtra() == null ||
                                            CollectionUtil.isEmpty(nearbyDynamicEntity.getExtra().getCardVideoInfo()))
            ) {
                // A matched clause means the entity lacks its payload, so it is left out of the
                // result.
                continue;
            }
            nearbyEntities.add(nearbyDynamicEntity);

        }
        // Can be empty when every entity was dropped, unlike the null returned for empty input.
        return nearbyEntities;
    }

    /**
     * Applies the same kind of per-type filtering to EventInfo, but first copies extraType onto
     * each event.
     */
    public static List<EventInfo> filterEvents(List<EventInfo> events, int extraType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(events, extraType, null, 214452012179994L);
            if (result.isSupported) {
                return (List<EventInfo>) result.result;
            }
        }
        // Returns null here too, before any event gets extraType.
        if (events == null || events.size() == 0) {
            return null;
        }
        List<EventInfo> eventInfos = new ArrayList<>();
        for (EventInfo eventInfo : events) {
            // Set before the type test, so events that are dropped are still modified.
            eventInfo.setExtraType(extraType);
            int eventType = eventInfo.getEventType();
            // These rules differ from the nearby ones. Types 105, 107, 8 and 9 all need an opus
            // base info on the event itself, so 105 no longer checks an event info. Type 116 needs
            // an invite PK record and an event player, and 117 needs star infos. The minimum of 3
            // items for 109 and 113 and the non-empty rule for 114 stay the same.
            if (
                    eventType == 101 &&
                            (eventInfo.getExtra() == null || eventInfo.getExtra().getActivity() == null) ||
                            eventType == 102 &&
                                    (eventInfo.getExtra() == null || eventInfo.getExtra().getLives() == null) ||
                            eventType == 103 &&
                                    (eventInfo.getExtra() == null || eventInfo.getExtra().getPlayerBaseList() == null) ||
                            eventType == 110 &&
                                    (eventInfo.getExtra() == null || eventInfo.getExtra().getPlayerBaseList() == null) ||
                            eventType == 104 &&
                                    (eventInfo.getExtra() == null || eventInfo.getExtra().getAddrPlayerBaseList() == null) ||
                            eventType == 106 &&
                                    (eventInfo.getExtra() == null || eventInfo.getExtra().getTalkList() == null) ||
                            eventType == 108 &&
                                    (eventInfo.getExtra() == null || eventInfo.getExtra().getPbVideoInfo() == null) ||
                            eventType == 118 &&
                                    (eventInfo.getExtra() == null || eventInfo.getExtra().getEventRecommendFriends() == null) ||
                            (eventType == 105 ||
                                    eventType == 107 ||
                                    eventType == 8 ||
                                    eventType == 9
                            ) &&
                                    (eventInfo.getOpusBaseInfo() == null) ||
                            eventType == 109 &&
                                    (eventInfo.getExtra() == null ||
                                            CollectionUtil.isEmpty(eventInfo.getExtra().getKrooms()) ||
                                            ((eventInfo.getExtra().getKrooms()).size() < 3)) ||
                            eventType == 113 &&
                                    (eventInfo.getExtra() == null ||
                                            CollectionUtil.isEmpty(eventInfo.getExtra().getOpusList()) ||
                                            ((eventInfo.getExtra().getOpusList()).size() < 3)) ||
                            eventType == 114 &&
                                    (eventInfo.getExtra() == null ||
                                            CollectionUtil.isEmpty(eventInfo.getExtra().getCardVideoInfo())) ||
                            eventType == 111 &&
                                    (eventInfo.getExtra() == null || eventInfo.getExtra().getPkRecord() == null) ||
                            eventType == 116 &&
                                    (eventInfo.getExtra() == null || eventInfo.getExtra().getInvitePKRecord() == null || eventInfo.getEventPlayer() == null) ||
                            eventType == 117 &&
                                    (eventInfo.getExtra() == null || eventInfo.getExtra().getFxStarInfos() == null)
            ) {
                continue;
            }
            eventInfos.add(eventInfo);
        }
        // Keeps the input order of the surviving events and may be empty.
        return eventInfos;
    }
}
