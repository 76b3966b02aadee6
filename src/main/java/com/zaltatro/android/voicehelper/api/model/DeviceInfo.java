/*
 * Holds one device's configuration: brand, id, status, voice settings, product display data, light
 * support and single-key action mappings. The constructor that takes a DeviceVoiceInfo fills a
 * whole instance. It fixes the id, status and brand, and chooses the voice profile and audio
 * encoding from the protocol and the device name. It builds the light and single-key parts only
 * when the device supports light. The two setOneshotCustomValue overloads walk the Oneshot →
 * Config → Action tree and rewrite the customValue of each action in place. The nested types are
 * inner (non-static) classes, so each instance needs an enclosing instance to be created.
 */
package com.zaltatro.android.voicehelper.api.model;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.zaltatro.android.voicehelper.VoiceHelperManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * AiVoice, Product, Light and Oneshot are inner classes. Outside code must create them through a
 * DeviceInfo instance, for example deviceInfo.new Light().
 */
public class DeviceInfo {
    public static final int VOICEPROFILE_HFP = 0;
    public static final int VOICEPROFILE_SPP = 1;
    /** BLE */
    public static final int VOICEPROFILE_BLE = 2;
    public static final int VOICEPROFILE_HFP_PRO = 3;

    /**
     * The IntDef is kept at source level only, so lint checks annotated parameters but nothing
     * stops another int at runtime; setVoiceProfile takes a plain int without the annotation.
     */
    @IntDef({VOICEPROFILE_HFP, VOICEPROFILE_SPP, VOICEPROFILE_BLE, VOICEPROFILE_HFP_PRO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VoiceProfile {
    }

    public static final int VAD_CLOUD = 0;    //后端VAD检测
    public static final int VAD_MANUAL = 1;   //手动，前端VAD检测

    /**
     * Same source-only check as above; setVAD accepts any int, and the constructor copies the
     * value from DeviceVoiceInfo without checking it.
     */
    @IntDef({VAD_CLOUD, VAD_MANUAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VADModel{

    }

    /**
     * No constructor sets update, so it stays 0 unless setUpdate is called.
     */
    private int pid;
    private String bname;
    private int status;
    private int update;
    /**
     * The four object fields stay null until a setter or the DeviceVoiceInfo constructor fills
     * them, so callers must null-check getLight and getOneshot.
     */
    private AiVoice aivoice;
    private Product product;
    private Light light;
    private Oneshot oneshot;

    /**
     *  最近一次请求成功后的时间
     */
    private long cachedTimestamp;

    /**
     * Leaves every object field null and every number zero, for callers that fill the instance
     * through setters.
     */
    public DeviceInfo() {
    }

    public DeviceInfo(@NonNull DeviceVoiceInfo info) {
        // Pid, status and brand are fixed values here, whatever the contents of info.
        setPid(1);
        setStatus(2);
        setBrandName("Brightwave明波");

        AiVoice aiVoice = new AiVoice();
        int vadModel = info.getVadModel();
        aiVoice.setVAD(vadModel);

        int protocol = info.getProtocol();
        int profile;
        VoiceMeta voiceMeta = new VoiceMeta();
        // Protocol 3 selects SPP with OPUS, mono, "16K". Any other value, for example 0, gives
        // PCM, mono, "16K", and the profile then depends on the device name.
        if (protocol == 3){
            profile = DeviceInfo.VOICEPROFILE_SPP;
            voiceMeta.setChannel(1);
            voiceMeta.setCompress("OPUS");
            voiceMeta.setSampleRate("16K");
        } else {
            voiceMeta.setChannel(1);
            voiceMeta.setCompress("PCM");
            voiceMeta.setSampleRate("16K");
            // The manager singleton decides from the name alone; a match gives HFP_PRO, otherwise
            // plain HFP.
            if (VoiceHelperManager.getInstance().isMusicKingDevice(info.getName())) {
                profile = DeviceInfo.VOICEPROFILE_HFP_PRO;
            } else {
                profile = DeviceInfo.VOICEPROFILE_HFP;
            }
        }
        // The enable and trigger fields of AiVoice are never set here, so isEnable() on the result
        // returns false.
        aiVoice.setVoiceMeta(voiceMeta);
        aiVoice.setVoiceProfile(profile);

        setAiVoice(aiVoice);

        Product product = new Product();
        product.setName(info.getName());
        product.setGuide(info.getGuideTips());
        product.setIntropic(info.getIntroImgUrl());
        product.setPic(info.getDeviceImgUrl());
        // Pic and devicepic both get the same device image URL; type, model, icon, saleurl and
        // manual keep their defaults.
        product.setDevicepic(info.getDeviceImgUrl());

        setProduct(product);

        // Light and Oneshot are created together, so a device without light support gets null for
        // both.
        if (info.isSupportLight()) {
            Light light = new Light();
            light.setEnable(1);
            light.setColorcontrol(1);

            setLight(light);

            Oneshot oneshot = new Oneshot();
            oneshot.setEnable(1);

            // Config is an inner class of Oneshot and needs an enclosing Oneshot; a new one is
            // built for that, separate from the oneshot variable above.
            Oneshot.Config config = new Oneshot().new Config();
            config.setKeyName("K键");

            Oneshot.Config.Action action = new Oneshot().new Config().new Action();
            action.setAction("单击");
            // Value and customValue both start at 6, so the key begins unmapped; config 1 makes
            // canCustom() return true.
            action.setValue(6);
            action.setCustomValue(6);
            action.setConfig(1);

            // Collections.singletonList returns an immutable list, so later add or remove calls on
            // these lists throw UnsupportedOperationException; changing fields of the held objects
            // still works.
            config.setActions(Collections.singletonList(action));
            oneshot.setConfigs(Collections.singletonList(config));

            setOneshot(oneshot);
        }
    }

    public AiVoice getAiVoice() {
        return aivoice;
    }

    public String getBrandName() {
        return bname;
    }

    /**
     * Only setCachedTimestamp changes this value, so it stays 0 until a caller records a time.
     */
    public long getCachedTimestamp() {
        return cachedTimestamp;
    }

    public Light getLight() {
        return light;
    }

    public Oneshot getOneshot() {
        return oneshot;
    }

    public int getPid() {
        return pid;
    }

    public Product getProduct() {
        return product;
    }

    public int getStatus() {
        return status;
    }

    public int getUpdate() {
        return update;
    }

    public void setAiVoice(AiVoice aiVoice) {
        this.aivoice = aiVoice;
    }

    public void setBrandName(String brandName) {
        this.bname = brandName;
    }

    public void setCachedTimestamp(long cachedTimestamp) {
        this.cachedTimestamp = cachedTimestamp;
    }

    public void setLight(Light light) {
        this.light = light;
    }

    public void setOneshot(Oneshot oneshot) {
        this.oneshot = oneshot;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    /**
     * 设置单指令配置
     * @param key 原指令值
     * @param customValue 指令
     */
    public void setOneshotCustomValue(int key, int customValue) {
        // Does nothing when oneshot or its config list is null. In each config, only the first
        // action whose value equals key is changed. The break leaves just the inner loop, so
        // matches in several configs are each updated. For example, key 6 with customValue 3 sets
        // customValue to 3 on the action built by the constructor.
        if (oneshot != null && oneshot.getConfigs() != null) {
            for (int i = 0; i < oneshot.getConfigs().size(); i++) {
                Oneshot.Config config = oneshot.getConfigs().get(i);
                if (config.getActions() != null) {
                    for (int j = 0; j < config.getActions().size(); j++) {
                        Oneshot.Config.Action action = config.getActions().get(j);
                        if (key == action.getValue()) {
                            action.setCustomValue(customValue);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置单指令配置
     * @param customValue 原指令值到新指令的映射
     */
    public void setOneshotCustomValue(HashMap<Integer, Integer> customValue) {
        // Unlike the key-based overload, this one rewrites every action. A value found in the map
        // takes the mapped result. A value not found is reset to its own value, which clears any
        // earlier mapping. For example, {6→3} gives 6→3, and an action with value 7 gets
        // customValue 7.
        if (oneshot != null && oneshot.getConfigs() != null) {
            for (int i = 0; i < oneshot.getConfigs().size(); i++) {
                Oneshot.Config config = oneshot.getConfigs().get(i);
                if (config.getActions() != null) {
                    for (int j = 0; j < config.getActions().size(); j++) {
                        Oneshot.Config.Action action = config.getActions().get(j);
                        action.setCustomValue(customValue.containsKey(action.getValue()) ? customValue.get(action.getValue())
                                : action.getValue());
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        // The nested objects print through their own toString, so the output shows the whole tree;
        // null parts print as "null".
        return "DeviceInfo{" +
                "pid=" + pid +
                ", bname='" + bname + '\'' +
                ", status=" + status +
                ", update=" + update +
                ", aivoice=" + aivoice +
                ", product=" + product +
                ", light=" + light +
                ", oneshot=" + oneshot +
                '}';
    }

    /**
     * enable is stored as an int; the boolean setter writes true as 1 and false as 0.
     */
    public class AiVoice {
        private int enable;
        private int trigger;
        private int voiceprofile;
        private int vad;
        /**
         * The field name matches neither the getter nor the setter name, which are getVoiceMeta
         * and setVoiceMeta.
         */
        private VoiceMeta voice_meta;

        public int getEnable() {
            return enable;
        }

        public int getTrigger() {
            return trigger;
        }

        public int getVAD() {
            return vad;
        }

        public VoiceMeta getVoiceMeta() {
            return voice_meta;
        }

        public int getVoiceProfile() {
            return voiceprofile;
        }

        /**
         * Only exactly 1 counts as enabled; a stored 2 reads as false.
         */
        public boolean isEnable() {
            return this.enable == 1;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable ? 1 : 0;
        }

        public void setTrigger(int trigger) {
            this.trigger = trigger;
        }

        public void setVAD(int vad) {
            this.vad = vad;
        }

        public void setVoiceMeta(VoiceMeta voice_meta) {
            this.voice_meta = voice_meta;
        }

        public void setVoiceProfile(int voiceprofile) {
            this.voiceprofile = voiceprofile;
        }

        @Override
        public String toString() {
            return "AiVoice{" +
                    "enable=" + enable +
                    ", trigger=" + trigger +
                    ", voiceProfile=" + voiceprofile +
                    ", VAD=" + vad +
                    ", voiceMeta=" + voice_meta +
                    '}';
        }
    }

    /**
     * Plain holder for display strings; no setter checks its input, and the DeviceVoiceInfo
     * constructor passes the values through unchanged.
     */
    public class Product {
        private int type;     // 产品类型
        private String name;  // 产品名
        private String model; // 产品型号
        private String guide;
        private String icon; // 产品图标
        private String devicepic;  //配网页面显示产品
        private String pic; // 产品图片
        private String saleurl;
        private String intropic; // 引导页产品图片
        private String manual; // 产品说明书链接

        public String getDevicepic() {
            return devicepic;
        }

        public String getGuide() {
            return guide;
        }

        public String getIcon() {
            return icon;
        }

        public String getIntropic() {
            return intropic;
        }

        public String getManual() {
            return manual;
        }

        public String getModel() {
            return model;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getSaleurl() {
            return saleurl;
        }

        public int getType() {
            return type;
        }

        public void setDevicepic(String devicepic) {
            this.devicepic = devicepic;
        }

        public void setGuide(String guide) {
            this.guide = guide;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIntropic(String intropic) {
            this.intropic = intropic;
        }

        public void setManual(String manual) {
            this.manual = manual;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setSaleurl(String saleurl) {
            this.saleurl = saleurl;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Product{" +
                    "type=" + type +
                    ", name='" + name + '\'' +
                    ", model='" + model + '\'' +
                    ", guide='" + guide + '\'' +
                    ", icon='" + icon + '\'' +
                    ", devicepic='" + devicepic + '\'' +
                    ", pic='" + pic + '\'' +
                    ", saleurl='" + saleurl + '\'' +
                    ", intropic='" + intropic + '\'' +
                    ", manual='" + manual + '\'' +
                    '}';
        }
    }

    /**
     * Both flags are ints where only 1 means true, as read by isEnable and canColorcontrol.
     */
    public class Light {
        private int enable;
        private int colorcontrol;

        public boolean canColorcontrol() {
            return colorcontrol == 1;
        }

        public int getColorcontrol() {
            return colorcontrol;
        }

        public int getEnable() {
            return enable;
        }

        public boolean isEnable() {
            return enable == 1;
        }

        public void setColorcontrol(int colorcontrol) {
            this.colorcontrol = colorcontrol;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        @Override
        public String toString() {
            return "Light{" +
                    "enable=" + enable +
                    ", colorcontrol=" + colorcontrol +
                    '}';
        }
    }

    /**
     * enable follows the same rule, where only 1 is true; configs can be null, which both
     * setOneshotCustomValue overloads check for.
     */
    public class Oneshot {
        private int enable;
        private List<Config> configs;

        public List<Config> getConfigs() {
            return configs;
        }

        public int getEnable() {
            return enable;
        }

        public boolean isEnable() {
            return enable == 1;
        }

        public void setConfigs(List<Config> configs) {
            this.configs = configs;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        @Override
        public String toString() {
            return "Oneshot{" +
                    "enable=" + enable +
                    ", configs=" + configs +
                    '}';
        }

        /**
         * Groups the actions bound to one key; the key field holds that key's name and is read
         * through getKeyName and setKeyName.
         */
        public class Config {

            private String key;
            private List<Action> actions;

            public List<Action> getActions() {
                return actions;
            }

            public String getKeyName() {
                return key;
            }

            public void setActions(List<Action> actions) {
                this.actions = actions;
            }

            public void setKeyName(String key) {
                this.key = key;
            }

            @Override
            public String toString() {
                return "Config{" +
                        "key='" + key + '\'' +
                        ", actions=" + actions +
                        '}';
            }

            /**
             * value is the original command and customValue the command actually used. The two are
             * equal until a setOneshotCustomValue call maps value to something else.
             */
            public class Action {

                private String action;
                private int config;
                private int value;
                private int customValue;

                /**
                 * Returns true only when config is exactly 1, as set by the DeviceVoiceInfo
                 * constructor.
                 */
                public boolean canCustom() {
                    return config == 1;
                }

                public String getAction() {
                    return action;
                }

                public int getConfig() {
                    return config;
                }

                public int getCustomValue() {
                    return customValue;
                }

                public int getValue() {
                    return value;
                }

                public void setAction(String action) {
                    this.action = action;
                }

                public void setConfig(int config) {
                    this.config = config;
                }

                public void setCustomValue(int customValue) {
                    this.customValue = customValue;
                }

                public void setValue(int value) {
                    this.value = value;
                }

                @Override
                public String toString() {
                    return "Config{" +
                            "action='" + action + '\'' +
                            ", config=" + config +
                            ", value=" + value +
                            ", customValue=" + customValue +
                            '}';
                }
            }
        }
    }
}
