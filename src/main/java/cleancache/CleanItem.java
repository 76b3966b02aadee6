/*
 * Holds one cleanable entry: its display name, its size in bytes, an integer type that the
 * adapters use to group rows, an expanded flag used by group headers, and a selected flag that
 * marks it for deletion. toggleSelected flips that flag in place. The class keeps no other rules.
 */
package cleancache;

/**
 * 清理缓存列表项目数据对象
 */
public class CleanItem {
    /**
     * 名称
     */
    private String name;
    /**
     * 占用空间
     */
    private long size;
    /**
     * 类型
     */
    private int type;
    /**
     * 是否展开
     */
    private boolean expanded;

    /**
     * 是否需要删除
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void toggleSelected() {
        this.selected = !this.selected;
    }
}
