/*
 * Selection filter for the material picker that accepts images, and videos whose length lies
 * between the filter's minimum and maximum. A video is accepted only if the total already picked
 * plus its own length stays within segmentDuration. isSelectable records in overLimit whether a
 * rejection came from that total. showSelectionRejection reads that flag to choose its toast, so
 * it must follow isSelectable for the same item.
 */
package com.zaltatro.playerencounter;

import android.content.Context;
import android.util.Log;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;

import pickerfilter.SelectionFilter;
import pickerstate.PickerState;


import materialpicker.MediaType2;

import toast.ToastHelper;

class MaterialDurationFilter extends SelectionFilter {

    public MaterialDurationFilter(long j10, long j11, long j12) {
        super(j10, j11, j12);
    }

    @Override
    public void showSelectionRejection(Context context, MaterialItem item) {
        if (MediaType2.isVideo(item.getMimeType()) && item.getPlayDuration() < this.minDuration) {
            ToastHelper.show(context, "\u9009\u62e9\u7d20\u6750\u4e0d\u80fd\u5c0f\u4e8e" + toSeconds(this.minDuration) + "\u79d2");
        } else if (MediaType2.isVideo(item.getMimeType()) && item.getPlayDuration() > this.maxDuration) {
            ToastHelper.show(context, "\u9009\u62e9\u89c6\u9891\u4e0d\u80fd\u5927\u4e8e" + toSeconds(this.segmentDuration) + "\u79d2");
        } else if (this.overLimit) {
            // The number of images allowed is segmentDuration / 2000 + 1, truncated. For example,
            // 15000 ms gives 7.5 + 1 = 8.5, shown as 8.
            ToastHelper.show(context, "\u6839\u636e\u7247\u6bb5\u65f6\u957f\uff0c\u7d20\u6750\u6700\u591a\u9009\u62e9" + ((int) (this.segmentDuration / 2000.0F + 1.0F)) + "\u5f20");
        } else if (MediaType2.isVideo(item.getMimeType()) && FfprobeApi.getMediaInfo(item.getPath()) == null) {
            ToastHelper.show(context, "\u8be5\u5a92\u4f53\u6587\u4ef6\u5df2\u635f\u574f");
        } else {
            ToastHelper.show(context, "\u6682\u65f6\u4e0d\u652f\u6301\u8be5\u5a92\u4f53\u7c7b\u578b");
        }
    }

    @Override
    public boolean isSelectable(MaterialItem item) {
        boolean result = false;
        // Cleared on every call so a flag left by an earlier item cannot change this item's
        // message.
        this.overLimit = false;
        long playDuration = item.getPlayDuration();

        Log.d("MaterialDurationFilter", "isSelectable: Duration=" + playDuration);

        boolean selectable = false;
        boolean containsContent = false;

        if (MediaType2.isVideo(item.getMimeType()) && playDuration >= this.minDuration && playDuration <= this.maxDuration) {
            boolean matchesOrientation = media.selection.MaterialDurationFilter.isSupportedMedia(item.getPath(), FfprobeApi.getMediaInfo(item.getPath()));
            // A video counts its own length against the limit, and a video that fits still needs
            // isSupportedMedia to approve it.
            if (PickerState.selectedDuration + playDuration > this.segmentDuration) {
                this.overLimit = true;
            } else {
                result = matchesOrientation;
            }
            containsContent = true;
            selectable = result;
        } else if (MediaType2.isImage(item.getMimeType())) {
            // Images add no duration, so only the total already picked is compared.
            if (PickerState.selectedDuration > this.segmentDuration) {
                this.overLimit = true;
            } else {
                selectable = true;
            }
            containsContent = true;
        }

        if (!containsContent) {
            return false;
        }
        return selectable;
    }
}
