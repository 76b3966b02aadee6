/*
 * Builds one analytics event as a protobuf NewMobileAction message. Callers fill the public string
 * fields with event-specific values and set the event id. getSentResult then refreshes the device,
 * app and session fields through initBasicParam and copies every non-null field into a message
 * builder, so fields left null are absent from the message. parseCacheString goes the other way,
 * turning previously serialized bytes back into a NewMobileAction.
 */
package com.zaltatro.protobuf.bean;

import android.content.Context;
import android.os.Build;

import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zaltatro.datacollect.DataCollectConfig;

import pv0.DataEvent2;

import z50.ActivityNameChecker;
import z50.Logger2;
import z50.ActivityFragments;

public class NewMobileEvent extends DataEvent2 {
    /**
     * Tags every event of this type with the StarLinkAction action type in the parent.
     */
    public NewMobileEvent() {
        super(com.zaltatro.datacollect.bi.vo.BiActionVo.ActionType.StarLinkAction);
    }

    /**
     * Refreshes the device, app and session fields just before sending. Besides the private
     * fields, it overwrites the public mid, userid, unique_id and sid, so any caller values put
     * there are replaced by the configured ones.
     */
    private void initBasicParam() {
        // One context serves the version code, network type, screen size and mid lookups below.
        Context ctx = ActivityNameChecker.getContext();
        // Timestamp with milliseconds, in the pattern year-month-day hour:minute:second.millis.
        client_time = ActivityFragments.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS");
        // Concatenating with an empty string turns the number into text, because every field here
        // is a String.
        tv = "" + ActivityFragments.getVersionCode(ctx);
        subtv = DataCollectConfig.getSubVersion();
        network_type = ActivityFragments.getNetworkType(ctx);
        // Brand, model and OS release are read directly from the platform build constants.
        device_brand = Build.BRAND;
        device_model = Build.MODEL;
        int[] wh = ActivityFragments.getScreenSize(ctx);
        // The first two array entries are joined by an asterisk, e.g. {1080, 1920} gives
        // 1080*1920.
        screen_resolution = wh[0] + "*" + wh[1];
        Boolean isAppForeground = DataCollectConfig.isForeground();
        // Foreground state is a nullable Boolean. True and false pick the foreground and
        // background labels. Null leaves window_state unset, or at its value from an earlier call
        // on the same object.
        if (isAppForeground != null)
            window_state = isAppForeground ? "前台" : "后台";
        os = Build.VERSION.RELEASE;
        // The gray flag is sent as the text 1 or 0.
        is_gray = DataCollectConfig.isGray() ? "1" : "0";
        // The remaining ids come from the data-collect configuration, except mid, which is read
        // through the context.
        kpid = DataCollectConfig.getKpid();
        appid = DataCollectConfig.getAppId();
        channel = DataCollectConfig.getChannel();
        mid = ActivityFragments.getMid(ctx);
        q36 = DataCollectConfig.getQ36();
        userid = DataCollectConfig.getUserId();
        unique_id = DataCollectConfig.getUniqueId();
        sid = DataCollectConfig.getSid();
        sequence_id = DataCollectConfig.getSequenceId();
    }

