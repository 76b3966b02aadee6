/*
 * Turns JSON game descriptions into ShareCustomContent objects and passes them to ShareUtils.
 * shareMulti expects an object holding defaultShare and two other required sub-objects, turns each
 * into content with parseCustomContent, and shares only if the default one has a non-empty
 * description. shareOld reads one flat object and builds three contents that share title, image
 * and link but take their descriptions from the intro, buildTencentText and buildWeiboText. Link
 * and image values are URL-decoded while intro and title are used as given, and JSON parsing
 * errors are passed to DebugLog.reportException instead of being thrown.
 */
package com.zaltatro.android.common.utils;

import android.content.Context;
import android.util.Xml;

import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.share.common.ShareUtils;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GameShareUtil
{

    /**
     * Returns null for a null obj, and also when a key is missing or a decoding exception is
     * caught, since the catches leave customContent unset; callers must allow for null.
     */
    private static ShareCustomContent parseCustomContent(final JSONObject obj)
    {
        // When switches2 is set, the call is first offered to SwordProxy, and if it reports
        // isSupported its result is returned in place of the body; every method in this class
        // opens this way.
        if (SwordSwitches.switches2 != null)
        {
            final com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(
                    obj, null, 112094351592466L);
            if (localSwordProxyResult.isSupported)
                return (ShareCustomContent) localSwordProxyResult.result;
        }
        ShareCustomContent customContent = null;
        if (obj != null)
        {
            try
            {
                // URLDecoder turns %XX escapes into characters and + into a space, so a%2Fb+c
                // becomes a/b c; a malformed escape throws IllegalArgumentException, which neither
                // catch below handles.
                final String shareUrl = URLDecoder.decode(
                        obj.getString("link"), Xml.Encoding.UTF_8.name());
                final String shareImg = URLDecoder.decode(
                        obj.getString("image"), Xml.Encoding.UTF_8.name());
                // Only link and image are URL-decoded; intro and title are used exactly as stored.
                final String shareSummary = obj.getString("intro");
                final String shareTitle = obj.getString("title");
                customContent = ShareUtils.createCustomContent(shareTitle,
                        shareSummary, shareImg, shareUrl);
            }
            catch (JSONException e)
            {
                DebugLog.reportException(e);
            }
            catch (UnsupportedEncodingException e)
            {
                DebugLog.reportException(e);
            }
        }
        return customContent;
    }

    /**
     * Builds # + title + #, then the fixed text, which ends in a space, then shareUrl; for title T
     * and url u the result is #T# followed by that text and u. StringBuilder writes a null
     * argument as the word null.
     */
    public static String buildWeiboText(final String title,
                                        final String shareUrl)
    {
        if (SwordSwitches.switches2 != null)
        {
            final com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(
                    title, shareUrl, null, 112107236494357L);
            if (localSwordProxyResult.isSupported)
                return (String) localSwordProxyResult.result;
        }
        final StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("#").append(title).append(
                "#真的很好玩喔，介绍给你们！（来自#Vemus未音安卓版#之未音游戏） ").append(shareUrl);
        return sBuilder.toString();
    }

    /**
     * Places the title between a fixed prefix and suffix with no separator added; a null title
     * appears as null.
     */
    public static String buildTencentText(String title)
    {
        if (SwordSwitches.switches2 != null)
        {
            final com.tencent.qqmusic.sword.SwordProxyResult localSwordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(
                    title, null, 112111531461654L);
            if (localSwordProxyResult.isSupported)
                return (String) localSwordProxyResult.result;
        }
        final StringBuilder text = new StringBuilder();
        text.append("【推荐】好玩的游戏 - 《")
                .append(title)
                .append("》，快来一起玩吧！");
        return text.toString();
    }

    /**
     * gameInfoStr must be a JSON object with all three keyed sub-objects; a missing one throws
     * JSONException, which the catch-all reports, and nothing is shared.
     */
    public static void shareMulti(final Context context,
                                  final Initiator paramInitiator,
                                  final String gameInfoStr)
    {
        if (SwordSwitches.switches2 != null)
        {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(context,
                    paramInitiator, gameInfoStr, null, 112098646559763L).isSupported)
                return;
        }
        JSONObject gameInfoObj;

        try
        {
            gameInfoObj = new JSONObject(gameInfoStr);
            final JSONObject defaultInfo = gameInfoObj
                    .getJSONObject("defaultShare");
            final JSONObject tencentInfo = gameInfoObj
                    .getJSONObject("tencent");
            final JSONObject weiboInfo = gameInfoObj
                    .getJSONObject("weibo");
            // Each call can return null; a null defaultContent makes the getDesc call throw, which
            // also ends in the catch below, while the other two contents are handed on even when
            // null.
            final ShareCustomContent defaultContent = parseCustomContent(defaultInfo);
            final ShareCustomContent tencentContent = parseCustomContent(tencentInfo);
            final ShareCustomContent weiboContent = parseCustomContent(weiboInfo);
            // Only the default content is checked: an empty description ends the call quietly
            // without sharing.
            if (defaultContent.getDesc().isEmpty())
                return;
            ShareUtils.shareGameMultiCustom(context, paramInitiator,
                    defaultContent, tencentContent, weiboContent);
        }
        catch (Exception e)
        {
            DebugLog.reportException(e);
        }
    }

    /**
     * Shares from one flat object with link, image, intro and title, so the three contents differ
     * only in description.
     */
    public static void shareOld(final Context context,
                                final Initiator paramInitiator,
                                final String gameInfoStr)
    {
        if (SwordSwitches.switches2 != null)
        {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(context,
                    paramInitiator, gameInfoStr, null, 112102941527060L).isSupported)
                return;
        }
        JSONObject gameInfoObj;
        try
        {
            gameInfoObj = new JSONObject(gameInfoStr);
            final String shareUrl = URLDecoder.decode(
                    gameInfoObj.getString("link"), Xml.Encoding.UTF_8.name());
            final String shareImg = URLDecoder.decode(
                    gameInfoObj.getString("image"), Xml.Encoding.UTF_8.name());
            final String shareSummary = gameInfoObj.getString("intro");
            final String shareTitle = gameInfoObj.getString("title");
            // An empty link after decoding ends the call with nothing shared or reported.
            if (shareUrl.isEmpty())
                return;
            ShareUtils.shareGameOldCustom(
                    context,
                    paramInitiator,
                    ShareUtils.createCustomContent(shareTitle,
                            shareSummary, shareImg, shareUrl),
                    ShareUtils.createCustomContent(shareTitle,
                            buildTencentText(shareTitle), shareImg, shareUrl),
                    ShareUtils.createCustomContent(shareTitle,
                            buildWeiboText(shareTitle, shareUrl), shareImg,
                            shareUrl));
            return;
        }
        catch (JSONException e)
        {
            DebugLog.reportException(e);
        }
        catch (UnsupportedEncodingException e)
        {
            DebugLog.reportException(e);
        }
        catch (Exception e)
        {

        }
    }
}
