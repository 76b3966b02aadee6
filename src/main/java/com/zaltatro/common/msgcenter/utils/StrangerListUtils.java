/*
 * Keeps, per logged-in user, a cached list of user id and relation pairs in the private
 * SharedPreferences file "stranger_list", stored as a JSON array under the user's id.
 * loadStrangers and saveStrangers wrap parseStrangers and serializeStrangers, and upsertStranger
 * and removeStranger read the whole list, change it and write it back. isRelationVisible reads
 * that cache first, falls back to a RelationProtocol query and caches a successful answer. The
 * remaining methods pull single fields out of JSON message content, each with its own default for
 * missing or malformed input. Every method first makes a switch-guarded SwordProxy call and, when
 * that reports the call supported, returns its result without running the body.
 */
package com.zaltatro.common.msgcenter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.context2.AppState;
import app.msgcenter4.RelationshipEntity;
import app.user.CommonEnvManager;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;
import com.zaltatro.common.msgcenter.protocol.RelationProtocol;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrangerListUtils {

	/**
	 * Name of the SharedPreferences file, not of an entry; entries inside it are keyed by user id.
	 */
	private static String strangerListKey = "stranger_list";

	/**
	 * Missing "userid" or "relation" fields become 0 through optLong and optInt, and null or empty
	 * content gives an empty list. On a JSONException the entities parsed before the bad element
	 * are kept, so "[{\"userid\":5},3]" yields one entity with userId 5 and relation 0.
	 */
	public static ArrayList<RelationshipEntity> parseStrangers(String content) {
		// When the switch object exists and the proxy result is supported, that result is returned
		// and the parsing below is skipped; every method in this class opens the same way.
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(content, null, 521108382108721L);
			if (result.isSupported) {
				return (ArrayList) result.result;
			}
		}
		ArrayList<RelationshipEntity> retList = new ArrayList<RelationshipEntity>();
		if (!TextUtils.isEmpty(content)){
			JSONArray array;
			try {
				array = new JSONArray(content);
				for (int i = 0; i < array.length(); i++) {
					RelationshipEntity temp = new RelationshipEntity();
					JSONObject arrayObject = array.getJSONObject(i);
					temp.userId = arrayObject.optLong("userid");
					temp.relation = arrayObject.optInt("relation");
					retList.add(temp);
				}
			} catch (JSONException e) {
				DebugLog.reportException(e);
			}
		}
		
		return retList;
	}
	
	/**
	 * Null or empty input gives "", and so does any failing put, so a partially built array is
	 * never returned. Because parseStrangers("") gives an empty list, saving an empty list and
	 * loading it again round-trips cleanly.
	 */
	public static String serializeStrangers(ArrayList<RelationshipEntity> strangers){
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(strangers, null, 521104087141424L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		String listStr = "";
		if(strangers==null || strangers.size()<=0){
			return listStr;
		}
		
		JSONArray array = new JSONArray();
		
		for(int i=0;i<strangers.size();i++){
			JSONObject object = new JSONObject();
			try {
				object.put("userid", strangers.get(i).userId);
				object.put("relation", strangers.get(i).relation);
				array.put(object);
			} catch (JSONException e) {
				DebugLog.reportException(e);
				return "";
			}
		}
		listStr = array.toString();
		return listStr;
	}

	/**
	 * Returns without writing when no user is logged in (id 0 or below), and otherwise replaces
	 * the user's whole stored list.
	 */
	public static void saveStrangers(ArrayList<RelationshipEntity> strangers) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(strangers, null, 521099792173623L).isSupported) {
			return;
		}
		long myUserId = CommonEnvManager.getUserId();
		if(myUserId<=0){
			return ;
		}
		String value = serializeStrangers(strangers);
		SharedPreferences sp = AppState.getContext().getSharedPreferences(
				strangerListKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The key is the user id in decimal, so user 42 is stored under "42".
		editor.putString(""+myUserId, value);
		// commit writes synchronously, so a loadStrangers straight afterwards sees the new value.
		editor.commit();
	}
	
	/**
	 * Returns null, not an empty list, when no user is logged in; a user with nothing stored gets
	 * "", which parses to an empty list.
	 */
	public static ArrayList<RelationshipEntity> loadStrangers(){
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 521095497206326L);
			if (result.isSupported) {
				return (ArrayList) result.result;
			}
		}
		long myUserId = CommonEnvManager.getUserId();
		if(myUserId<=0){
			return null;
		}
		SharedPreferences sp = AppState.getContext().getSharedPreferences(
				strangerListKey, Context.MODE_PRIVATE);
		String content = sp.getString(""+myUserId, "");
		return parseStrangers(content);
	}
	
	/**
	 * Drops every cached entry with the same userId and appends the new one at the end, so one id
	 * never appears twice after an upsert.
	 */
	public static void upsertStranger(RelationshipEntity stranger){
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(stranger, null, 521074022369841L).isSupported) {
			return;
		}
		ArrayList<RelationshipEntity> list = loadStrangers();
		ArrayList<RelationshipEntity> markDelete = new ArrayList<RelationshipEntity>();
		
		// A null list means no logged-in user; saveStrangers then writes nothing either, so the
		// upsert has no lasting effect.
		if(list==null){
			list = new ArrayList<RelationshipEntity>();
		}
		
		// Matches are collected first and removed afterwards, because removing while iterating
		// with for-each throws ConcurrentModificationException.
		for(RelationshipEntity temp:list){
			if(temp.userId==stranger.userId){
				markDelete.add(temp);
			}
		}
		
		list.removeAll(markDelete);
		list.add(stranger);
		
		saveStrangers(list);
		return ;
	}

	/**
	 * An id of 0 is treated as visible without any lookup. The first cached entry with the id
	 * decides; otherwise the relation is queried and a successful answer is cached, so the next
	 * call for that id is answered from the cache.
	 */
	public static boolean isRelationVisible(long userId) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(userId, null, 521082612304435L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if(userId==0){
			return true;
		}
		ArrayList<RelationshipEntity> list = loadStrangers();
		if(list!=null && list.size()>0){
			for(RelationshipEntity entity: list){
				if(entity.userId==userId){
					return entity.isRelationActive();
				}
			}
		}
		RelationProtocol protocol = new RelationProtocol();
		RelationshipEntity entity = protocol.queryRelation(userId, 0);
		if(entity.isSuccess()){
			upsertStranger(entity);
			return entity.isRelationActive();
		}
		// A failed query also counts as visible and is not cached, so the next call queries again.
		return true;
	}
	
	/**
	 * The list is saved whenever it is non-empty, even if no entry matched.
	 */
	public static void removeStranger(long userId){
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(userId, null, 521078317337138L).isSupported) {
			return;
		}
		ArrayList<RelationshipEntity> list = loadStrangers();
		ArrayList<RelationshipEntity> markDelete = new ArrayList<RelationshipEntity>();
		
		if(list!=null && list.size()>0){
			for(RelationshipEntity temp:list){
				if(temp.userId==userId){
					markDelete.add(temp);
				}
			}
			
			list.removeAll(markDelete);
			saveStrangers(list);
		}
	}

	/**
	 * Returns 0 when the content is not JSON, lacks "msgtype" or holds a value getInt cannot
	 * convert; Android's getInt also accepts numeric strings such as "5".
	 */
	public static int getMsgType(String content) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(content, null, 521048252565555L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		int result = 0;
		try {
			JSONObject json = new JSONObject(content);
			result = json.getInt("msgtype");
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * Empty or null content gives -1 while a missing or unconvertible field gives 0, so callers
	 * can tell absent content from an absent source.
	 */
	public static int getSource(String content) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(content, null, 521035367663664L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		if(TextUtils.isEmpty(content)){
			return -1;
		}
		int result = 0;
		try {
			JSONObject json = new JSONObject(content);
			result = json.getInt("source");
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * optString turns a numeric value into text too, so {"fakeid":123} and {"fakeid":"123"} both
	 * give 123. Empty content, a missing field or text that is not a long all give -1, the last
	 * one also being reported through the catch of Exception.
	 */
	public static long getFakeId(String content) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(content, null, 521065432434743L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        long fakeId = -1;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                String fakeIdStr = json.optString("fakeid", "");
                if (!TextUtils.isEmpty(fakeIdStr)) {
                    fakeId = Long.parseLong(fakeIdStr);
                    return fakeId;
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return fakeId;
    }

	/**
	 * Prefers "head" and falls back to "title" when "head" is missing or empty; content that is
	 * not JSON gives "".
	 */
	public static String getHead(String content) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(content, null, 521121267010612L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		String head = "";

		try {
			JSONObject json = new JSONObject(content);
			head = json.optString("head");
			if (TextUtils.isEmpty(head)) {
				head = json.optString("title");
			}

		} catch (JSONException e) {
		}
		return head;
	}

	/**
	 * Returns 0 for content that is not JSON or has no integer "groupid".
	 */
	public static int getGroupId(String content) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(content, null, 521043957598258L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		int result = 0;
		try {
			JSONObject json = new JSONObject(content);
			result = json.getInt("groupid");
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * "tnickname" wins over "nickname"; if both are empty, "" is returned.
	 */
	public static String getNickname(String content) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(content, null, 521069727402544L);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		String result = "";
		if (TextUtils.isEmpty(content))
			return result;
		try {
			JSONObject json = new JSONObject(content);
			result = json.optString("tnickname");
			if (!TextUtils.isEmpty(result)) {
				return result;
			}
			result = json.optString("nickname");
			if (!TextUtils.isEmpty(result)) {
				return result;
			}
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * Always returns a non-null entity. Top-level fields read before an exception stay set, but
	 * entity.button is assigned only after the whole button block succeeds, so a bad button leaves
	 * it null.
	 */
	public static MsgSystemEntity parseSystemEntity(String content) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(content, null, 521116972043315L);
			if (result.isSupported) {
				return (MsgSystemEntity) result.result;
			}
		}
		MsgSystemEntity entity = new MsgSystemEntity();
		MsgSystemEntity.ButtonInfo button = new MsgSystemEntity.ButtonInfo();
		try {
			JSONObject json = new JSONObject(content);
			entity.jumptype = json.optInt("jumptype", 0);
			entity.title = json.optString("title", "");
			entity.logourl = json.optString("logourl", "");
			entity.content = json.optString("content", "");
			if (!TextUtils.isEmpty(json.optString("button"))) {
				// optString of a nested object returns its JSON text, so "button" may be either an
				// object or a string holding JSON.
				JSONObject obj = new JSONObject(json.optString("button"));

				// A non-numeric list_id, list_user_id or specialid throws NumberFormatException,
				// caught below, which drops the whole button.
				if (!TextUtils.isEmpty(obj.optString("list_id"))) {
					button.listId = Integer.parseInt(obj.optString("list_id",
							"0"));
				}
				if (!TextUtils.isEmpty(obj.optString("list_user_id"))) {
					button.listUserId = Long.parseLong(obj.optString(
							"list_user_id", "0"));
				}

				if (!TextUtils.isEmpty(obj.optString("specialid"))) {
					button.specialId = Integer.parseInt(obj.optString(
							"specialid", "0"));
				}

				if (!TextUtils.isEmpty(obj.optString("global_id"))) {
					button.globalId = obj.optString("global_id");
				}

				// The song info is kept only when CmtUtils.parseInt of its "album_audio_id" is
				// above zero.
				if (obj.optJSONObject("new_songinfo") != null) {
					JSONObject newSongInfo = obj.optJSONObject("new_songinfo");
					if (newSongInfo != null) {
						if (CmtUtils.parseInt(newSongInfo.optString("album_audio_id")) > 0) {
							button.newSongInfo = newSongInfo;
						}
					}
				}

				button.url = obj.optString("url", "");
				button.text = obj.optString("title", "");
				button.autoPlay = obj.optInt("autoplay", 0);
				button.cardId = obj.optString("card_id");
				button.moduleName = obj.optString("module_name");
				button.cardTitle = obj.optString("card_title");

				// cardGlobalId is always assigned, possibly "", while globalId is set only when the
				// value is non-empty.
				button.cardGlobalId = obj.optString("global_id");
				button.keyword = obj.optString("keyword");
				button.recSource = obj.optString("rec_source");

				entity.button = button;
			}
		} catch (JSONException e) {
			DebugLog.reportException(e);
		} catch (NumberFormatException e) {
			DebugLog.reportException(e);
		}

		return entity;
	}

	/**
	 * Valid JSON without "opt_type" gives "0", while empty content or text that is not JSON gives
	 * "".
	 */
	public static String getOptType(String content) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(content, null, 521039662630961L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (TextUtils.isEmpty(content)) {
			return "";
		}
		try {
			JSONObject con = new JSONObject(content);
			return con.optString("opt_type", "0");
		} catch (JSONException e) {
		}
		return "";
	}

	/**
	 * True only when the tag starts with "chat:" and msgtype is 5 or one of 213, 214, 217, 218,
	 * 220, 221 and 222; a tag with any other prefix always gives false.
	 */
	public static boolean isChatMessage(MsgEntity msg) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(msg, null, 521086907271732L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (msg.tag.startsWith("chat:")) {
			if (msg.msgtype == 213 || msg.msgtype == 222 || msg.msgtype == 214
					|| msg.msgtype == 217 || msg.msgtype == 218
					|| msg.msgtype == 221 || msg.msgtype == 220) {
				return true;
			}
		}
		if (msg.tag.startsWith("chat:") && msg.msgtype == 5) {
			return true;
		}
		return false;
	}
	
	/**
	 * Parses comma-separated longs into a set, so duplicates collapse and "3,3,4" gives {3,4}. The
	 * first token that fails to parse ends the loop, keeping earlier ids: "1,2,x,3" gives {1,2},
	 * and "1,,2" gives {1} because of the empty token.
	 */
	public static Set<Long> parseIdSet(String idSetInSP){
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(idSetInSP, null, 521112677076018L);
			if (proxyResult.isSupported) {
				return (Set) proxyResult.result;
			}
		}
		Set<Long> result = new HashSet<Long>();
		try {
			if (!TextUtils.isEmpty(idSetInSP)) {
				String[] strArray = idSetInSP.split(",");
				for (String s: strArray) {
					result.add(Long.parseLong(s));
				}
			}
		} catch (Exception e) {
			//noinspection CallToPrintStackTrace
			e.printStackTrace();
		}
		return result;
	}
}
