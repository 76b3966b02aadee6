/*
 * Hands out windows of three guests from a fixed list, wrapping to the start when the end is
 * reached. getDisplayList returns the whole list when it has three or fewer guests and otherwise
 * the current window, creating the first one on demand.
 */
package app.ktv.dynamic;

import com.zaltatro.dto.sing.song.songs.GuestULike;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rotates through the guest list, three entries at a time.
 */
public class GuestRotation {
    private List<GuestULike> source;
    private List<GuestULike> selected;
    /**
     * Index of the last guest taken; -1 means nothing has been taken yet, so the first pickThree
     * begins at 0.
     */
    private int cursor=-1;
    public GuestRotation(List<GuestULike> guestList) {
        source = guestList;
        if(guestList==null){
            source = new ArrayList<>();
        }
        selected = new ArrayList<>();
    }

    private void appendNext(int selectIndex){
        if(cursor<=-1|cursor>=source.size()){
            //无效游标,
            cursor = -1;
            resetCursor(selectIndex);
            return;
        }else{
            selected.add(source.get(cursor));
        }
    }
    private void resetCursor(int selectIndex){
        if (selected.size() == selectIndex) {
            cursor = 0;
        }
        if(selected.size()==selectIndex){
            if(cursor<=-1|cursor>=source.size()){
                //无效游标,
                return;
            }else{
                selected.add(source.get(cursor));
            }
        }
    }
    /**
     * Returns the same list object each time, cleared and refilled. With five guests, successive
     * calls give indexes 0,1,2 then 3,4,0 then 1,2,3, because resetCursor restarts an out-of-range
     * cursor at 0.
     */
    public List<GuestULike> pickThree(){
        selected.clear();
        for(int i=0;i<3;i++){
            cursor++;
            appendNext(i);
        }
        return selected;
    }
    public List<GuestULike> getDisplayList(){
        if(CollectionUtil.isEmpty(source)){
            return null;
        }
        if(source.size()<=3){
            return source;
        }

        if(CollectionUtil.isEmpty(selected)){
            return pickThree();
        }else{

            return selected;
        }

    }
}
