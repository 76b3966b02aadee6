/*
 * Renders a feed card that shows up to three avatars of contacts who have joined, with a one-line
 * tip naming the first of them, or an empty-state layout when the event carries no contacts.
 * bindView fills the views from the event's extra data. It resolves the shown name through the
 * user's local contact list, which is cached in this delegate after the first lookup, then a room
 * remark, then a fixed fallback. Tapping the contacts area reaches onItemClick, which opens the
 * add-friend screen and reports an analytics event tagged with the card id.
 */
package app.ktv.dynamic;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.dto.sing.event.DynamicExtra;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.util.ImageUrlUtil;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import app.contact.GuestItem;
import app.contact.GuestListLoader;
import analytics.EventReporter;
import app.image.effect.CircleCropTransform;
import app.realtime.ConfigManager2;
import app.user.remark.RoomUserRemark;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;

import java.util.List;

public class ContactsDynamicDelegate extends EventItemDelegate{

    /**
     * Contact list of the current user, loaded lazily by findPlayerName and kept for the
     * delegate's lifetime; while the loader returns null it stays null and is queried again on the
     * next lookup.
     */
    private List<GuestItem> guestCache;
    public ContactsDynamicDelegate(KtvBaseFragment context, KtvBaseListAdapter adpater,
                                   int type) {
        super(context, adpater,type );

    }

    @Override
    public int[] getViewIds(){
        return new int[]{R.id.ktv_dynamic_line,R.id.ktv_dyanmic_contacts_friends_layout
                ,R.id.ktv_dynamic_no_friend_layout,R.id.ktv_dynamic_add_friend_tips_layout
                ,R.id.ktv_dynamic_contacts_layout
                ,R.id.ktv_dynamic_contacts_tips,R.id.ktv_dynamic_contacts_headimg3
                ,R.id.ktv_dynamic_contacts_headimg2,R.id.ktv_dynamic_contacts_headimg1,R.id.ktv_contacts_head_list};

    }

    @Override
    public void onItemClick(View view,int position){
        // The analytics event is sent only when the add-friend screen was started; a false return
        // ends the click here.
        if(!FragmentStartHelper.startAddFriendFragment(context)){
            return;
        }
        EventInfo dynamicInfo = (EventInfo) dataSource.getItemAt(position);
        if(dynamicInfo==null||dynamicInfo.getExtra()==null){
            return;
        }
        int type = dynamicInfo.getExtra().getCardId();
        // The card id is reported with a leading hash, so card id 2 gives the label "#2".
        EventReporter.onEvent(context, "Ktv_feed_follow_contact","#"+type);
    }

    @Override
    public View createView(LayoutInflater inflater, EventInfo event) {
        View view = inflater.inflate(R.layout.ktv_dynamic_item_contacts_layout ,null);
        return view;
    }

    @Override
    public void bindView(ViewHolder helper, EventInfo event ,int position){

        if (event == null) {
            return;
        }
        DynamicExtra extra = event.getExtra();
        if (extra == null) {
            return;
        }
        View dividerView = helper.getView(R.id.ktv_dynamic_line);
        View friendsLayout = helper.getView(R.id.ktv_dyanmic_contacts_friends_layout);
        View noFriendsLayout = helper.getView(R.id.ktv_dynamic_no_friend_layout);
        TextView tips =  helper.getView(R.id.ktv_dynamic_contacts_tips);
        View contactsLayout = helper.getView(R.id.ktv_dynamic_contacts_layout);
        View head_list = helper.getView(R.id.ktv_contacts_head_list);
        ImageView[] imageViews = new ImageView[3];
        // The slots are filled in reverse id order, so the first contact's avatar goes into
        // headimg3 and the third into headimg1.
        imageViews[0] = helper.getView(R.id.ktv_dynamic_contacts_headimg3);
        imageViews[1] = helper.getView(R.id.ktv_dynamic_contacts_headimg2);
        imageViews[2] = helper.getView(R.id.ktv_dynamic_contacts_headimg1);
        // 8 is View.GONE; all three avatars and the divider are hidden first so that only the
        // slots filled below become visible.
        imageViews[0].setVisibility(8);
        imageViews[1].setVisibility(8);
        imageViews[2].setVisibility(8);
        dividerView.setVisibility(View.GONE);

        List<PlayerBase> contacts  = extra.getAddrPlayerBaseList();
        if(CollectionUtil.isNotEmpty(contacts)){
            noFriendsLayout.setVisibility(View.GONE);
            friendsLayout.setVisibility(View.VISIBLE);
            head_list.setVisibility(View.VISIBLE);
            // At most three avatars are drawn: with five contacts size is 3, with one it is 1.
            // Size also picks the single or plural tip below.
            int size = contacts.size()>3?3:contacts.size();
            for(int i = 0; i< size; i++){
                Glide.with(context)
                        .load(ImageUrlUtil.getMediumImageUrl(contacts.get(i).getHeadImg()))
                        .placeholder(R.drawable.ktv_main_rank_image_default)
                        .transform(new CircleCropTransform(context))
                        .into((ImageView) imageViews[i]);
                imageViews[i].setVisibility(View.VISIBLE);
            }
            int appId = ConfigManager2.getInstance().getInt(CommonConfigKeys.tunedAppId);
            // Only the first contact is named in the tip; if that entry is null the method ends
            // here, before the tip text and the click listener are set.
            PlayerBase baseinfo = contacts.get(0);
            if(baseinfo==null){
                return;
            }
            // Name lookup order is the local contact name, then the room remark for the player,
            // then a fixed label when both are empty.
            String remark = findPlayerName(baseinfo.getPlayerId());
            if(TextUtils.isEmpty(remark)){
                remark = RoomUserRemark.createRemark(baseinfo).getRemark();
            }
            if(TextUtils.isEmpty(remark)){
                remark = "好友";
            }
            String result ;
            // The configured app id is compared with the version code to choose between the plain
            // and the _c string sets; each set has the same single and plural forms.
            if(appId == SystemUtils.versionCode){
                if(size>1){
                    // With two or more avatars the tip is the name followed by the formatted total
                    // from getAddrPlayerNum, which can exceed the three avatars drawn.
                    result = remark + context.getString(R.string.ktv_contacts_dynamic_tips,""+extra.getAddrPlayerNum());
                }else{
                    result = context.getString(R.string.ktv_contacts_dynamic_tips1,remark);
                }
            }else{
                if(size>1){
                    result = remark + context.getString(R.string.ktv_contacts_dynamic_tips_c,""+extra.getAddrPlayerNum());
                }else{
                    result = context.getString(R.string.ktv_contacts_dynamic_tips1_c,remark);
                }
            }
            tips.setText(result);
        }else{
            friendsLayout.setVisibility(View.GONE);
            noFriendsLayout.setVisibility(View.VISIBLE);
        }


        // Reached in both the contacts and empty-state branches, except after the early return for
        // a null first contact.
        contactsLayout.setOnClickListener(new ItemClickListener(this, position));


    }

    // Looks up the local contact name of the player, loading the contact list on first use
    private String findPlayerName(long playerId){
        if(guestCache==null){
            guestCache = GuestListLoader.queryByUserId(GlobalUser.getUserId());
        }
        if(guestCache!=null){

            for(GuestItem item:guestCache) {
                // A non-positive playerId never matches, and the first entry with an equal id
                // wins; no match or no list yields an empty string, which bindView treats as
                // missing.
                if(playerId>0&&item.getKgId()==playerId){
                    return item.getContactName();
                }
            }
        }
        return "";
    }





}
