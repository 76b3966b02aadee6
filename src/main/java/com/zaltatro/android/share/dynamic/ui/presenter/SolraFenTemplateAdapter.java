/*
 * Adapter for the template grid. Each item shows a cover, a role badge, a title and, for the
 * selected item, an optional download overlay. Three pieces of state drive binding: the selected
 * template, the selected status (kept only when its key matches the selected template per
 * SolraFenHelper) and the registered callback. Clicking a different template makes it selected and
 * reports it. The download button reports a download request for the bound item. Subclasses can
 * change the normal text colour and add per-item binding through onTemplateBound.
 */
package com.zaltatro.android.share.dynamic.ui.presenter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.widget.SkinBasicTransIconBtn;
import com.zaltatro.common.skinpro.widget.SkinBasicTransText;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import app.context2.AppState;
import app.dynamic.share.SolraFenHelper;
import app.image.effect.RoundedStrokeTransform;

import java.util.ArrayList;
import java.util.Locale;

import cyrolix.TagKey;
import cyrolix.TemplateEffect;

/**
 * Description: 动态分享模板的adapter
 */
public class SolraFenTemplateAdapter extends KGRecyclerView.Adapter implements KGRecyclerView.OnItemClickListener {

    private Context context;
    private TemplateEffect selectedTemplate;
    private TagKey selectedStatus;

    private ArrayList<TemplateEffect> templates;

    private ChangeTableCall changeCallback;

    public interface ChangeTableCall {

        void onTemplateChanged(TemplateEffect item, int position);
        boolean onDownloadRequested(TemplateEffect item);

    }

    SolraFenTemplateAdapter(Context context) {
        this.context = context;
        templates = new ArrayList<>();
        // Corner radius for the role badge and rounding for the cover image, converted from dp
        // once.
        cornerRadius = DeviceInfoUtils.dpToPx(AppState.getContext(), 5.0f);
        imageRadius = DeviceInfoUtils.dpToPx(AppState.getContext(), 6.0f);
    }

    /**
     * When the new list is empty, the old items are gone from the list but no refresh is
     * triggered.
     */
    public void setTemplates(ArrayList<TemplateEffect> tables) {
        templates.clear();
        templates.addAll(tables);
        if (tables != null && tables.size() > 0) {
            templates.clear();
            templates.addAll(tables);
            notifyDataSetChanged();
        }
    }

