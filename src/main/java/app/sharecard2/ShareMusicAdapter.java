/*
 * Shows card templates as rows in a recycler list and tracks one selected row, starting at row
 * zero. Binding marks the selected row, loads each template's image into its cover and gives the
 * row a click handler that calls setSelectedPosition. That method refreshes both the previously
 * selected and the newly selected rows and can report the new index to the listener.
 */
package app.sharecard2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.android.musiccard.ShareCardItemSelectListener;
import com.zaltatro.common.widget.AbstractKGRecyclerAdapter;
import com.zaltatro.common.widget.TopCropRoundedImageView;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import app.musiccard.CardLayout;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.util.List;

/**
 * @Description: 分享卡片模板适配器类
 */
public class ShareMusicAdapter extends AbstractKGRecyclerAdapter<CardLayout> {
    private Context context;
    //选中项监听
    private ShareCardItemSelectListener selectListener;
    //当前选中项的下标
    private int selectedIndex = 0;

    public ShareMusicAdapter(Context context,List<CardLayout> items) {
        super(items);
        this.context = context;
    }

    /**
     * @Description:给选择的item的监听设置
     * @Param: selectListener所要设置的监听
     */
    public void setSelectListener(ShareCardItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public KGRecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new ModelViewHolder(LayoutInflater.from(context).inflate(R.layout.share_music_model_item,parent,false));
    }

    /**
     * @Description:设置当前选中的item
     * @Param: position,当前选择的item的下标，necessary，是否需要把当前选择的变换状态通知给监听
     * @return: void
     */
    public void setSelectedPosition(int position,boolean necessary){

        //当前选中的还是当前的，不做改变
        if(position==selectedIndex){
            return;
        }
        //下标超出列表范围
        if(getItems().size()<=position){
            return;
        }
        // A null entry cannot be selected, so the selection stays where it was.
        if(getItems().get(position)==null){
            return;
        }
        //当前被点击的item未被选中，则将当前item设置为被选中的状态
        //先取消被选中的item的状态变化
        notifyDataItemChanged(selectedIndex,false);
        //将当前选择的item作为当前被选中的
        selectedIndex = position;
        //设置当前被点击的item的背景改变,区别于其他背景
        notifyDataItemChanged(selectedIndex,false);


        //将被选中的item作为最终被选中的,实现其中的onItemSelect方法,把当前被选中的传递过去
        if (necessary) {
            // Clicks pass true; with false both rows are redrawn but the listener is not told.
            if(selectListener != null) selectListener.onItemSelected(selectedIndex);
        }

    }
    /**
     * @Description:具体设置每个item的值,覆写父类的onBindDataViewHolder方法
     */
    @Override
    public void onBindDataViewHolder(KGRecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateDataViewHolder only creates ModelViewHolder instances.
        final ModelViewHolder modelViewHolder = (ModelViewHolder)holder;
        CardLayout dataItem = items.get(position);
        //设置item的点击事件
        modelViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares with the position captured at bind time; setSelectedPosition also
                // ignores the current selection, so this check only saves the call.
                if(selectedIndex != position){
                    setSelectedPosition(position,true);
                }
            }
        });

        // Invisible rather than gone keeps the mark's space, so selected and unselected rows lay
        // out the same.
        if(selectedIndex == position){
            modelViewHolder.selectedMark.setVisibility(View.VISIBLE);
        }else{
            modelViewHolder.selectedMark.setVisibility(View.INVISIBLE);
        }
        modelViewHolder.itemView.setSelected(selectedIndex == position);

        // The template's bgColor value is handed to Glide as the image source; the default square
        // image covers loading and failure, and the loaded drawable is set on the cover directly.
        Glide.with(context).load(dataItem.bgColor)
                .placeholder(com.zaltatro.common.R.drawable.kg11_default_square_img)
                .error(com.zaltatro.common.R.drawable.kg11_default_square_img)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        modelViewHolder.coverView.setImageDrawable(resource);
                    }
                });
    }

    /**
     * Holds the cover image and the selection mark of one row, looked up once when the row is
     * created.
     */
    private class ModelViewHolder extends KGRecyclerView.ViewHolder {
        TopCropRoundedImageView coverView;

        View selectedMark;

        ModelViewHolder(View view){
            super(view);
            coverView = view.findViewById(R.ViewIdResources.iv_singer_pic);
            selectedMark = view.findViewById(R.ViewIdResources.iv_singer_pic_selected);
        }

    }
}
