package com.zaltatro.android.syvavo;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltatro.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of SelectLyricActivity's lyric list. In the original language (display mode 0) each row is
 * one source line. In another language a line with a second-language text is followed by a row
 * holding that text, so display rows and source lines differ; indexMap maps display row -> source
 * line for the rows where they differ. Selections are display rows.
 */
public class SelectLyricAdapter extends BaseAdapter {

    public interface CallBack {
        void onCountChanged(int count);
    }

    private final Context context;
    private final CallBack callBack;
    private int displayMode;
    private final List<String> rows = new ArrayList<>();
    private final List<Boolean> originalRows = new ArrayList<>();
    private final SparseIntArray indexMap = new SparseIntArray();
    private final Set<Integer> selectedPositions = new HashSet<>();
    // Source lines applied before the rows were set; setData turns them into display rows.
    private Set<Integer> pendingSourceLines;

    public SelectLyricAdapter(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /** The LyricLanguage ordinal shown: 0 original only, else original rows plus second-language rows. */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setData(String[] originWords, String[] translatedWords) {
        rows.clear();
        originalRows.clear();
        indexMap.clear();
        for (int i = 0; originWords != null && i < originWords.length; i++) {
            if (rows.size() != i) {
                indexMap.put(rows.size(), i);
            }
            rows.add(originWords[i]);
            originalRows.add(true);
            if (displayMode != 0 && translatedWords != null && i < translatedWords.length
                    && !TextUtils.isEmpty(translatedWords[i])) {
                indexMap.put(rows.size(), i);
                rows.add(translatedWords[i]);
                originalRows.add(false);
            }
        }
        if (pendingSourceLines != null) {
            Set<Integer> lines = pendingSourceLines;
            pendingSourceLines = null;
            selectedPositions.clear();
            for (Integer line : lines) {
                selectedPositions.add(getSourceIndex(line));
            }
        }
    }

    /**
     * Replaces the selection. Mixed rows are display rows of the data already set; otherwise the
     * positions are source lines, turned into their display rows by the next setData.
     */
    public void applySelection(Set<Integer> positions, boolean isMixSelectRow) {
        Set<Integer> copy = new HashSet<>(positions);
        if (isMixSelectRow) {
            pendingSourceLines = null;
            selectedPositions.clear();
            selectedPositions.addAll(copy);
        } else {
            pendingSourceLines = copy;
        }
    }

    /** The display row that shows source line sourceLine's original text. */
    public int getSourceIndex(int sourceLine) {
        for (int row = 0; row < rows.size(); row++) {
            if (originalRows.get(row) && indexMap.get(row, row) == sourceLine) {
                return row;
            }
        }
        return sourceLine;
    }

    /** Whether display row position holds an original-language line. */
    public boolean hasOriginal(int position) {
        return position >= 0 && position < originalRows.size() && originalRows.get(position);
    }

    public void addSelected(int position) {
        selectedPositions.add(position);
    }

    public Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public SparseIntArray getIndexMap() {
        return indexMap;
    }

    /** The text of every display row. */
    public String[] getTextArray() {
        return rows.toArray(new String[rows.size()]);
    }

    public void toggleSelection(int position, View rowView, boolean notifyCount) {
        boolean selected;
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
            selected = false;
        } else {
            selectedPositions.add(position);
            selected = true;
        }
        if (rowView != null) {
            bindSelected(rowView, selected);
        }
        if (notifyCount && callBack != null) {
            callBack.onCountChanged(selectedPositions.size());
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public String getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.select_lyric_item, parent, false);
        }
        TextView line = (TextView) view.findViewById(com.zaltatro.common.R.id.lyric_line);
        line.setText(rows.get(position));
        bindSelected(view, selectedPositions.contains(position));
        return view;
    }

    private void bindSelected(View rowView, boolean selected) {
        rowView.setSelected(selected);
        View check = rowView.findViewById(com.zaltatro.common.R.id.lyric_select_checkbox);
        if (check != null) {
            check.setSelected(selected);
        }
    }
}
