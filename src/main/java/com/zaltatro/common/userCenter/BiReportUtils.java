/*
 * Holds an id, count, total and active flag fixed at construction; enabled is public and starts
 * false. Only count and id have getters.
 */
package com.zaltatro.common.userCenter;

public class BiReportUtils {

    public boolean enabled;

    private int count;
    private boolean active;
    private long id;
    private int total;

    public BiReportUtils(long id, int count, int total, boolean active) {
        this.enabled = false;

        this.id = id;
        this.count = count;
        this.total = total;
        this.active = active;
    }

    /**
     * Sets active to true, where the four-argument form takes it as a parameter.
     */
    public BiReportUtils(long id, int count, int total) {
        this.active = true;
        this.enabled = false;

        this.id = id;
        this.count = count;
        this.total = total;
    }

    public int getCount() {
        return count;
    }

    public long getId() {
        return id;
    }

}
