/*
 * Builds a dialog page that shows a countersign text with a type-specific hint and a button that
 * copies it. When setExtras runs, the page reads the "sign" extra and labels the copy button from
 * the share channel cached in CounterSignShareHelper, or from a resource string when no channel is
 * cached. It also wires the button so a click copies the sign to the clipboard and then either
 * opens the channel app or shows a toast. initView stores null under the channel key, so a channel
 * applies only if something stores one after that.
 */
package app.countersign;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.share.apm.LyricPosterConfig2;
import share.ui.DialogPresenter;

import com.zaltatro.android.share.countersign.view.CSTextView;
import com.zaltatro.common.R;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.zaltatro.framework.share.common.ShareUtils;

public class CounterSignPage extends DialogPresenter {

    private CSTextView signTextView = null;

    public CounterSignPage(Dialog dialog) {
        super(dialog);
    }

    @Override public void initView() {
        CounterSignShareHelper.putCachedValue("com.zaltatro.android.share.countersign.CounterSignSharer.shareChannel", null);
    }

    @Override public void initData() {
    }

    @Override public void setExtras(Bundle bundle) {
        super.setExtras(bundle);
        // initSignView reads getExtras(), so it runs only after super.setExtras has been given the
        // bundle.
        initSignView();
    }

    private void initSignView() {
        final String sign = getExtras().getString("sign");
        signTextView = getDialog().findViewById(com.zaltatro.android.R.ViewIdResources.tv_sign);
        signTextView.setHighlightText(sign, getHintText(getExtras()));
        final KGCommonButton copyButton = getDialog().findViewById(com.zaltatro.android.R.ViewIdResources.scbtn_copy_sign);
        // The channel item is read once here and captured by the click listener, so a channel
        // cached after setup changes neither the label nor the click action.
        final ShareItem channelItem = (ShareItem) CounterSignShareHelper.getCachedValue("com.zaltatro.android.share.countersign.CounterSignSharer.shareChannel");
        if (channelItem != null) {
            // With a channel, the label is built around the name from
            // LyricPosterConfig2.getShareChannelName; without one, the resource string is
            // formatted with the sign itself.
            copyButton.setText("去" + LyricPosterConfig2.getShareChannelName(channelItem, true, true) + "粘贴吧");
        } else {
            copyButton.setText(getDialog().getContext().getString(R.string.ku_recommend_to_countersign_msg_btn, sign));
        }
        getDialog().findViewById(com.zaltatro.android.R.ViewIdResources.scbtn_copy_sign).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                final ClipboardManager clipboardManager =
                        (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The sign is read again from the extras at click time instead of reusing the
                // value read during setup.
                final String sign = getExtras().getString("sign");
                // The clip has a null label and the single MIME type text/plain.
                final ClipData clip = new ClipData(null, new String[] { "text/plain" }, new ClipData.Item(sign));
                clipboardManager.setPrimaryClip(clip);
                ShareStats.traceCommandCopy();
                // A cached channel opens that app with the sign as content; otherwise a toast
                // tells the user the sign is already on the clipboard.
                if (channelItem != null) {
                    ShareUtils.openAPP(channelItem, sign, null);
                } else {
                    ToastUtil.show(v.getContext(), R.string.ku_countersign_in_clipboard_already);
                }
            }
        });
        ShareStats.traceCommandGenerateState("生成成功");
    }

    /**
     * Picks the hint from the "type" extra, with -2 as the fallback when it is absent, so null
     * extras and any unlisted type get the generic sharing-content text. Types 2 and 4 map to the
     * same string, so type 4 shows the same hint as type 2.
     */
    private String getHintText(Bundle extras) {
        if (extras == null) {
            return getDialog().getContext().getString(R.string.ku_recommend_to_countersign_msg_type_sharing_content);
        }
        switch (extras.getInt("type", -2)) {
        case 1:
            return getDialog().getContext().getString(R.string.ku_recommend_to_countersign_msg_type_song);
        case 2:
            return getDialog().getContext().getString(R.string.ku_recommend_to_countersign_msg_type_special);
        case 3:
            return getDialog().getContext().getString(R.string.ku_recommend_to_countersign_msg_type_album);
        case 4:
            return getDialog().getContext().getString(R.string.ku_recommend_to_countersign_msg_type_special);
        case 5:
            return getDialog().getContext().getString(R.string.ku_recommend_to_countersign_msg_type_queue);
        default:
            return getDialog().getContext().getString(R.string.ku_recommend_to_countersign_msg_type_sharing_content);
        }
    }
}
