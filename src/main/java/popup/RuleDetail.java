/*
 * Describes one popup rule: a name, a category, a list of integer ids, and numeric filters such as
 * scene, channel, source, platform, OS and an app version range. It also carries level, weight,
 * priority and a max count. Most of these fields start at -1 until a setter overwrites them, while
 * level, category and priority start at 0. Nothing here checks or combines the values.
 */
package popup;

import androidx.annotation.IntRange;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗类型配置
 */
public class RuleDetail {
    /**
     * Stays null if setRuleName is never called.
     */
    private String ruleName; //规则名
    private int category; // 规则分类
    /**
     * Null until the first addId, so getIds returns null for a rule with no ids.
     */
    private List<Integer> ids;
    private int level = 0;
    private int weight = -1;
    private int scene = -1;
    private int channel = -1;
    private int source = -1;
    /**
     * This rule's own priority as an int, separate from the double priority of PriorityItem held
     * in GlobalRule.
     */
    private int priority;  //规则自身优先级
    private int platform = -1;
    private int os = -1;
    private int minAppVersion = -1;
    private int maxAppVersion = -1;

    private int maxCount = -1 ;

    public void addId(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int id) {
        // Created on first use, so a rule that never gets an id keeps ids null rather than holding
        // an empty list.
        if (ids == null) {
            ids = new ArrayList<>();
        }
        ids.add(id);
    }


    public int getWeight() {
        return weight;
    }

    public int getScene() {
        return scene;
    }

    public int getChannel() {
        return channel;
    }

    public String getRuleName() {
        return ruleName;
    }

    public int getMinAppVersion() {
        return minAppVersion;
    }

    public int getCategory() {
        return category;
    }

    public List<Integer> getIds() {
        // Returns the stored list itself, so a caller can add to it directly, but only after at
        // least one addId.
        return ids;
    }

    public int getSource() {
        return source;
    }

    public int getPlatform() {
        return platform;
    }

    public int getOs() {
        return os;
    }

    public int getLevel() {
        return level;
    }

    public int getPriority() {
        return priority;
    }

    public void setWeight(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int weight) {
        this.weight = weight;
    }

    public void setScene(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int scene) {
        this.scene = scene;
    }

    public void setChannel(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int channel) {
        this.channel = channel;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setMaxCount(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMinAppVersion(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int minAppVersion) {
        this.minAppVersion = minAppVersion;
    }

    public void setMaxAppVersion(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int maxAppVersion) {
        this.maxAppVersion = maxAppVersion;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setSource(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int source) {
        this.source = source;
    }

    public void setPlatform(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int platform) {
        this.platform = platform;
    }

    public void setOs(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int os) {
        this.os = os;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPriority(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int priority) {
        this.priority = priority;
    }
}
