/*
 * Carries room configuration that Gson builds from JSON. Most JSON keys equal the field names; the
 * three mic_vote_* keys are renamed with @SerializedName. Field initializers supply defaults that
 * stay in place whenever a key is missing, because Gson runs the implicit no-argument constructor
 * before it fills the fields. Nested types describe gifts, tickets, rank rewards, gift box entries
 * and AI singer entries. The accessors route through SwordProxy when SwordSwitches.switches2 is
 * set, and the four getDouge* methods read fixed positions of pk_result_aim_ids.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * Many fields are public and also have getters and setters. Reading or writing such a field
 * directly skips the SwordProxy branch that the accessors take.
 */
public class ObleRexConfig {
    //进入房间后打开多少次红包弹层
    public static final String OBLEREX_USER_LAUNCH_DIALOG_TIMES = "oblerex_user_launch_dialog_times";
    //取到免费卡券次数
    public static final String OBLEREX_USER_GET_FREE_TICKET_TIMES = "oblerex_user_get_free_ticket_times";
    //购买卡券次数的上限
    public static final String OBLEREX_USER_PURCHASE_TICKET_LIMIT = "oblerex_user_purchase_ticket_toplimit";

    /**
     * Starts empty rather than null, so getTickets returns an empty list when the JSON has no
     * tickets key, unless null is assigned later.
     */
    public List<ObleRexTicket> tickets = new ArrayList<>();
    public int repeat_tip_limit_time = 0;
    public int enable_time_capsule = 0;
    /**
     * enable_time_capsule defaults to 0 while time_capsule defaults to 1; both keep those values
     * unless the JSON supplies the keys.
     */
    public int time_capsule = 1;
    /**
     * These limits and the two enable_kugou flags have no initializer, so they read 0 when the
     * JSON omits them.
     */
    public int got_amount_toplimit;
    public int launch_ticket_toplimit;
    public int purchase_toplimit;
    public int use_default_image;
    public int enable_kugou_get_ticket;
    public int enable_kugou_create_room;
    public int grab_mic_delay_time;//抢同步麦 间隔时间
    /**
     * The defaults 300, 1 and 1000 for the trumpet fields apply only when their keys are absent.
     */
    public int room_trumpet_amount = 300;//房间号小喇叭 蜡烛数
    public int room_trumpet_status = 1;//房间号小喇叭 免费领取开关
    public int gift_trumpet_amount = 1000;//土豪小喇叭 蜡烛数
    public int cc_recommend_type = 0;// cc卡片是否开启 0 关闭 1开启
    public int kg_recommend_type = 0; // type 0 空白账号 1开启 跳 直播间 ; 2 开播 两种切换
    public int rank_status = 0;  //默认关闭主播
    /**
     * This and the other list fields below that have initializers start empty rather than null, so
     * iterating them right after parsing works even if the key is missing.
     */
    public List<RankReward> week_rank_reward = new ArrayList<>();
    public int free_label_status = 0;//挑战免费领标开关 0关闭 1为开启
    /**
     * Defaults to an empty string rather than null, unlike room_duration_tips, which has no
     * initializer.
     */
    public String box_pop_msg = ""; // 首次开启燃星宝箱弹框内容
    public List<GiftBoxItemConfig> box_msg_config = new ArrayList<>(); //礼物宝箱配置
    public List<String> gift_box_imgs = new ArrayList<>(); // 燃星宝箱img 配置
    public List<GiftBoxItemConfig> gift_box_reward_cfg = new ArrayList<>(); //燃星宝箱奖励配置
    public int gift_box_cnt_limit = 0; // 以赠送端最大礼物蜡烛数量刷新燃星宝箱
    /**
     * room_duration_tips, pk_result_aim_ids and immaturity_cfg stay null when their keys are
     * missing. Of these, only pk_result_aim_ids is null-checked in this class, by the getDouge*
     * methods.
     */
    public String room_duration_tips; // k房时长累计提示文案
    public List<Integer> pk_result_aim_ids;
    public int cc_rec_bg_style_type = 0; // 认证头像背景


    /**
     * k房未成年人配置
     */
    public KidConsumePrivacyConfig immaturity_cfg;

    public String mic_notice_resource;//上下麦提示资源
    public String applause_resource;// 送礼响应资源
    /**
     * This field is private, so code reaches it only through getRoom_announcement and
     * setRoom_announcement, while Gson still fills it by reflection.
     */
    private String room_announcement;//房间公告
    /**
     * Has no initializer, so it is null whenever ext_json is absent from the JSON.
     */
    public ObleRexConfigExt ext_json;

    // 麦序模式 0：主播一麦多序 1：用户一麦多序 2: 填充位老主播控麦 3：填充位VIP主播控麦
    public int mic_mode_switch = 0;