    /**
     * A null status is ignored. A status whose key does not match the selected template is
     * dropped, so progress for another template never changes the overlay. The list is redrawn
     * only when the stored status actually changes.
     */
    void setSelectedStatus(TagKey selectedStatus) {

        if (selectedStatus == null)
            return;
        if (SolraFenHelper.isSameDynamicUrl(this.selectedTemplate, selectedStatus.getKey())) {
            if (this.selectedStatus == null || !this.selectedStatus.equals(selectedStatus)) {
                this.selectedStatus = selectedStatus;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Always redraws, even when the same template is set again.
     */
    void setSelectedTemplate(TemplateEffect selectedTemplate) {
        this.selectedTemplate = selectedTemplate;
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(KGRecyclerView parent, View view, int position, long id) {

        if (position >= 0 && position < templates.size()) {
            if (changeCallback != null) {
                TemplateEffect item = templates.get(position);
                // A click on the template that is already selected does nothing. The selection
                // changes only when a callback is registered, and only then is the list redrawn.
                if (selectedTemplate == null || selectedTemplate.getId() != item.getId()) {
                    selectedTemplate = item;
                    changeCallback.onTemplateChanged(item, position);
                    notifyDataSetChanged();
                }

            }
        }

    }

    @Override
    public int getDataCount() {
        return templates.size();
    }

    @Override
    public void onBindDataViewHolder(KGRecyclerView.ViewHolder viewHolder, int position) {
        // Binding is delegated to the holder, which reads its item by position.
        if (viewHolder != null) {
            viewHolder.refresh(null, position);
        }
    }

    @Override
    public KGRecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new TemplateViewHolder(LayoutInflater.from(context).inflate(R.layout.kg_dynamic_share_template_item, null));
    }

    /**
     * Protected so subclasses can reuse the badge radius.
     */
    protected float cornerRadius;
    private float imageRadius;

    protected class TemplateViewHolder extends KGRecyclerView.ViewHolder {

        SkinBasicTransIconBtn coverView;
        ImageView flagView;
        SkinBasicTransIconBtn downloadButton;
        SkinBasicTransText titleView;
        TextView historyView;
        TextView sizeView;
        View maskView;

        TemplateViewHolder(View itemView) {
            super(itemView);
            coverView = (SkinBasicTransIconBtn) itemView.findViewById(R.ViewIdResources.kg_dynamic_share_template_image);
            flagView = (ImageView) itemView.findViewById(R.ViewIdResources.kg_dynamic_share_template_flag);
            downloadButton = (SkinBasicTransIconBtn) itemView.findViewById(R.ViewIdResources.kg_dynamic_share_template_down_status);
            titleView = (SkinBasicTransText) itemView.findViewById(R.ViewIdResources.kg_dynamic_share_template_text);
            historyView = (TextView) itemView.findViewById(R.ViewIdResources.kg_dynamic_share_template_history);
            sizeView = (TextView) itemView.findViewById(R.ViewIdResources.kg_dynamic_share_template_size);
            maskView = itemView.findViewById(R.ViewIdResources.kg_dynamic_share_template_mask);
        }

        /**
         * The selected item turns its press feedback off, and every other item turns it back on.
         */
        private void setPressTransEnabled(boolean enable) {
            if (enable) {
                coverView.setIsPressTrans(true);
                downloadButton.setIsPressTrans(true);
                titleView.setPressTrans(true);
            } else {
                coverView.setIsPressTrans(false);
                downloadButton.setIsPressTrans(false);
                titleView.setPressTrans(false);
            }
        }

        @Override
        public void refresh(Object o, final int position) {

            // All visibility and tag state is reset below before the selected-item branch runs,
            // because recycled holders can carry the overlay, the tag or the size from another
            // item.
            final TemplateEffect item = templates.get(position);

            // Role type 2 and role type 1 each load their own badge drawable. Any other role
            // clears the badge so a recycled holder shows none.
            if (item.getRoleType() == 2) {
                // The current badge is used as the placeholder so the image does not flash while
                // the new one loads.
                Glide.with(context).load(R.drawable.kg_bg_pic_svip_icon)
                        .asBitmap().placeholder(flagView.getDrawable()).transform(new RoundedStrokeTransform(AppState.getContext(),
                        new float[]{0f,0f,0f,0f,cornerRadius,cornerRadius,0f,0f})).into(flagView);
            } else if(item.getRoleType() == 1){
                Glide.with(context)
                        .load(R.drawable.kg_dynamic_share_item_restriction)
                        .asBitmap().placeholder(flagView.getDrawable()).transform(new RoundedStrokeTransform(AppState.getContext(),
                        new float[]{0f,0f,0f,0f,cornerRadius,cornerRadius,0f,0f})).into(flagView);
            }else {
                flagView.setImageDrawable(null);
            }

            // Loads the cover from its URL; the default background shows until it arrives.
            Glide.with(context)
                    .load(item.getIconUrl())
                    .asBitmap()
                    .placeholder(R.drawable.kg_dynamic_share_template_item_default_bg).transform(new RoundedStrokeTransform(AppState.getContext(),imageRadius,imageRadius)).into(coverView);

            maskView.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            itemView.setTag(null);
            sizeView.setVisibility(View.INVISIBLE);


            // Items match by id rather than by reference, so an equal template from a newer list
            // still shows as selected.
            if (selectedTemplate != null && item.getId() == selectedTemplate.getId()) {

                setPressTransEnabled(false);

                titleView.setTextColor(Color.WHITE);
                titleView.setBackgroundResource(R.drawable.kg_dynamic_share_template_select_bg_drawable);

                // The overlay appears only when the stored status belongs to this template's URL.
                if (selectedStatus != null && SolraFenHelper.isSameDynamicUrl(selectedTemplate, selectedStatus.getKey())) {
                    downloadButton.setVisibility(View.VISIBLE);
                    maskView.setVisibility(View.VISIBLE);

                    // Any status id other than 0 or 3 hides the overlay again. Ids 0 and 3 keep it
                    // and show the download icon.
                    if (selectedStatus.getId() != 0 && selectedStatus.getId() != 3) {
                        maskView.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.GONE);
                    } else {

                        // Clears any leftover animation on the recycled button before the static
                        // download icon is set.
                        cancelViewAnimation(downloadButton);
                        downloadButton.setIsPressTrans(true);
                        downloadButton.setImageResource(R.drawable.kg_dynamic_template_download);

                        // The listener uses the item bound in this pass, so a rebind replaces it
                        // with the current item.
                        downloadButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (changeCallback != null) {
                                    changeCallback.onDownloadRequested(item);
                                }
                            }
                        });

                        // Marks the row while its download button is shown. The tag is cleared on
                        // every bind, so only that one row carries it.
                        itemView.setTag("download_btn_tag");
                        sizeView.setVisibility(View.VISIBLE);
                        // Example: 5,242,880 bytes shows as "5.0M", and 50,000 bytes is raised to
                        // 100K and shows as "0.1M".
                        sizeView.setText(formatSize(item.getDynamicPicSize()));

                    }
                }

            } else {
                setPressTransEnabled(true);
                // Unselected items use the overridable normal colour and a transparent title
                // background.
                titleView.setTextColor(getNormalTextColor());
                titleView.setBackgroundColor(0);
            }
            titleView.setText(item.getName());

            // Runs last, so a subclass can adjust any view after the default binding.
            onTemplateBound(item, position, this);

        }

    }

    protected int getNormalTextColor() {
        return Color.BLACK;
    }

    /**
     * Empty hook for subclasses that need extra binding per item.
     */
    protected void onTemplateBound(TemplateEffect templateEffect, int position, TemplateViewHolder holder) {

    }

    public TemplateEffect getSelectedTemplate() {
        return this.selectedTemplate;
    }

    private void cancelViewAnimation(View body) {
        if (body.getAnimation() != null) {
            body.getAnimation().cancel();
            body.setAnimation(null);
        }
    }

    /**
     * Formats a byte count as megabytes with one decimal, using the default locale's decimal mark.
     */
    private String formatSize(long size) {
        // 不足 100K 的按 100K 显示
        if (size < 1024 * 100) {
            size = 1024 * 100;
        }
        // 102,400 bytes / 1024 / 1024 = 0.09765625, which "%.1f" rounds to "0.1".
        float fs = (float) size / 1024.0f / 1024.0f;
        return String.format(Locale.getDefault(), "%.1fM", fs);
    }

    void setChangeCallback(ChangeTableCall changeCallback) {
        this.changeCallback = changeCallback;
    }


}
