/*
 * Request carrying a large profile record for a mike session: identity, status, wealth and
 * membership figures, room and PK ids, and several nested values. fromMap reads each scalar
 * directly and builds BirthInfo, AddrId, RoomStreamGearInfo and RicherAudienceExtraVO through
 * their own fromMap, but only when the nested map is present. toMap writes every field back under
 * the key of the same name and delegates nested objects to their own toMap.
 * AnswerMikeOldAnchorPkReq embeds this type under "richerInfo".
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AnswerMikeApplyRicherInfoReq extends BaseRequest {
    public Long uid;

    public Long timestamp;

    public String nick;

    public String strMuid;

    public Long iStatus;

    public Long cGender;

    /**
     * Typed nested value decoded from the "stBirthInfo" sub-map; it stays null when fromMap finds
     * no such sub-map.
     */
    public BirthInfo stBirthInfo;

    public Long uTotalStar;

    public Long iConnStatus;

    /**
     * Typed nested address decoded from the "stAddrId" sub-map; it stays null when fromMap finds
     * no such sub-map.
     */
    public AddrId stAddrId;

    public Long iOpenCameraOrNot;

    public Long iDuration;

    public Long uTreasure;

    public Long uTreasureLevel;

    public Long uPos;

    public Long uStatus;

    public Long uYearStatus;

    public Long uVipLevel;

    public Long uFollow;

    /**
     * Held as a raw HippyMap rather than a typed object, so toMap pushes it as it is without any
     * conversion.
     */
    public HippyMap mapAuth;

    public Long iMemberNum;

    public Long iPVNum;

    public Long iUsePVNum;

    public String strNum;

    public Long iFansNum;

    public Long iMikeType;

    public Long iIsTreasureInvisible;

    public String strRoomId;

    public String strShowId;

    public String strIdentifyId;

    public Long iRelationId;

    public Long iCrossMikeRole;

    public Long iWinRatio;

    public Long iExtraOption;

    public String strPkId;

    public Long uPropsNum;

    public Long iAgileGameOption;

    public Long iTransformType;

    public String avatarUrl;

    public Long iConnScreenType;

    /**
     * Typed nested value whose own keys are defined in RoomStreamGearInfo. This class only chooses
     * the outer key "stRoomStreamGearInfo".
     */
    public RoomStreamGearInfo stRoomStreamGearInfo;

    public String strMikeKingHeadwearUrl;

    public Long iPKExtraMask;

    /**
     * Raw HippyMap like mapAuth; it is not decoded into a typed object.
     */
    public HippyMap mapSig;

    public Long lPopularity;

    public Long iPKExtraMask2;

    public Long uMultiMikeScreenPos;

    /**
     * The only Boolean field here, read with getBoolean and written with pushBoolean; every other
     * flag-like field is a Long.
     */
    public Boolean bIsMultiMikeHost;

    public String strDesc;

    /**
     * Typed nested value decoded through RicherAudienceExtraVO.fromMap from the
     * "stAudienceExtraVO" sub-map.
     */
    public RicherAudienceExtraVO stAudienceExtraVO;

    public Long iDstSdkType;

    /**
     * Builds a new instance and copies each scalar with the getter that matches its Java type:
     * getLong for Long, getString for String, and getBoolean for the one Boolean. Nested values
     * get a null check before decoding.
     */
    @Override
    public AnswerMikeApplyRicherInfoReq fromMap(HippyMap map) {
        AnswerMikeApplyRicherInfoReq instance = new AnswerMikeApplyRicherInfoReq();
        instance.uid = map.getLong("uid");
        instance.timestamp = map.getLong("timestamp");
        instance.nick = map.getString("nick");
        instance.strMuid = map.getString("strMuid");
        instance.iStatus = map.getLong("iStatus");
        instance.cGender = map.getLong("cGender");
        // Nested objects are decoded only when getMap returns a sub-map. Otherwise the field keeps
        // its default null instead of holding an empty object.
        HippyMap stBirthInfoMap = map.getMap("stBirthInfo");
        if (stBirthInfoMap != null) {
            instance.stBirthInfo = new BirthInfo().fromMap(stBirthInfoMap);
        }
        instance.uTotalStar = map.getLong("uTotalStar");
        instance.iConnStatus = map.getLong("iConnStatus");
        HippyMap stAddrIdMap = map.getMap("stAddrId");
        if (stAddrIdMap != null) {
            instance.stAddrId = new AddrId().fromMap(stAddrIdMap);
        }
        instance.iOpenCameraOrNot = map.getLong("iOpenCameraOrNot");
        instance.iDuration = map.getLong("iDuration");
        instance.uTreasure = map.getLong("uTreasure");
        instance.uTreasureLevel = map.getLong("uTreasureLevel");
        instance.uPos = map.getLong("uPos");
        instance.uStatus = map.getLong("uStatus");
        instance.uYearStatus = map.getLong("uYearStatus");
        instance.uVipLevel = map.getLong("uVipLevel");
        instance.uFollow = map.getLong("uFollow");
        HippyMap mapAuthMap = map.getMap("mapAuth");
        if (mapAuthMap != null) {
            instance.mapAuth = new HippyMap();
        }
        instance.iMemberNum = map.getLong("iMemberNum");
        instance.iPVNum = map.getLong("iPVNum");
        instance.iUsePVNum = map.getLong("iUsePVNum");
        instance.strNum = map.getString("strNum");
        instance.iFansNum = map.getLong("iFansNum");
        instance.iMikeType = map.getLong("iMikeType");
        instance.iIsTreasureInvisible = map.getLong("iIsTreasureInvisible");
        instance.strRoomId = map.getString("strRoomId");
        instance.strShowId = map.getString("strShowId");
        instance.strIdentifyId = map.getString("strIdentifyId");
        instance.iRelationId = map.getLong("iRelationId");
        instance.iCrossMikeRole = map.getLong("iCrossMikeRole");
        instance.iWinRatio = map.getLong("iWinRatio");
        instance.iExtraOption = map.getLong("iExtraOption");
        instance.strPkId = map.getString("strPkId");
        instance.uPropsNum = map.getLong("uPropsNum");
        instance.iAgileGameOption = map.getLong("iAgileGameOption");
        instance.iTransformType = map.getLong("iTransformType");
        instance.avatarUrl = map.getString("avatarUrl");
        instance.iConnScreenType = map.getLong("iConnScreenType");
        // Decoding is delegated to RoomStreamGearInfo.fromMap, so that class alone decides which
        // inner keys are read.
        HippyMap stRoomStreamGearInfoMap = map.getMap("stRoomStreamGearInfo");
        if (stRoomStreamGearInfoMap != null) {
            instance.stRoomStreamGearInfo = new RoomStreamGearInfo().fromMap(stRoomStreamGearInfoMap);
        }
        instance.strMikeKingHeadwearUrl = map.getString("strMikeKingHeadwearUrl");
        instance.iPKExtraMask = map.getLong("iPKExtraMask");
        HippyMap mapSigMap = map.getMap("mapSig");
        if (mapSigMap != null) {
            instance.mapSig = new HippyMap();
        }
        instance.lPopularity = map.getLong("lPopularity");
        instance.iPKExtraMask2 = map.getLong("iPKExtraMask2");
        instance.uMultiMikeScreenPos = map.getLong("uMultiMikeScreenPos");
        // Read with getBoolean, unlike the surrounding Long fields; changing this field's type
        // means changing both this getter and the matching pushBoolean in toMap.
        instance.bIsMultiMikeHost = map.getBoolean("bIsMultiMikeHost");
        instance.strDesc = map.getString("strDesc");
        // Same null-guarded pattern as the other nested values: a sub-map is required before
        // RicherAudienceExtraVO.fromMap is called.
        HippyMap stAudienceExtraVOMap = map.getMap("stAudienceExtraVO");
        if (stAudienceExtraVOMap != null) {
            instance.stAudienceExtraVO = new RicherAudienceExtraVO().fromMap(stAudienceExtraVOMap);
        }
        instance.iDstSdkType = map.getLong("iDstSdkType");
        return instance;
    }

    /**
     * Writes every field under the same key fromMap reads, including nested objects through their
     * own toMap. Any field added or renamed must be changed in both methods to keep a round trip
     * intact.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("uid", this.uid);
        map.pushLong("timestamp", this.timestamp);
        map.pushString("nick", this.nick);
        map.pushString("strMuid", this.strMuid);
        map.pushLong("iStatus", this.iStatus);
        map.pushLong("cGender", this.cGender);
        // Delegates to BirthInfo.toMap, so the nested value lands as a sub-map under
        // "stBirthInfo", the shape fromMap expects to read back.
        map.pushMap("stBirthInfo", this.stBirthInfo.toMap());
        map.pushLong("uTotalStar", this.uTotalStar);
        map.pushLong("iConnStatus", this.iConnStatus);
        map.pushMap("stAddrId", this.stAddrId.toMap());
        map.pushLong("iOpenCameraOrNot", this.iOpenCameraOrNot);
        map.pushLong("iDuration", this.iDuration);
        map.pushLong("uTreasure", this.uTreasure);
        map.pushLong("uTreasureLevel", this.uTreasureLevel);
        map.pushLong("uPos", this.uPos);
        map.pushLong("uStatus", this.uStatus);
        map.pushLong("uYearStatus", this.uYearStatus);
        map.pushLong("uVipLevel", this.uVipLevel);
        map.pushLong("uFollow", this.uFollow);
        // Pushes the held HippyMap directly instead of converting it, matching how it is stored.
        map.pushMap("mapAuth", this.mapAuth);
        map.pushLong("iMemberNum", this.iMemberNum);
        map.pushLong("iPVNum", this.iPVNum);
        map.pushLong("iUsePVNum", this.iUsePVNum);
        map.pushString("strNum", this.strNum);
        map.pushLong("iFansNum", this.iFansNum);
        map.pushLong("iMikeType", this.iMikeType);
        map.pushLong("iIsTreasureInvisible", this.iIsTreasureInvisible);
        map.pushString("strRoomId", this.strRoomId);
        map.pushString("strShowId", this.strShowId);
        map.pushString("strIdentifyId", this.strIdentifyId);
        map.pushLong("iRelationId", this.iRelationId);
        map.pushLong("iCrossMikeRole", this.iCrossMikeRole);
        map.pushLong("iWinRatio", this.iWinRatio);
        map.pushLong("iExtraOption", this.iExtraOption);
        map.pushString("strPkId", this.strPkId);
        map.pushLong("uPropsNum", this.uPropsNum);
        map.pushLong("iAgileGameOption", this.iAgileGameOption);
        map.pushLong("iTransformType", this.iTransformType);
        map.pushString("avatarUrl", this.avatarUrl);
        map.pushLong("iConnScreenType", this.iConnScreenType);
        // Encodes the gear info through its own toMap, so its inner key layout stays defined in
        // one place.
        map.pushMap("stRoomStreamGearInfo", this.stRoomStreamGearInfo.toMap());
        map.pushString("strMikeKingHeadwearUrl", this.strMikeKingHeadwearUrl);
        map.pushLong("iPKExtraMask", this.iPKExtraMask);
        map.pushMap("mapSig", this.mapSig);
        map.pushLong("lPopularity", this.lPopularity);
        map.pushLong("iPKExtraMask2", this.iPKExtraMask2);
        map.pushLong("uMultiMikeScreenPos", this.uMultiMikeScreenPos);
        // Uses pushBoolean to mirror getBoolean in fromMap; a push with a different type would
        // change the value type the reader sees.
        map.pushBoolean("bIsMultiMikeHost", this.bIsMultiMikeHost);
        map.pushString("strDesc", this.strDesc);
        // The last nested value, encoded the same way as stBirthInfo and stAddrId: as a sub-map
        // built by the nested class.
        map.pushMap("stAudienceExtraVO", this.stAudienceExtraVO.toMap());
        map.pushLong("iDstSdkType", this.iDstSdkType);
        return map;
    }
}
