/*
 * Holds one audio effect's settings as public fields and decides whether two configurations are
 * the same entry by key, rank and level only; label, weights, tags and maxValue play no part in
 * the match.
 */
package app.audioeffect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

/**
 * 音效配置
 */
public class AudioEffectConfig {

    /**
     * 音效id
     */
    public String key;

    /**
     * 等级
     */
    public int level;

    /**
     * 排序
     */
    public int rank;

    /**
     * 备注
     */
    public String label;
    
    /**
     * 音效对应的音量map
     */
    public Map<String, Float> weights;
    
    /**
     * 扩展的音效参数
     */
    public Map<String, String> tags;

    /**
     * 音效的最大值
     */
    public int maxValue = 25;

    public boolean matches(AudioEffectConfig o) {
        // When the proxy switch table is set and the proxy reports support, its boxed result
        // replaces the local comparison.
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(o, this, 627687995611192L);
            if (ret.isSupported) return (Boolean) ret.result;
        }
        
        if (o == null || o.key == null) {
            return false;
        }

        if (this == o) {
            return true;
        }
        
        // compareTo gives 0 only for equal strings, so a null own key never matches, even against
        // a config that has a key.
        if (this.key == null || this.key.compareTo(o.key) != 0) {
        	return false;
        }

        if (this.rank != o.rank || this.level != o.level) {
            return false;
        }

        return true;
    }
}
