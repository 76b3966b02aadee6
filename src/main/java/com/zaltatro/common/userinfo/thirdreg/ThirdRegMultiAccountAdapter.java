/*
 * Adapter listing NameplateData accounts for the user to choose from, with at most one row
 * checked. The adapter owns selectedPosition and showCheckBox. onBindViewHolder binds each row
 * through the base bindItem, then the holder's updateCheckBox compares the row's position with the
 * selection. Each AccountViewHolder builds a skin-tinted checked/unchecked drawable for its
 * checkbox once. onBindData fills in the avatar, name and listening time, plus either a nameplate
 * or a VIP icon picked by a fixed order of checks.
 */
package com.zaltatro.common.userinfo.thirdreg;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DrawableUtils;
import com.zaltatro.common.widget.AnimateImageView;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.useraccount.plate.PlateStatReporter;
import com.zaltatro.shortvideorecord.base.adapter.AbsRecyclerViewAdapter;
import com.zaltatro.shortvideorecord.base.adapter.BindingItemAdapter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import app.account3.NameplateImageLoader;
import com.zaltatro.common.utils.StringUtils2;
import account.NameplateData;
import app.trace2.VipIconHelper;
import app.resources.DrawableIds;
import app.image.effect.CircleCropTransform;

/**
 * 多账号选择适配器
 */
public class ThirdRegMultiAccountAdapter extends BindingItemAdapter<NameplateData,ThirdRegMultiAccountAdapter.AccountViewHolder> {

    /**
     * -1 means no row is selected; it is also the lowest value setSelectedPosition accepts.
     */
    private int selectedPosition = -1;

    /**
     * Read directly by AccountViewHolder.updateCheckBox to show or hide each row's checkbox; a
     * change takes effect as rows are next bound.
     */
    private boolean showCheckBox = true;

