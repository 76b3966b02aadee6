package popup;

import androidx.annotation.FloatRange;

/**
 * Pairs a strategy id and target with a double priority; its natural ordering puts higher priority
 * first.
 */
public class PriorityItem implements Comparable<PriorityItem> {

    private String id;  //策略id
    private String target; //策略
    private double priority;

    // 按优先级从高到低排序
    @Override
    public int compareTo(PriorityItem o) {
        // For example, with priorities 3.0 and 1.5 the 3.0 item returns -1 against the other, so
        // Collections.sort places it first. Equal values return 0 and keep their order, since that
        // sort is stable.
        if (this.priority < o.priority) {
            return 1;
        } else if (this.priority > o.priority) {
            return -1;
        } else {
            return 0;
        }
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPriority(@FloatRange(from = -Float.MAX_VALUE, to = Float.MAX_VALUE) double priority) {
        this.priority = priority;
    }

    public double getPriority() {
        return priority;
    }

    public String getId() {
        return id == null ? "" : id;
    }
}
