/*
 * A bottom dialog that shows a single-choice list of SelectableItem rows under a title, with the
 * negative button hidden. The BottomDialog constructor must inflate the list and title through
 * getInitialViews and getDefaultTitleView before this class's constructor reads titleView3.
 * setOptions needs listView to exist; it creates the Adapter on first use and gives it the item
 * list. A row click goes from the Adapter's row listener to the dialog's inner listener. That
 * listener leaves only the clicked id checked, redraws the list and passes the item to the
 * listener set with setItemClickListener. Most methods first offer the call to SwordProxy and
 * return its result, or return early, when it reports the call as supported.
 */
package com.zaltatro.common.dialog8;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class SelectableBottomDialog extends BottomDialog {

    /**
     * Set by getDefaultTitleView. The constructor finds the title text inside it.
     */
    protected View titleView3;
    private TextView titleText;

    private ListView listView;
    private Adapter adapter;
    /**
     * Outside listener for row clicks. It may be null and is read at click time, so it can be set
     * before or after setOptions.
     */
    private Adapter.OnItemClick itemClickListener;
    private View bodyView;

    /**
     * Selection matches items by id, so items that share an id are checked and unchecked together.
     */
    public static class SelectableItem{
        public int id;

        public String text;

        public boolean checked;
    }



    @Override
    public View[] getInitialViews() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 495454543603244L);
            if (result.isSupported) {
                return (View[]) result.result;
            }
        }
        // bodyView is kept for getBodyView, and listView is kept for setOptions to attach the
        // adapter.
        bodyView = getLayoutInflater().inflate(getListLayoutId(),null);
        listView = bodyView.findViewById(R.id.common_dialog_list);
        return new View[]{bodyView} ;
    }

    @Override
    public View getDefaultTitleView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 495450248635947L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        titleView3 = getLayoutInflater().inflate(getTitleLayoutId(), null);
        return titleView3;
    }


    @Override
    public View getBodyView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 495437363734056L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return bodyView;
    }

    @Override
    public Bitmap getBitmapInNeeded(Bitmap bitmap) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bitmap, this, 495445953668650L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        // The corner radius is 15dp converted to pixels for the device; for example, it is 45px at
        // a density of 3.
        return BaseDialog2.getRoundedCornerBitmap(bitmap, DeviceInfoUtils.dpToPx(getContext(),15.0f));
    }

    public SelectableBottomDialog(Context context, DialogInfoBean infoBean ) {
        super(context, infoBean);
        // titleView3 is read right after super, so it relies on the superclass constructor having
        // already called getDefaultTitleView.
        titleText = titleView3.findViewById(R.id.common_botton_dialog_titleview);
        hideNegativeBtn();
    }

    /**
     * The list is kept by reference. Row clicks change the checked flags on these same objects,
     * and each call replaces the items and the inner click handler.
     */
    public void setOptions(ArrayList<SelectableItem> optionList){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(optionList, this, 495433068766255L).isSupported) {
            return;
        }
        if(adapter == null){
            adapter = new Adapter(mContext);
            listView.setAdapter(adapter);
        }
        adapter.setItems(optionList);
        adapter.setItemClickListener(new Adapter.OnItemClick() {
            @Override
            public void onItemClick(SelectableItem item) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(item, this, 496068723935787L).isSupported) {
                    return;
                }
                // Sets checked to true only for items whose id matches the clicked item. For
                // example, clicking id 3 in items with ids 1, 2, 3 leaves them false, false, true.
                for(SelectableItem optionItem: adapter.getItems()){
                    optionItem.checked = optionItem.id == item.id;
                }
                // Redraws the rows so the new check marks and text colours show before the outside
                // listener runs.
                adapter.notifyDataSetChanged();

                if(itemClickListener != null){
                    itemClickListener.onItemClick(item);
                }
            }
        });
        // Redraws the list so the new items appear, even when the adapter already existed.
        adapter.notifyDataSetChanged();

    }

    public void setItemClickListener(Adapter.OnItemClick itemClickListener) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(itemClickListener, this, 495441658701353L).isSupported) {
            return;
        }
        this.itemClickListener = itemClickListener;
    }

    public void setTitle2(String text){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(text, this, 495428773798958L).isSupported) {
            return;
        }
        // If the title view had no matching child, the text is dropped.
        if(titleText != null){
            titleText.setText(text);
        }
    }

    private int getListLayoutId(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 495463133537838L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return R.layout.comm_bottom_list_dialog_layout;
    }

    public int getTitleLayoutId(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 495458838570541L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return R.layout.comm_bottom_selectable_dialog_title;
    }


    /**
     * Binds SelectableItem rows to recycled row views. Each row reports clicks to one OnItemClick
     * listener, which the dialog sets.
     */
    public static class Adapter extends BaseAdapter {


        public interface OnItemClick{
            void onItemClick(SelectableItem item);
        }

        private Context context;

        /**
         * Returns the list itself, not a copy. Callers that change it change what the adapter
         * shows.
         */
        public ArrayList<SelectableItem> getItems() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 496051544066095L);
                if (result.isSupported) {
                    return (ArrayList<SelectableItem>) result.result;
                }
            }
            return items;
        }

        private ArrayList<SelectableItem> items;

        @Override
        public SelectableItem getItem(@IntRange(from = Integer.MIN_VALUE) int position) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 496038659164204L);
                if (result.isSupported) {
                    return (SelectableItem) result.result;
                }
            }
            // items must be set, and position must be within 0 to size - 1, or the ArrayList call
            // throws.
            return items.get(position);
        }

        @Override
        public long getItemId(@IntRange(from = Integer.MIN_VALUE) int position) {
            // Returns the item's own id rather than its position.
            return getItem(position).id;
        }

        public void setItems(ArrayList<SelectableItem> items) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(items, this, 496047249098798L).isSupported) {
                return;
            }
            this.items = items;
        }

        public class ViewHolder{
            public View rootView;
            public TextView textView;

            public View checkView;

            public ViewHolder(View rootView) {
                this.rootView = rootView;
                this.textView = rootView.findViewById(R.id.selectable_dialog_text);
                this.checkView = rootView.findViewById(R.id.selectable_dialog_check);;
            }
        }

        public Adapter(Context context) {
            this.context = context;
        }

        public void setItemClickListener(OnItemClick itemClickListener) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(itemClickListener, this, 496055839033896L).isSupported) {
                return;
            }
            this.itemClickListener = itemClickListener;
        }

        private OnItemClick itemClickListener;



        @Override
        public int getCount() {
            // Returns 0 until setItems is given a non-null list, so the list shows no rows before
            // then.
            return items != null ? items.size(): 0;
        }

        @Override
        public View getView(@IntRange(from = Integer.MIN_VALUE) final int position, View convertView, ViewGroup parent) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(position, convertView, parent, this, 496042954131501L);
                if (result.isSupported) {
                    return (View) result.result;
                }
            }
            ViewHolder holder;
            // A new row is inflated only when there is no view to recycle. Its ViewHolder is
            // stored as the tag so recycled rows skip the findViewById lookups.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.common_selectable_dialog_option_row,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(getItem(position).text);

            // Checked rows use the skin's HEADLINE_TEXT colour and the others use PRIMARY_TEXT.
            // INVISIBLE hides the check mark but keeps its space, so text does not shift when the
            // selection changes.
            holder.textView.setTextColor(getItem(position).checked ?
                    SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT) : SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
            holder.checkView.setVisibility(getItem(position).checked ? View.VISIBLE: View.INVISIBLE);
            // A new click listener is set on every bind, so a recycled row reports its current
            // position, not the one it was first built for.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClickListener != null){
                        // Looks up the item when the click happens, so it reads the items list at
                        // that moment.
                        itemClickListener.onItemClick(getItem(position));
                    }
                }
            });

            return convertView;
        }


    }

}
