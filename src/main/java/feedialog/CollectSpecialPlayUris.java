package feedialog;

import android.app.Activity;

import com.zaltatro.android.common.entity.MusicClickSource;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.valrenix.ValreNixInterface;

/**
 * The fee delegate of a page (ValreNixDelegateFactory makes one a page): bound to its activity,
 * it keeps the fee info on show, the last fee result and the click source of the play. The fee
 * status stays -1 (not paid) until a result says otherwise.
 */
public class CollectSpecialPlayUris implements ValreNixInterface {
    private AbsFrameworkActivity activity;
    private Object showingFeeInfo;
    private int feeStatus = -1;
    private int clickSource;

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public void bindActivity(AbsFrameworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showFeeDialog(Object feeInfo) {
        this.showingFeeInfo = feeInfo;
    }

    @Override
    public void dismissFeeDialog(Object feeInfo) {
        if (feeInfo == null || feeInfo == this.showingFeeInfo) {
            this.showingFeeInfo = null;
        }
    }

    /** An Integer result is the new fee status; anything else leaves it. */
    @Override
    public void onFeeResult(Object resultData) {
        if (resultData instanceof Integer) {
            this.feeStatus = (Integer) resultData;
        }
    }

    @Override
    public void clearFeeState() {
        this.feeStatus = -1;
        this.showingFeeInfo = null;
    }

    @Override
    public void reportFeeState(Object feeInfo) {
        onFeeResult(feeInfo);
    }

    @Override
    public int getFeeStatus() {
        return this.feeStatus;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void handleFeeError(Object errorObj) {
        this.feeStatus = -1;
        this.showingFeeInfo = null;
    }

    @Override
    public void setClickSource(@MusicClickSource int source) {
        this.clickSource = source;
    }

    @Override
    public void onCreate() {
        this.feeStatus = -1;
    }
}
