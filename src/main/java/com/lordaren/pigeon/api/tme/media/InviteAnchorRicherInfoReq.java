/*
 * Holds a large profile record, mostly Long counters and flags plus strings, four nested value
 * objects and two untyped HippyMap fields, and converts it to and from a HippyMap. fromMap reads
 * each scalar by its own key, and for each nested object it fetches the sub-map first and hands it
 * to that type's fromMap on a fresh instance. toMap writes the same keys back, calling toMap on
 * each nested object. Each key string equals its field name, and both methods list the keys in the
 * order of the field declarations, which makes the two sides easy to compare.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class InviteAnchorRicherInfoReq extends BaseRequest {
    public Long uid;

    public Long timestamp;

    public String nick;

    public String strMuid;

    public Long iStatus;

    public Long cGender;

    /**
     * Filled from the stBirthInfo sub-map by BirthInfo's own fromMap; it keeps its null default
     * when getMap finds no sub-map.
     */
    public BirthInfo stBirthInfo;

    public Long uTotalStar;

    public Long iConnStatus;

    /**
     * Built by AddrId's fromMap from the stAddrId sub-map, and left null when that sub-map is
     * absent.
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
     * Kept as an untyped HippyMap rather than a dedicated class; toMap pushes this field directly
     * as the mapAuth sub-map.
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

    /**
     * Held as a Long in this class and moved with getLong and pushLong under the iRelationId key.
     */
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
     * Built by RoomStreamGearInfo's fromMap from its sub-map, and left null when that sub-map is
     * absent.
     */
    public RoomStreamGearInfo stRoomStreamGearInfo;

    public String strMikeKingHeadwearUrl;

    public Long iPKExtraMask;

    /**
     * Like mapAuth, an untyped HippyMap field that toMap pushes directly under the mapSig key.
     */
    public HippyMap mapSig;

    public Long lPopularity;

    public Long iPKExtraMask2;

    public Long uMultiMikeScreenPos;

    /**
     * The only Boolean in this payload; it is read with getBoolean and written with pushBoolean,
     * unlike the Long flags around it.
     */
    public Boolean bIsMultiMikeHost;

    public String strDesc;

    /**
     * Built by RicherAudienceExtraVO's fromMap from the stAudienceExtraVO sub-map, and left null
     * when that sub-map is absent.
     */
    public RicherAudienceExtraVO stAudienceExtraVO;

    public Long iDstSdkType;

    @Override
    public InviteAnchorRicherInfoReq fromMap(HippyMap data){
        InviteAnchorRicherInfoReq req = new InviteAnchorRicherInfoReq();
        req.uid= data.getLong("uid");
        req.timestamp= data.getLong("timestamp");
        req.nick= data.getString("nick");
        req.strMuid= data.getString("strMuid");
        req.iStatus= data.getLong("iStatus");
        req.cGender= data.getLong("cGender");
        // Each nested sub-map is fetched first and parsed only when getMap returns non-null;
        // otherwise the field keeps its null default instead of a nested fromMap being called on
        // null.
        HippyMap map1 = data.getMap("stBirthInfo");
        if (map1 != null) {
            req.stBirthInfo = new BirthInfo().fromMap(map1);
        }
        req.uTotalStar= data.getLong("uTotalStar");
        req.iConnStatus= data.getLong("iConnStatus");
        HippyMap map2 = data.getMap("stAddrId");
        if (map2 != null) {
            req.stAddrId = new AddrId().fromMap(map2);
        }
        req.iOpenCameraOrNot= data.getLong("iOpenCameraOrNot");
        req.iDuration= data.getLong("iDuration");
        req.uTreasure= data.getLong("uTreasure");
        req.uTreasureLevel= data.getLong("uTreasureLevel");
        req.uPos= data.getLong("uPos");
        req.uStatus= data.getLong("uStatus");
        req.uYearStatus= data.getLong("uYearStatus");
        req.uVipLevel= data.getLong("uVipLevel");
        req.uFollow= data.getLong("uFollow");
        HippyMap map3 = data.getMap("mapAuth");
        if (map3 != null) {
            req.mapAuth = new HippyMap();
        }
        req.iMemberNum= data.getLong("iMemberNum");
        req.iPVNum= data.getLong("iPVNum");
        req.iUsePVNum= data.getLong("iUsePVNum");
        req.strNum= data.getString("strNum");
        req.iFansNum= data.getLong("iFansNum");
        req.iMikeType= data.getLong("iMikeType");
        req.iIsTreasureInvisible= data.getLong("iIsTreasureInvisible");
        req.strRoomId= data.getString("strRoomId");
        req.strShowId= data.getString("strShowId");
        req.strIdentifyId= data.getString("strIdentifyId");
        req.iRelationId= data.getLong("iRelationId");
        req.iCrossMikeRole= data.getLong("iCrossMikeRole");
        req.iWinRatio= data.getLong("iWinRatio");
        req.iExtraOption= data.getLong("iExtraOption");
        req.strPkId= data.getString("strPkId");
        req.uPropsNum= data.getLong("uPropsNum");
        req.iAgileGameOption= data.getLong("iAgileGameOption");
        req.iTransformType= data.getLong("iTransformType");
        req.avatarUrl= data.getString("avatarUrl");
        req.iConnScreenType= data.getLong("iConnScreenType");
        HippyMap map4 = data.getMap("stRoomStreamGearInfo");
        if (map4 != null) {
            req.stRoomStreamGearInfo = new RoomStreamGearInfo().fromMap(map4);
        }
        req.strMikeKingHeadwearUrl= data.getString("strMikeKingHeadwearUrl");
        req.iPKExtraMask= data.getLong("iPKExtraMask");
        HippyMap map5 = data.getMap("mapSig");
        if (map5 != null) {
            req.mapSig = new HippyMap();
        }
        req.lPopularity= data.getLong("lPopularity");
        req.iPKExtraMask2= data.getLong("iPKExtraMask2");
        req.uMultiMikeScreenPos= data.getLong("uMultiMikeScreenPos");
        req.bIsMultiMikeHost= data.getBoolean("bIsMultiMikeHost");
        req.strDesc= data.getString("strDesc");
        HippyMap map6 = data.getMap("stAudienceExtraVO");
        if (map6 != null) {
            req.stAudienceExtraVO = new RicherAudienceExtraVO().fromMap(map6);
        }
        req.iDstSdkType= data.getLong("iDstSdkType");
        return req;
    }

    @Override
    public HippyMap toMap(){
        HippyMap map = new HippyMap();
        map.pushLong("uid", this.uid);
        map.pushLong("timestamp", this.timestamp);
        map.pushString("nick", this.nick);
        map.pushString("strMuid", this.strMuid);
        map.pushLong("iStatus", this.iStatus);
        map.pushLong("cGender", this.cGender);
        // Nested objects are converted by their own toMap and stored as sub-maps, mirroring how
        // fromMap hands each sub-map to the nested type's fromMap.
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
        map.pushMap("stRoomStreamGearInfo", this.stRoomStreamGearInfo.toMap());
        map.pushString("strMikeKingHeadwearUrl", this.strMikeKingHeadwearUrl);
        map.pushLong("iPKExtraMask", this.iPKExtraMask);
        map.pushMap("mapSig", this.mapSig);
        map.pushLong("lPopularity", this.lPopularity);
        map.pushLong("iPKExtraMask2", this.iPKExtraMask2);
        map.pushLong("uMultiMikeScreenPos", this.uMultiMikeScreenPos);
        map.pushBoolean("bIsMultiMikeHost", this.bIsMultiMikeHost);
        map.pushString("strDesc", this.strDesc);
        map.pushMap("stAudienceExtraVO", this.stAudienceExtraVO.toMap());
        map.pushLong("iDstSdkType", this.iDstSdkType);
        return map;
    }
}
