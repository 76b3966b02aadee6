package com.zaltatro.segue.entity;

import java.util.List;

/**
 * A segue segment as JSON (Gson): the segment's time values (intro start/end, outro start/end) and
 * whether it is sung with the accompaniment.
 */
public class SegmentEntity {
    private List<Integer> segment;
    private boolean withAcc;

    public List<Integer> getSegment() {
        return segment;
    }

    public void setSegment(List<Integer> segment) {
        this.segment = segment;
    }

    public boolean isWithAcc() {
        return withAcc;
    }

    public void setWithAcc(boolean withAcc) {
        this.withAcc = withAcc;
    }
}
