/*
 * Routes a system message to a destination chosen by its jump type. handleJump first checks the
 * type against a fixed list with isJumpable and requires a non-null button. Unless the activity
 * context is already a MediaActivity, it starts MediaActivity with new-task flags. It then
 * switches on jumptype, either to a per-type handler or to MsgJumpUtils.
 */
package app.msgcenter3;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.msgcenter.MsgJumpUtils;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;
import com.zaltatro.common.utils.DebugLog;

public class MsgJumpHelper {

    private Context activityContext;
    private Context appContext;

    public MsgJumpHelper(Context activityContext , Context appContext) {
        this.activityContext = activityContext;
        this.appContext = appContext;
    }

    /**
     * These are the types that isJumpable accepts, and each one has a case in handleJump's switch,
     * so a new type must be added in both places.
     */
    private int[] jumpTypes = {1,2,3,5,6,20,21};

    /**
     * A linear scan that returns false for a null entity or an unlisted type; for example,
     * jumptype 4 matches nothing and the method returns false.
     */
    private boolean isJumpable(MsgSystemEntity msgSystemEntity){
        if(msgSystemEntity != null){
            for(int i : jumpTypes){
                if(msgSystemEntity.jumptype == i){ return true; }
            }
        }
        return false;
    }
    
    public void handleJump(MsgSystemEntity msgEntity){
        if(!isJumpable(msgEntity))
            return;
    
        // A null button skips both the MediaActivity launch and the dispatch. The null check on
        // msgEntity always passes here, because isJumpable already rejected null.
        if (msgEntity != null && msgEntity.button != null) {
            if (!(activityContext instanceof MediaActivity)) {
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("jumpHelper", "关掉其他Activity");
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // This launch is requested before the switch runs, so it always comes ahead of the
                // type-specific jump.
                MediaActivity.startUp(activityContext , intent);
            }
            switch (msgEntity.jumptype){
                case 5:
                    handleType5Jump(msgEntity);
                    break;
                case 21:
                // Types 20 and 21 share one handler.
                case 20:
                    handleType20Jump(msgEntity);
                    break;
                case 6:
                    handleType6Jump(msgEntity);
                    break;
                case 1:
                    MsgSystemEntity.ButtonInfo buttonInfo = msgEntity.button;
                    // The button's url and text are passed unchanged.
                    MsgJumpUtils.openWeb(buttonInfo.url , buttonInfo.text);
                    break;
                case 2:
                    handleType2Jump(msgEntity);
                    break;
                case 3:
                    // button.url must be a decimal integer string, otherwise Integer.valueOf
                    // throws NumberFormatException.
                    MsgJumpUtils.jumpToAlbum(Integer.valueOf(msgEntity.button.url) , "");
                    break;
            }
        }
    }
    
    private void handleType6Jump(MsgSystemEntity msgEntity){
    }

    private void handleType20Jump(MsgSystemEntity msgEntity){
    }

    private void handleType5Jump(MsgSystemEntity msgEntity){
    }

    private void handleType2Jump(MsgSystemEntity msgEntity){
    }

}