    /**
     * Event-specific values set by callers; each one is sent only when it is non-null.
     */
    public String activity_id;
    public String album_id;
    public String cache_status;
    public String content_id;
    public String content_list;
    public String content_name;
    public String content_type;
    public String cor_kw;
    public String creator_id;
    public String creator_traceid;
    public String dev_type;
    public String dur;
    public String effect;
    public String element_id;
    public String element_type;
    public String event_id;
    /**
     * Numbered extension slots, each sent under its own message field.
     */
    public String ex4;
    public String ex5;
    public String ex6;
    public String ex7;
    public String ex8;
    public String ex9;
    public String ex10;
    public String ext_goods;
    public String ext_info;
    public String ext_qyin;
    public String ext_user;
    public String ffrom;
    public String filter_tags;
    public String fo;
    public String fs;
    public String is_auto_login;
    public String is_preview;
    public String is_semantic_search;
    public String is_tone;
    public String kw;
    public String make_type;
    public String media_dur;
    public String media_type;
    public String mid;
    public String mixsongid;
    public String mv_id;
    public String name;
    public String order_id;
    public String page_sn;
    public String payment_method;
    public String payment_traceid;
    public String play_status;
    public String points_amount;
    public String popup_id;
    public String price;
    public String prompt;
    public String quality;
    public String reason;
    public String refer;
    public String refer_element_id;
    public String report_from;
    public String search_id;
    public String sid;
    public String singer_id;
    public String sku_id;
    public String sku_type;
    public String sn;
    public String sort_num;
    public String source;
    public String source_make_type;
    public String source_style;
    public String source_ugcid;
    public String sourceid;
    public String special_id;
    public String style;
    public String tab_id;
    public String text;
    public String theme_id;
    public String tone_id;
    public String type;
    public String ugcid;
    public String unique_id;
    public String url;
    public String userid;
    public String vip_type;

    /**
     * Filled by initBasicParam on every getSentResult call, so nothing outside the class sets
     * them.
     */
    private String tv;
    private String subtv;
    private String client_time;
    private String network_type;
    private String device_brand;
    private String device_model;
    private String screen_resolution;
    private String window_state;
    private String os;
    private String is_gray;
    private String kpid;
    private String appid;
    private String channel;
    private String q36;
    private String sequence_id;

    /**
     * Parses serialized NewMobileAction bytes. A malformed buffer is rethrown as an unchecked
     * exception when Logger2.isDebug is set and otherwise yields null, so callers must handle
     * null.
     */
    public static NewMobileActionVo.NewMobileAction parseCacheString(byte[] cacheStr) {
        try {
            return NewMobileActionVo.NewMobileAction.parseFrom(cacheStr);
        } catch (InvalidProtocolBufferException e) {
            if (Logger2.isDebug) {
                throw new RuntimeException(e);
            }
        }
        // Reached only when parsing failed and Logger2.isDebug is false.
        return null;
    }

