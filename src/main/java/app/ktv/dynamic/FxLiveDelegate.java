/*
 * Renders a feed card for a live-stream star entry. The common parts are bound through the base
 * class's bindItem, the time line is hidden, and the card shows the label and room image of the
 * first star info in the event's extra data. getFxStarInfo is the one place that extracts that
 * entry, and it is used both when binding and when handling a tap. A tap on the main content area
 * reports an analytics event only if such an entry exists.
 */
package app.ktv.dynamic;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.event.FxStarInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import analytics.EventReporter;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;

import java.util.List;

/**
 * Description:繁星直播item代理
 */

public class FxLiveDelegate extends BaseEventDelegate {

    public FxLiveDelegate(KtvBaseFragment context, KtvBaseListAdapter adpater,
                          int type) {
        super(context, adpater,type );

    }

    /**
     * Returns the first entry of the star info list, or null when the event, its extra data or the
     * list is missing or empty; later entries are ignored.
     */
    private FxStarInfo getFxStarInfo(EventInfo eventInfo){
        if(eventInfo!=null&& eventInfo.getExtra()!=null){
            List<FxStarInfo> fxStarInfos = eventInfo.getExtra().getFxStarInfos();
            if(!ListUtil.isEmpty(fxStarInfos)){
                return fxStarInfos.get(0);
            }
        }
        return null;
    }

    @Override
    public int[] getViewIds(){
        return new int[]{R.id.ktv_dynamic_head_img_layout,R.id.ktv_head_img,R.id.ktv_auth_icon, R.id.ktv_dynamic_user_name_area
                ,R.id.ktv_dynamic_user_name,R.id.ktv_zone_dynamic_contacts_nick
                ,R.id.ktv_dynamic_contacts_name,R.id.ktv_dynamic_create_time,R.id.ktv_opus_top_flag
                ,R.id.ktv_dynamic_fx_live_main_content,R.id.ktv_dynamic_fx_live_room_img
                ,R.id.ktv_fx_dynamic_live_label_tv,R.id.ktv_vip_player_icon};
    }

    @Override
    public void onItemClick(View view,int position){

        EventInfo eventInfo = (EventInfo) dataSource.getItemAt(position);
        if(eventInfo==null){
            return;
        }
        FxStarInfo fxStarInfo = getFxStarInfo(eventInfo);
        if(fxStarInfo ==null){
            return;
        }
        EventReporter.onEvent(context,"ktv_trends_fanxing");

    }


    @Override
    public View createView(LayoutInflater inflater, EventInfo event) {

        // Logging runs only when report logging is enabled; the inflated layout is the same either
        // way.
        if(DebugLog.getReportLogEnabled()){
            DebugLog.logDebugPair("DynamicFXLiveItemDelegate","getLayout");
        }
        View view = inflater.inflate(R.layout.ktv_friend_dynamic_fx_layout,null);
        return view;

    }


    @Override
    public void bindView(ViewHolder helper, EventInfo event,int position) {

        if (event == null||helper==null) {
            return;
        }
        // Called before the star info check, so the common parts are bound even for events with no
        // star entry.
        bindItem(position,helper,event,0);



        TextView timeTV =  helper.getView(R.id.ktv_dynamic_create_time);
        if(timeTV!=null){
            timeTV.setVisibility(View.GONE);
        }
        FxStarInfo fxStarInfo  = getFxStarInfo(event);
        // Without a star entry the label and image keep whatever they showed before, and no click
        // listener is set on the main content.
        if(fxStarInfo==null){
            return;
        }

        TextView labelTv =  helper.getView(R.id.ktv_fx_dynamic_live_label_tv);
        if(labelTv!=null){
            labelTv.setText(fxStarInfo.getLabel());
        }

        View mainContent =  helper.getView(R.id.ktv_dynamic_fx_live_main_content);
        RoundedImageView fxroomImg =  helper.getView(R.id.ktv_dynamic_fx_live_room_img);

        // An empty path loads nothing and shows the default user image directly. A non-empty path
        // is resolved to a full URL, with a square placeholder while loading and the default user
        // image if loading fails.
        if(!TextUtils.isEmpty(fxStarInfo.getImgPath())){
            Glide.with(context)
                    .load(ImageUrlUtil.resolveUrl(fxStarInfo.getImgPath()))
                    .placeholder(R.drawable.kg11_default_square_img)
                    .error(R.drawable.icon_user_image_default)
                    .into(fxroomImg);
        }else{
            fxroomImg.setImageResource(R.drawable.icon_user_image_default);
        }
        mainContent.setOnClickListener(new ItemClickListener(this, position));
    }



}