    // 底部横切伴唱开关 0为关闭,1为上线
    public int chorus_switch_bottom = 1;
    // 麦位列表横切伴唱开关 0为关闭,1为上线
    public int chorus_switch_mic_list = 1;

    /**
     * This field is private and reached through getGift and setGift; it is null when the JSON has
     * no gift object.
     */
    private GiftBean gift;
    /**
     * 在线充值用户逗留时长。默认60s
     */
    public long stayTimeForRecharge = 60 * 1000;

    public String musician_user_medal_url = "";//音乐人勾和星星号勾LIST


    /**
     * A plain holder for one week_rank_reward entry. Gson fills its public fields by name, and
     * none of them is checked here.
     */
    public static class RankReward {
        public int level_id;
        public int gift_id;
        public String avatar;
        public String rgb;
        public String medal;
    }

    /**
     * One element of tickets. The price is an int, and this class defines no unit for it.
     */
    public static class ObleRexTicket {
        public int ticket_id;
        public String ticket_name;
        public int price;
    }

    /**
     * This is the pattern every accessor here follows. With switches2 set, proxy0Arg gets this
     * object and a fixed id, and a supported result is cast to Integer and returned instead of the
     * field. A null result would fail on unboxing.
     */
    public int getEnable_kugou_get_ticket() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199788995148820L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return enable_kugou_get_ticket;
    }

    public int getEnable_kugou_create_room() {

        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199763225344534L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return enable_kugou_create_room;
    }

    /**
     * capsule_img is declared further down the class; in Java the order of field declarations does
     * not affect this reference.
     */
    public String getCapsule_img() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199849124691986L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return capsule_img;
    }

    public int getRepeat_tip_limit_time() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199866304561174L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return repeat_tip_limit_time;
    }

    public GiftBean getGift() {

        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199857714626580L);
            if (result.isSupported) {
                return (GiftBean) result.result;
            }
        }
        return gift;
    }

    public String getRoom_announcement() {

        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199840534757392L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return room_announcement;
    }

    /**
     * Returns the same list instance that is stored, so a caller that edits the result also
     * changes the configuration.
     */
    public List<ObleRexTicket> getTickets() {

        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199831944822294L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return tickets;
    }

    public int getGot_amount_toplimit() {

        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199823354887700L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return got_amount_toplimit;
    }

    public int getLaunch_ticket_toplimit() {

        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199814764953106L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return launch_ticket_toplimit;
    }

    public int getPurchase_toplimit() {

        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199806175018512L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return purchase_toplimit;
    }

    public int getUse_default_image() {

        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199797585083414L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return use_default_image;
    }

    public int getMic_mode_switch() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199754635409940L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return mic_mode_switch;
    }

    /**
     * Reads position 0 of pk_result_aim_ids. CollectionUtil.isNotEmpty guards the read, and a
     * missing or empty list gives 0. For [11, 12] this returns 11.
     */
    public int getDougeMatchSuccessId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199771815279632L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (CollectionUtil.isNotEmpty(pk_result_aim_ids)) {
            return pk_result_aim_ids.get(0).intValue();
        }
        return 0;
    }

    /**
     * Reads position 1, guarded by size() > 1, so a one-element list gives 0. For [11, 12] this
     * returns 12. A null element at that position would throw on intValue.
     */
    public int getDougeSuccessId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199776110246929L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (pk_result_aim_ids != null && pk_result_aim_ids.size() > 1) {
            return pk_result_aim_ids.get(1).intValue();
        }
        return 0;
    }

    /**
     * Reads position 2 and is reached only when size() > 2. For [11, 12] the check fails and 0 is
     * returned, the same value a missing list gives.
     */
    public int getDougeTieId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199780405214226L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (pk_result_aim_ids != null && pk_result_aim_ids.size() > 2) {
            return pk_result_aim_ids.get(2).intValue();
        }
        return 0;
    }

    /**
     * Reads position 3, which needs all four ids; for example, [11, 12, 13, 14] gives 14. Shorter
     * lists give 0.
     */
    public int getDougeFailId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199784700181523L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (pk_result_aim_ids != null && pk_result_aim_ids.size() > 3) {
            return pk_result_aim_ids.get(3).intValue();
        }
        return 0;
    }

    /**
     * Assigns only when there is no switch table or proxy1Arg reports the call as unsupported.
     * Otherwise the field keeps its previous value.
     */
    public void setCapsule_img(String capsule_img) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(capsule_img, this, 199853419659283L).isSupported) {
            this.capsule_img = capsule_img;
        }
    }

    public void setEnable_kugou_create_room(int enable_kugou_create_room) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(enable_kugou_create_room, this, 199767520311831L).isSupported) {
            this.enable_kugou_create_room = enable_kugou_create_room;
        }
    }

    public void setEnable_kugou_get_ticket(int enable_kugou_get_ticket) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(enable_kugou_get_ticket, this, 199793290116117L).isSupported) {
            this.enable_kugou_get_ticket = enable_kugou_get_ticket;
        }
    }

    public void setGift(GiftBean gift) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(gift, this, 199862009593877L).isSupported) {
            this.gift = gift;
        }
    }

    public void setGot_amount_toplimit(int got_amount_toplimit) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(got_amount_toplimit, this, 199827649854997L).isSupported) {
            this.got_amount_toplimit = got_amount_toplimit;
        }
    }

    public void setLaunch_ticket_toplimit(int launch_ticket_toplimit) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(launch_ticket_toplimit, this, 199819059920403L).isSupported) {
            this.launch_ticket_toplimit = launch_ticket_toplimit;
        }
    }

    public void setMic_mode_switch(int mic_mode_switch) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(mic_mode_switch, this, 199758930377237L).isSupported) {
            this.mic_mode_switch = mic_mode_switch;
        }
    }

    public void setPurchase_toplimit(int purchase_toplimit) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(purchase_toplimit, this, 199810469985809L).isSupported) {
            this.purchase_toplimit = purchase_toplimit;
        }
    }

    public void setRepeat_tip_limit_time(int repeat_tip_limit_time) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(repeat_tip_limit_time, this, 199870599528471L).isSupported) {
            this.repeat_tip_limit_time = repeat_tip_limit_time;
        }
    }

    public void setRoom_announcement(String room_announcement) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(room_announcement, this, 199844829724689L).isSupported) {
            this.room_announcement = room_announcement;
        }
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getTickets. A
     * null argument replaces the empty default.
     */
    public void setTickets(List<ObleRexTicket> tickets) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(tickets, this, 199836239789591L).isSupported) {
            this.tickets = tickets;
        }
    }

    public void setUse_default_image(int use_default_image) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(use_default_image, this, 199801880050711L).isSupported) {
            this.use_default_image = use_default_image;
        }
    }

    /**
     * Describes the gift held in the private gift field. Its fields are private and filled by
     * Gson, and each accessor follows the same proxy check with its own id.
     */
    public static class GiftBean {
        private int gift_id;
        private String gift_name;
        private int gift_type;
        private String img_url;
        private int price;

        /**
         * An unboxing rule applies here: a supported proxy result must be a non-null Integer.
         */
        public int getGift_id() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 200673758425106L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return gift_id;
        }

        public String getGift_name() {

            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 200647988620820L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return gift_name;
        }

        public int getGift_type() {

            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 200639398686226L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return gift_type;
        }

        public String getImg_url() {

            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 200665168490512L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return img_url;
        }

        public int getPrice() {
            if (SwordSwitches.switches2 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 200656578555414L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return price;
        }

        public void setGift_id(int gift_id) {
            if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(gift_id, this, 200678053392403L).isSupported) {
                this.gift_id = gift_id;
            }
        }

        public void setGift_name(String gift_name) {
            if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(gift_name, this, 200652283588117L).isSupported) {
                this.gift_name = gift_name;
            }
        }

        public void setGift_type(int gift_type) {
            if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(gift_type, this, 200643693653523L).isSupported) {
                this.gift_type = gift_type;
            }
        }

        public void setImg_url(String img_url) {
            if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(img_url, this, 200669463457809L).isSupported) {
                this.img_url = img_url;
            }
        }

        public void setPrice(int price) {
            if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(price, this, 200660873522711L).isSupported) {
                this.price = price;
            }
        }
    }

    /**
     * The shared element type of box_msg_config and gift_box_reward_cfg. Gson matches JSON keys to
     * these names exactly, so the key must be giftid, with no underscore.
     */
    public static class GiftBoxItemConfig {
        public int gift_type; // 礼物类型，大礼物小礼物
        public int giftid; // 礼物id
        public int price; // 礼物价格
        public String giftname; // 礼物名称
        public String gifturl; // 礼物图片url,
        public String h5_url; // 手凉蜡烛小程序跳转地址
        public int big_gift_id; // 大咖礼物id,
        public String box_pop_msg; // 开到手凉诱导文案

    }

    /**
     * capsule_img is public as well as having getCapsule_img and setCapsule_img, so direct access
     * bypasses the proxy check.
     */
    public String capsule_img;

    public static class AISingersConfig {
        @Deprecated
        public String singerName;
        @Deprecated
        public long singerId;
        public String pelnoNoUrl;
        @Deprecated
        public String singerSuperSubscribeDesc;
        public String singerPendantUrl;
        public String aiTag;

    }

    @SerializedName("mic_vote_protection_ts")
    public int micChallengeProtectionTime = 40;

    /**
     * This field and the next both default to 5, and each keeps that value unless its renamed key
     * is present.
     */
    @SerializedName("mic_vote_last_protection_ts")
    public int micChallengeSucProtectionTime = 5;

    @SerializedName("mic_vote_last_remind_add_ts")
    public int micChallengeTipTimeNotEnoughTime = 5;

}