    public void setShowCheckBox(boolean showCheckBox) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(showCheckBox, this, 39822937361423L).isSupported) {
            return;
        }
        this.showCheckBox = showCheckBox;
    }

    /**
     * Returns the proxy's result when supported, otherwise the stored position.
     */
    public int getSelectedPosition() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 39818642394126L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return selectedPosition;
    }

    /**
     * Setting the current value again does nothing; otherwise both the old and new rows are
     * refreshed. For example, moving from 2 to 5 rebinds rows 2 and 5, so only row 5 shows as
     * checked.
     */
    public void setSelectedPosition(@IntRange(from = -1L) int position) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(position, this, 39814347426829L).isSupported) {
            return;
        }
        if (position == selectedPosition) {
            return;
        }
        int oldSelectedPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(oldSelectedPosition);
        notifyItemChanged(selectedPosition);
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, @NonNull int viewType) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(parent, viewType, this, 39827232329224L);
            if (proxyResult.isSupported) {
                return (AccountViewHolder) proxyResult.result;
            }
        }
        // Inflated without a parent; the holder gets a back reference to this adapter for the
        // selection and checkbox visibility.
        View convertView = View.inflate(parent.getContext(), R.layout.kg_third_reg_multi_account_item_layout, null);
        AccountViewHolder holder = new AccountViewHolder(this,convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, @NonNull int position) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(holder, position, this, 39831527296521L).isSupported) {
            return;
        }
        super.bindItem(holder,position);
        // Runs after the base binding, so the check state and visibility follow the adapter's
        // current selection.
        holder.updateCheckBox(position);
    }




    /**
     * Caches the row's views and tints the checkbox once at creation; onBindData and
     * updateCheckBox then change only content and state.
     */
    public static class AccountViewHolder extends AbsRecyclerViewAdapter.ItemViewHolder<NameplateData> {

        ThirdRegMultiAccountAdapter adapter;

        ViewGroup nameLayout;
        ImageView userPic;
        TextView userName;
        View loginTypeLayout;
        TextView loginTypeText;
        AnimateImageView vipImage;
        CheckBox rightIcon;


        public AccountViewHolder(ThirdRegMultiAccountAdapter adapter,View itemView) {
            super(itemView);
            this.adapter = adapter;
            nameLayout = itemView.findViewById(R.id.name_layout);
            userPic = itemView.findViewById(R.id.user_pic);
            userName = itemView.findViewById(R.id.user_name);
            loginTypeLayout = itemView.findViewById(R.id.login_type_ll);
            loginTypeText = itemView.findViewById(R.id.login_type_tv);
            vipImage = itemView.findViewById(R.id.vip_image);
            rightIcon = itemView.findViewById(R.id.right_icon);
            // The box itself is not clickable, so its checked state comes only from
            // updateCheckBox.
            rightIcon.setClickable(false);
            // The selected mark is mutated before tinting so the skin colour does not spread to
            // other users of the same drawable resource; it is then tinted with the COMMON_WIDGET
            // colour using SRC_IN.
            Drawable sourceDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.icon_checkbox_select);
            if (sourceDrawable != null) {
                sourceDrawable.mutate();
                DrawableCompat.clearColorFilter(sourceDrawable);
                DrawableCompat.setTint(sourceDrawable, SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
                DrawableCompat.setTintMode(sourceDrawable, PorterDuff.Mode.SRC_IN);
            }

            // The unselected background is handled the same way but tinted with the SECONDARY_TEXT
            // colour.
            Drawable backgroundDrawable = ContextCompat.getDrawable(itemView.getContext(),
                    DrawableIds.checkboxUnselected);
            if (backgroundDrawable != null) {
                backgroundDrawable.mutate();
                DrawableCompat.clearColorFilter(backgroundDrawable);
                DrawableCompat.setTint(backgroundDrawable, SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
                DrawableCompat.setTintMode(backgroundDrawable, PorterDuff.Mode.SRC_IN);
            }

            // The combined checked/unchecked drawable is set only when both parts loaded;
            // otherwise the layout's own button drawable stays.
            if (backgroundDrawable != null && sourceDrawable != null) {
                Drawable drawable = DrawableUtils.createCheckedDrawable(backgroundDrawable, sourceDrawable, true);
                rightIcon.setButtonDrawable(drawable);
            }
        }

        /**
         * Checked exactly when this position equals the adapter's selection; visibility follows
         * the adapter's showCheckBox flag.
         */
        private void updateCheckBox(@IntRange(from = 0) int position) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(position, this, 40003325990921L).isSupported) {
                return;
            }
            boolean isChecked = position == adapter.getSelectedPosition();
            rightIcon.setChecked(isChecked);
            ViewUtils.setVisibleOrGone(rightIcon, adapter.showCheckBox);
        }

        /**
         * Limits the name to 150 dp wide whenever an icon is shown next to it.
         */
        private void showVipIcon(TextView userName, ImageView vipImage, @androidx.annotation.NonNull int resId) {
         if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(userName, vipImage, resId, this, 39999031023624L).isSupported) {
             return;
         }
            userName.setMaxWidth(SystemUtils.dipToPx(150.0F));
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setImageResource(resId);
        }


        @Override
        public void onBindData(NameplateData data) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 39994736055823L).isSupported) {
                return;
            }
            // A null item leaves the row as it was last bound.
            if (data == null){
                return;
            }
            Context context = itemView.getContext();
            // The avatar loads from getTitle as a circle-cropped bitmap, and the name text comes
            // from getIconUrl.
            Glide.with(context)
                    .load(data.getTitle())
                    .asBitmap()
                    .transform(new CircleCropTransform(context))
                    .into(userPic);
            userName.setText(data.getIconUrl());
            // getTimestamp is shown as minutes listened: 0 or less shows 未听歌, and 30 shows
            // 已听歌30分钟.
            if (data.getTimestamp() <= 0){
                loginTypeText.setVisibility(View.VISIBLE);
                loginTypeText.setText("未听歌");
            }else{
                loginTypeText.setVisibility(View.VISIBLE);
                loginTypeText.setText("已听歌" + data.getTimestamp() + "分钟");
            }

            // When nameplates are enabled and this item has one, it takes the place of any VIP
            // icon and is reported to PlateStatReporter with code 315113.
            if (NameplateImageLoader.isNameplateEnabled() && NameplateImageLoader.hasNameplateUrl(data)) {
                vipImage.setVisibility(View.VISIBLE);
                userName.setMaxWidth(SystemUtils.dipToPx(150.0F));
                NameplateImageLoader.loadNameplate(data, Glide.with(context), vipImage);
                // An unparseable getSubtitle value is reported as -1.
                PlateStatReporter.report(315113,PlateStatReporter.toVipType(data.getHeight()),data.getRank(),StringUtils2.parseInt(data.getSubtitle(), -1));
            } else{
                // Otherwise the first matching check picks the icon. Flag 16 on getHeight comes
                // first, using the year variant if getSortIndex also has its secondary flag. Next
                // come the secondary flags 8 and 1 on getSortIndex, then flags 8 and 1 on
                // getHeight.
                if (VipPrivilegeChecker.hasFlag16(data.getHeight())) {
                    if (VipPrivilegeChecker.hasFlag16Secondary(data.getSortIndex())) {
                        showVipIcon(userName, vipImage,VipIconHelper.getSsignYearVipIcon());
                    } else {
                        showVipIcon(userName, vipImage,VipIconHelper.getSsignVipIcon());
                    }
                }else if (VipPrivilegeChecker.hasFlag8Secondary(data.getSortIndex())){
                    showVipIcon(userName, vipImage, VipIconHelper.getSignYearVipIcon());
                }else if (VipPrivilegeChecker.hasFlag1Secondary(data.getSortIndex())){
                    showVipIcon(userName, vipImage, VipIconHelper.getSignYearMusicPacIcon());
                }else if (VipPrivilegeChecker.hasFlag8(data.getHeight())){
                    showVipIcon(userName, vipImage, VipIconHelper.getSignVipIcon());
                }else if (VipPrivilegeChecker.hasFlag1(data.getHeight())){
                    showVipIcon(userName, vipImage,VipIconHelper.getSignMusicPacIcon());
                }else if (data.getWidth() > 0){
                    if (data.getWidth() == 1){
                        showVipIcon(userName, vipImage,VipIconHelper.getSignVipIcon());
                    }else{
                        showVipIcon(userName, vipImage,VipIconHelper.getSignMusicPacIcon());
                    }
                }else {
                    vipImage.setVisibility(View.GONE);
                }

                // Clears any nameplate loaded into vipImage, whether or not an icon was shown.
                NameplateImageLoader.clearNameplate(vipImage, true);
            }
        }
    }
}
