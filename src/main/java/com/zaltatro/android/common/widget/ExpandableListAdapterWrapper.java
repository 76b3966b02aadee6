/*
 * Forwards each expandable-list adapter call to a wrapped adapter and keeps its own record of
 * which group positions are expanded. It also undoes a visibility change that is marked by a tag
 * on recycled group views. getGroupView and the expand and collapse callbacks write the expansion
 * state, and isGroupExpanded reads it.
 */
package com.zaltatro.android.common.widget;

import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

import com.zaltatro.common.R;

public class ExpandableListAdapterWrapper extends BaseExpandableListAdapter {
    private ExpandableListAdapter wrapped;
    private SparseBooleanArray expandedGroups;
    /**
     * Keyed by group position. A position that was never recorded reads as collapsed, because
     * SparseBooleanArray.get defaults to false.
     */
    public boolean isGroupExpanded(int groupPosition){
        return expandedGroups.get(groupPosition);
    }
    @Override
    public boolean areAllItemsEnabled() {
        return this.wrapped.areAllItemsEnabled();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.wrapped.getChild(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return this.wrapped.getChildId(groupPosition, childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return this.wrapped.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.wrapped.getChildrenCount(groupPosition);
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return this.wrapped.getCombinedChildId(groupId, childId);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return this.wrapped.getCombinedGroupId(groupId);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.wrapped.getGroup(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.wrapped.getGroupCount();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return this.wrapped.getGroupId(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled group view tagged true under fgelv_tag_changed_visibility had its visibility
        // changed elsewhere. It is made visible again and the tag is cleared, so the wrapped
        // adapter gets the view back in its normal state.
        if (convertView != null) {
            Object visibility = convertView.getTag(R.id.fgelv_tag_changed_visibility);
            if ((visibility instanceof Boolean) && ((Boolean)visibility)) {
                convertView.setVisibility(View.VISIBLE);
            }
            convertView.setTag(R.id.fgelv_tag_changed_visibility, null);
        }
        // Each bind records the expansion flag the list passes in, so the map matches the state
        // used to draw this group.
        expandedGroups.put(groupPosition,isExpanded);
        return this.wrapped.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        return this.wrapped.hasStableIds();
    }

    /**
     * Children are always reported as selectable, whatever the wrapped adapter would answer.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return this.wrapped.isEmpty();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Local state is updated before delegating, so isGroupExpanded already gives the new
        // answer during the wrapped adapter's callback.
        expandedGroups.put(groupPosition,false);
        this.wrapped.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        expandedGroups.put(groupPosition,true);
        this.wrapped.onGroupExpanded(groupPosition);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        this.wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.wrapped.unregisterDataSetObserver(observer);
    }

}
