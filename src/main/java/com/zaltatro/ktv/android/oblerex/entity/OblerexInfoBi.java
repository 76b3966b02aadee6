/*
 * Groups room and song values as strings, along with one int. The fields are public, so code can
 * read and write them directly, or go through getters and setters that run the switches2 and proxy
 * check first. Writing a field directly skips that check, while the setter leaves the field
 * unchanged whenever the proxy reports isSupported. This class implements no interface and carries
 * no serialization annotations.
 */
package com.zaltatro.ktv.android.oblerex.entity;

/**
 * 房间信息BI参数
 */
public class OblerexInfoBi {

    /**
     * Public fields like this one can be set directly, bypassing setRm_idx and its proxy check.
     * Both routes end up in the same field.
     */
    public String rm_idx;
    public String room_name;
    public String source;
    /**
     * rm_type and re_type are separate strings with separate accessors. Neither is derived from
     * the other, and neither is checked against a fixed set of values.
     */
    public String rm_type;
    public String re_type;
    /**
     * This is the only int field, so it defaults to 0 while every other field defaults to null.
     */
    public int re_is_auto;
    /**
     * rm_is_follow, rm_is_in and sing_is_follow hold their flags as strings rather than booleans,
     * so callers must agree on the string form they use.
     */
    public String rm_is_follow;
    public String rm_is_in;
    /**
     * Held as a string even though its name suggests a count, and no number is parsed here.
     */
    public String rm_online;
    public String sing_song_id;
    public String sing_kugou_id;
    public String sing_is_follow;

    /**
     * With switches2 null, this just returns the field. Otherwise proxy0Arg runs with this object
     * and the method's id, and a result with isSupported set is cast to String and returned
     * instead of the field.
     */
    public String getRm_idx() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 200068168027157L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return rm_idx;
    }

    /**
     * When the proxy reports isSupported the method returns before assigning, so the field keeps
     * its previous value.
     */
    public void setRm_idx(String rm_idx) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(rm_idx, this, 200072462994454L).isSupported) {
                return;
            }
        }
        this.rm_idx = rm_idx;
    }

    public String getRoom_name() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 200154067374609L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return room_name;
    }

    public void setRoom_name(String room_name) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(room_name, this, 200158362341906L).isSupported) {
                return;
            }
        }
        this.room_name = room_name;
    }

    /**
     * A direct read of the public source field can differ from what this getter returns when the
     * proxy supplies its own result.
     */
    public String getSource() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 200059578092563L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return source;
    }

    public void setSource(String source) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(source, this, 200063873059860L).isSupported) {
                return;
            }
        }
        this.source = source;
    }

    public String getRm_type() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 200093937831443L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return rm_type;
    }

    public void setRm_type(String rm_type) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(rm_type, this, 200098232798740L).isSupported) {
                return;
            }
        }
        this.rm_type = rm_type;
    }

    /**
     * Returns the re_type string, which is independent of rm_type.
     */
    public String getRe_type() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 200085347896849L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return re_type;
    }

    public void setRe_type(String re_type) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(re_type, this, 200089642864146L).isSupported) {
                return;
            }
        }
        this.re_type = re_type;
    }

    /**
     * A proxy result is cast to Integer and unboxed. Without one, the getter returns the field,
     * which is 0 if it was never set.
     */
    public int getRe_is_auto() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 200076757961751L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return re_is_auto;
    }

    /**
     * Stores any int, since no range annotation or check applies here.
     */
    public void setRe_is_auto(int re_is_auto) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(re_is_auto, this, 200081052929552L).isSupported) {
                return;
            }
        }
        this.re_is_auto = re_is_auto;
    }

    public String getRm_is_follow() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 200136887504917L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return rm_is_follow;
    }

    public void setRm_is_follow(String rm_is_follow) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(rm_is_follow, this, 200141182472214L).isSupported) {
                return;
            }
        }
        this.rm_is_follow = rm_is_follow;
    }

    /**
     * Returns the rm_is_in string as stored, which is null until something sets it.
     */
    public String getRm_is_in() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 200145477439511L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return rm_is_in;
    }

    public void setRm_is_in(String rm_is_in) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(rm_is_in, this, 200149772407312L).isSupported) {
                return;
            }
        }
        this.rm_is_in = rm_is_in;
    }

    /**
     * Returns the online value as the string it was given, with no conversion.
     */
    public String getRm_online() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 200111117700631L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return rm_online;
    }

    public void setRm_online(String rm_online) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(rm_online, this, 200115412668432L).isSupported) {
                return;
            }
        }
        this.rm_online = rm_online;
    }

    /**
     * The song id is held as a string. The next field holds a second, separate song id, and
     * nothing here links the two.
     */
    public String getSing_song_id() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 200102527766037L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return sing_song_id;
    }

    public void setSing_song_id(String sing_song_id) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(sing_song_id, this, 200106822733334L).isSupported) {
                return;
            }
        }
        this.sing_song_id = sing_song_id;
    }

    public String getSing_kugou_id() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 200119707635729L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return sing_kugou_id;
    }

    public void setSing_kugou_id(String sing_kugou_id) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(sing_kugou_id, this, 200124002603026L).isSupported) {
                return;
            }
        }
        this.sing_kugou_id = sing_kugou_id;
    }

    /**
     * Follow flag for the song, kept apart from the room's rm_is_follow.
     */
    public String getSing_is_follow() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 200128297570323L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return sing_is_follow;
    }

    /**
     * Last setter in the class. It follows the same early return on an isSupported proxy result as
     * every other setter.
     */
    public void setSing_is_follow(String sing_is_follow) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches2 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(sing_is_follow, this, 200132592537620L).isSupported) {
                return;
            }
        }
        this.sing_is_follow = sing_is_follow;
    }
}
