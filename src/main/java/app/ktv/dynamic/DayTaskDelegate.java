/*
 * Renders a daily-task feed card with the event player's avatar, name, optional level medal, a
 * subtitle of published-work count and relative time, and the flower count from the event's extra
 * data. Both the whole card and the go-to-task-center button are handled by this delegate's own
 * onClick, which opens the task center after a network check and reports an analytics event. An
 * optional status delegate, set through setStatusDelegate before binding, refines the name and
 * medal views; without it those steps are skipped.
 */
package app.ktv.dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.android.common.util.NumberFormatUtil;
import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;
import com.zaltatro.ktv.delegate.UserAuthInfoDelegate;
import analytics.EventReporter;
import app.image.effect.CircleCropTransform;
import app.user.remark.RoomUserRemark;
import app.util8.TimeUtils2;
import skincolor.SkinColorKey;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;

public class DayTaskDelegate extends EventItemDelegate implements View.OnClickListener {
    public DayTaskDelegate(KtvBaseFragment context, KtvBaseListAdapter adpater,
                           int type) {
        super(context, adpater,type );

    }
    @Override
    public int[] getViewIds(){
        return new int[]{R.id.ktv_dynamic_whole_info_layout, R.id.ktv_dynamic_head_img_layout
                ,R.id.ktv_dynamic_user_name, R.id.ktv_dynamic_create_time
                ,R.id.ktv_event_player_head_img,R.id.ktv_day_task_flower_num
                ,R.id.ktv_go_task_center,R.id.ktv_dynamic_line,R.id.ktv_player_level};
    }

    /**
     * Left empty because bindView registers this delegate as the click listener, so taps arrive in
     * onClick instead.
     */
    @Override
    public void onItemClick(View view,int position){

    }

    @Override
    public View createView(LayoutInflater inflater, EventInfo event) {
        View view = inflater.inflate(R.layout.ktvcom_dynamic_day_task_item,null);
        return view;
    }

    @Override
    public void bindView(ViewHolder helper, EventInfo event ,int position){

        View wholelayout = helper.getView(R.id.ktv_dynamic_whole_info_layout);
        // Without extra data or a player the card cannot be filled, so the whole layout is hidden
        // and nothing else is bound.
        if (event.getExtra() == null || event.getEventPlayer() == null) {
            if (wholelayout != null) {
                wholelayout.setVisibility(View.GONE);
            }
            return;
        }
        View dividerView = helper.getView(R.id.ktv_dynamic_line);
        dividerView.setVisibility(View.GONE);
        View headImgLayout = helper.getView(R.id.ktv_dynamic_head_img_layout);
        UserAuthInfoDelegate delegate = new UserAuthInfoDelegate(fragment, headImgLayout);
        // The head size is 32dp converted to pixels for the current screen density.
        delegate.setHeadSize(DeviceInfoUtils.dpToPx(context,32.0f));
        delegate.bindUser(event.getEventPlayer(), true);

        wholelayout.setOnClickListener(this);

        TextView timeTV =  helper.getView(R.id.ktv_dynamic_create_time);
        String timeStr  = "";
        if(event.getEventTime()>0) {
            timeStr  = TimeUtils2.formatRelativeWithOption(event.getEventTime(), false);
        }
        // The opus count text is placed in front of the time. If the event time is 0 or less only
        // the count remains, and with neither value the view is cleared.
        if(event.getOpusCount()>0){
            String opusCount = context.getString(R.string.ktv_opus_publish_count_spot, NumberFormatUtil.formatCount(event.getOpusCount()));
            timeStr  = opusCount+timeStr;
        }
        timeTV.setText(timeStr);
        TextView flowerNum =  helper.getView(R.id.ktv_day_task_flower_num);
        flowerNum.setText(context.getString(R.string.ktv_day_task_flower_num,event.getExtra().getFlowerNum()));
        TextView nickTV =  helper.getView(R.id.ktv_dynamic_user_name);
        // This default name may be replaced by the status delegate's bindRemarkView further down.
        nickTV.setText(RoomUserRemark.createRemark(event.getEventPlayer()).getRemark());
        SkinTextWithDrawable go_task = helper.getView(R.id.ktv_go_task_center);

        go_task.setSkinColorType(SkinColorKey.SECONDARY_TEXT);
        go_task.setOnClickListener(this);
        ImageView headImg =  helper.getView(R.id.ktv_event_player_head_img);
        Glide.with(context).load(ImageUrlUtil.getMediumImageUrl(event.getEventPlayer().getHeadImg())).placeholder(R.drawable.icon_user_image_default).transform(new CircleCropTransform(context)).into(headImg);

        TextView levelTV = helper.getView(R.id.ktv_player_level);
        if (levelTV != null && statusDelegate != null) {
            // The level view is hidden before bindMedalTextView runs, so it stays hidden unless
            // that call changes it; without a status delegate it is left as it was.
            levelTV.setVisibility(View.GONE);
            statusDelegate.bindMedalTextView(levelTV, event);
        }
        if(statusDelegate!=null){
            statusDelegate.bindRemarkView(nickTV,event);
        }
    }

    /**
     * Optional collaborator, null until setStatusDelegate is called.
     */
    private ObleRexUserStatusDelegate statusDelegate;
    public void setStatusDelegate(ObleRexUserStatusDelegate statusDelegate) {
        this.statusDelegate = statusDelegate;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if(id == R.id.ktv_dynamic_whole_info_layout || id == R.id.ktv_go_task_center){
            // With no network the tap is ignored: no event is reported and no screen is opened.
            if(!SystemUtils.checkNetworkState(context)){
                return;
            }
            // Both click targets report the fixed label "4", and the task center is opened by name
            // with no arguments.
            EventReporter.onEvent(fragment.getContext(),"ktv_mission_center_show","4");
            FragmentStartHelper.startFragmentWithDefaults("TaskCenterFragment",null);

        }
    }
}