    /**
     * Collects the basic fields first, then copies each non-null field into the builder. The null
     * checks are needed because generated protobuf string setters throw on null. Calling it again
     * on the same object rebuilds the message with fresh basic values.
     */
    @Override
    public GeneratedMessageV3 getSentResult() {
        // A new builder on each call means nothing from an earlier message carries into this one.
        com.zaltatro.protobuf.bean.NewMobileActionVo.NewMobileAction.Builder resultBuilder = NewMobileActionVo.NewMobileAction.newBuilder();
        initBasicParam();

        // Basic fields from initBasicParam start here, mixed with caller-set fields such as
        // event_id and page_sn.
        if (client_time != null) {
            resultBuilder.setClientTime(client_time);
        }
        if (tv != null) {
            resultBuilder.setTv(tv);
        }
        if (subtv != null) {
            resultBuilder.setSubtv(subtv);
        }
        if (network_type != null) {
            resultBuilder.setNetworkType(network_type);
        }
        if (device_brand != null) {
            resultBuilder.setDeviceBrand(device_brand);
        }
        if (device_model != null) {
            resultBuilder.setDeviceModel(device_model);
        }
        if (screen_resolution != null) {
            resultBuilder.setScreenResolution(screen_resolution);
        }
        if (os != null) {
            resultBuilder.setOs(os);
        }
        // Omitted when the foreground state was unknown and no earlier call set it.
        if (window_state != null) {
            resultBuilder.setWindowState(window_state);
        }
        if (appid != null) {
            resultBuilder.setAppid(appid);
        }
        if (channel != null) {
            resultBuilder.setChannel(channel);
        }
        // Set by callers through setEventId.
        if (event_id != null) {
            resultBuilder.setEventId(event_id);
        }
        if (page_sn != null) {
            resultBuilder.setPageSn(page_sn);
        }
        if (is_gray != null) {
            resultBuilder.setIsGray(is_gray);
        }
        if (kpid != null) {
            resultBuilder.setKpid(kpid);
        }
        // userid, unique_id, mid and sid were just overwritten by initBasicParam, so these carry
        // the configured values.
        if (userid != null) {
            resultBuilder.setUserid(userid);
        }
        if (unique_id != null) {
            resultBuilder.setUniqueId(unique_id);
        }
        if (mid != null) {
            resultBuilder.setMid(mid);
        }
        if (q36 != null) {
            resultBuilder.setQ36(q36);
        }
        // vip_type sits among the basic fields but is set only by callers.
        if (vip_type != null) {
            resultBuilder.setVipType(vip_type);
        }
        if (sid != null) {
            resultBuilder.setSid(sid);
        }
        // The sequence id is read again from configuration on each call, so repeated sends of one
        // object can carry different values.
        if (sequence_id != null) {
            resultBuilder.setSequenceId(sequence_id);
        }
        // From here on, every field comes from callers and stays null unless they set it.
        if (report_from != null) {
            resultBuilder.setReportFrom(report_from);
        }
        if (type != null) {
            resultBuilder.setType(type);
        }
        if (dur != null) {
            resultBuilder.setDur(dur);
        }
        if (is_auto_login != null) {
            resultBuilder.setIsAutoLogin(is_auto_login);
        }
        if (fs != null) {
            resultBuilder.setFs(fs);
        }
        if (reason != null) {
            resultBuilder.setReason(reason);
        }
        if (ffrom != null) {
            resultBuilder.setFfrom(ffrom);
        }
        if (refer_element_id != null) {
            resultBuilder.setReferElementId(refer_element_id);
        }
        if (url != null) {
            resultBuilder.setUrl(url);
        }
        if (refer != null) {
            resultBuilder.setRefer(refer);
        }
        if (popup_id != null) {
            resultBuilder.setPopupId(popup_id);
        }
        if (name != null) {
            resultBuilder.setName(name);
        }
        if (text != null) {
            resultBuilder.setText(text);
        }
        if (element_id != null) {
            resultBuilder.setElementId(element_id);
        }
        if (element_type != null) {
            resultBuilder.setElementType(element_type);
        }
        if (sort_num != null) {
            resultBuilder.setSortNum(sort_num);
        }
        if (activity_id != null) {
            resultBuilder.setActivityId(activity_id);
        }
        if (ugcid != null) {
            resultBuilder.setUgcid(ugcid);
        }
        if (sn != null) {
            resultBuilder.setSn(sn);
        }
        if (mixsongid != null) {
            resultBuilder.setMixsongid(mixsongid);
        }
        if (cache_status != null) {
            resultBuilder.setCacheStatus(cache_status);
        }
        if (media_type != null) {
            resultBuilder.setMediaType(media_type);
        }
        if (media_dur != null) {
            resultBuilder.setMediaDur(media_dur);
        }
        if (fo != null) {
            resultBuilder.setFo(fo);
        }
        if (dev_type != null) {
            resultBuilder.setDevType(dev_type);
        }
        if (search_id != null) {
            resultBuilder.setSearchId(search_id);
        }
        if (cor_kw != null) {
            resultBuilder.setCorKw(cor_kw);
        }
        if (is_semantic_search != null) {
            resultBuilder.setIsSemanticSearch(is_semantic_search);
        }
        if (filter_tags != null) {
            resultBuilder.setFilterTags(filter_tags);
        }
        if (is_preview != null) {
            resultBuilder.setIsPreview(is_preview);
        }
        if (special_id != null) {
            resultBuilder.setSpecialId(special_id);
        }
        if (quality != null) {
            resultBuilder.setQuality(quality);
        }
        if (effect != null) {
            resultBuilder.setEffect(effect);
        }
        if (singer_id != null) {
            resultBuilder.setSingerId(singer_id);
        }
        if (creator_id != null) {
            resultBuilder.setCreatorId(creator_id);
        }
        if (play_status != null) {
            resultBuilder.setPlayStatus(play_status);
        }
        if (kw != null) {
            resultBuilder.setKw(kw);
        }
        if (tab_id != null) {
            resultBuilder.setTabId(tab_id);
        }
        // Content fields from source through content_list are each sent on their own; setting one
        // does not require the others.
        if (source != null) {
            resultBuilder.setSource(source);
        }
        if (content_type != null) {
            resultBuilder.setContentType(content_type);
        }
        if (content_id != null) {
            resultBuilder.setContentId(content_id);
        }
        if (content_name != null) {
            resultBuilder.setContentName(content_name);
        }
        if (album_id != null) {
            resultBuilder.setAlbumId(album_id);
        }
        if (content_list != null) {
            resultBuilder.setContentList(content_list);
        }
        if (theme_id != null) {
            resultBuilder.setThemeId(theme_id);
        }
        if (order_id != null) {
            resultBuilder.setOrderId(order_id);
        }
        if (sku_id != null) {
            resultBuilder.setSkuId(sku_id);
        }
        if (sku_type != null) {
            resultBuilder.setSkuType(sku_type);
        }
        if (payment_method != null) {
            resultBuilder.setPaymentMethod(payment_method);
        }
        if (sourceid != null) {
            resultBuilder.setSourceid(sourceid);
        }
        if (creator_traceid != null) {
            resultBuilder.setCreatorTraceid(creator_traceid);
        }
        if (payment_traceid != null) {
            resultBuilder.setPaymentTraceid(payment_traceid);
        }
        if (is_tone != null) {
            resultBuilder.setIsTone(is_tone);
        }
        if (tone_id != null) {
            resultBuilder.setToneId(tone_id);
        }
        if (prompt != null) {
            resultBuilder.setPrompt(prompt);
        }
        if (make_type != null) {
            resultBuilder.setMakeType(make_type);
        }
        if (source_style != null) {
            resultBuilder.setSourceStyle(source_style);
        }
        if (style != null) {
            resultBuilder.setStyle(style);
        }
        // price and points_amount are strings too, so any number formatting is left to the caller.
        if (price != null) {
            resultBuilder.setPrice(price);
        }
        if (points_amount != null) {
            resultBuilder.setPointsAmount(points_amount);
        }
        if (source_make_type != null) {
            resultBuilder.setSourceMakeType(source_make_type);
        }
        if (source_ugcid != null) {
            resultBuilder.setSourceUgcid(source_ugcid);
        }
        if (ext_qyin != null) {
            resultBuilder.setExtQyin(ext_qyin);
        }
        if (ext_info != null) {
            resultBuilder.setExtInfo(ext_info);
        }
        if (ext_user != null) {
            resultBuilder.setExtUser(ext_user);
        }
        if (ext_goods != null) {
            resultBuilder.setExtGoods(ext_goods);
        }
        // The numbered extension fields ex4 to ex10 are passed through unchanged, like every other
        // string.
        if (ex4 != null) {
            resultBuilder.setEx4(ex4);
        }
        if (ex5 != null) {
            resultBuilder.setEx5(ex5);
        }
        if (ex6 != null) {
            resultBuilder.setEx6(ex6);
        }
        if (ex7 != null) {
            resultBuilder.setEx7(ex7);
        }
        if (ex8 != null) {
            resultBuilder.setEx8(ex8);
        }
        if (ex9 != null) {
            resultBuilder.setEx9(ex9);
        }
        if (ex10 != null) {
            resultBuilder.setEx10(ex10);
        }
        if (mv_id != null) {
            resultBuilder.setMvId(mv_id);
        }

        // Each call builds a new message and leaves the object's fields as they are, so the same
        // event can be sent again.
        return resultBuilder.build();
    }

    /**
     * Stores the id in event_id, which getSentResult copies into the message when it is non-null.
     */
    @Override
    public void setEventId(String eventId) {
        this.event_id = eventId;
    }
}
