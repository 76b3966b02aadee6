/*
 * Describes a game to create: string identifiers and options, a tag array, and three untyped
 * payloads. fromMap copies each key into a new instance, using getArray for gameTags, plain get
 * for ext, gameParamsMap and createParamsMap, and getString for the rest. toMap writes each back
 * with the matching push call, so each field's kind must stay the same on both sides.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class CreateGameReq extends BaseRequest {
    public String gameAppID;

    public String gameModeID;

    //游戏名称
    public String gameName;

    public HippyArray gameTags = new HippyArray();

    /**
     * costNum, needCreateShow and onlySave are strings, so any numeric or yes/no value under these
     * keys must arrive as text for getString to read it.
     */
    public String costNum;

    public String needCreateShow;

    public Object ext;

    public String onlySave;

    public String subTitle;

    /**
     * 游戏图片url
     */
    public String imageUrl;

    /**
     * ext and the two params maps are held as Object and passed to pushObject without any change
     * made by this class, so their inner structure is left to the two ends.
     */
    public Object gameParamsMap;

    public Object createParamsMap;

    @Override
    public CreateGameReq fromMap(HippyMap evvivoMap) {
        CreateGameReq instance = new CreateGameReq();
        instance.gameAppID = evvivoMap.getString("gameAppID");
        instance.gameModeID = evvivoMap.getString("gameModeID");
        instance.gameName = evvivoMap.getString("gameName");
        instance.gameTags = evvivoMap.getArray("gameTags");
        instance.costNum = evvivoMap.getString("costNum");
        instance.needCreateShow = evvivoMap.getString("needCreateShow");
        instance.ext = evvivoMap.get("ext");
        instance.onlySave = evvivoMap.getString("onlySave");
        instance.subTitle = evvivoMap.getString("subTitle");
        instance.imageUrl = evvivoMap.getString("imageUrl");
        instance.gameParamsMap = evvivoMap.get("gameParamsMap");
        instance.createParamsMap = evvivoMap.get("createParamsMap");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("gameAppID", gameAppID);
        evvivoMap.pushString("gameModeID", gameModeID);
        evvivoMap.pushString("gameName", gameName);
        evvivoMap.pushArray("gameTags", gameTags);
        evvivoMap.pushString("costNum", costNum);
        evvivoMap.pushString("needCreateShow", needCreateShow);
        evvivoMap.pushObject("ext", ext);
        evvivoMap.pushString("onlySave", onlySave);
        evvivoMap.pushString("subTitle", subTitle);
        evvivoMap.pushString("imageUrl", imageUrl);
        evvivoMap.pushObject("gameParamsMap", gameParamsMap);
        evvivoMap.pushObject("createParamsMap", createParamsMap);
        return evvivoMap;
    }
}
