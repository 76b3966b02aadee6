/*
 * Dispatches a click inside the comment popup by view id to copy, delete, reply, blacklist or
 * report. Each branch acts on the comment and delegate held by the owning CommentPopupAction.
 */
package app.ktv.dynamic;

import android.text.ClipboardManager;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.util.BlackListUtil;
import com.zaltatro.ktv.android.common.util.ExpressionConfigCache;

import analytics.EventReporter;
import app.config8.ConfigReader;
import app.util8.H5PageLauncher;

class CommentPopupClickListener
  implements View.OnClickListener
{
  final CommentPopupAction action;

  CommentPopupClickListener(CommentPopupAction action)
  {
    this.action = action;
  }
  
  @Override
  public void onClick(View view)
  {
    int i = view.getId();
    if (i == R.id.ktv_comment_popup_copy)
    {
      ClipboardManager clipboard = (ClipboardManager)action.delegate.context.getSystemService("clipboard");
      // What is copied is the comment content after ExpressionConfigCache.convertEmojiText, not
      // the raw content.
      String content = ExpressionConfigCache.convertEmojiText(action.data.getContent(), 0);
      // The confirmation toast appears only when the clipboard service was obtained; the copy
      // event is reported either way.
      if (clipboard != null)
      {
        clipboard.setText(content);
        ToastUtil.show(action.delegate.context, "已复制");
      }
      EventReporter.onEvent(action.delegate.context, "ktv_click_comment_copy", "1");
    }
    else if (i == R.id.ktv_comment_popup_delete)
    {
      // Deletion first goes through a confirmation dialog, and nothing is sent until the user
      // confirms.
      DynamicVideoItemDelegate.confirmDeleteComment(action.delegate, action.data);
    }
    else if (i == R.id.ktv_comment_popup_reply)
    {
      DynamicVideoItemDelegate.replyFor(action.delegate, action.data);
    }
    else if (i == R.id.ktv_comment_popup_blacklist)
    {
      // The blacklist helper is created once per delegate and reused, so later clicks only point
      // it at the new comment author.
      if (DynamicVideoItemDelegate.getBlacklistHelper(action.delegate) == null) {
        DynamicVideoItemDelegate.setBlacklistHelper(action.delegate, new BlackListUtil(action.delegate.context, 0));
      }
      DynamicVideoItemDelegate.getBlacklistHelper(action.delegate).setTargetUserId(action.data.getPlayerId());
      DynamicVideoItemDelegate.getBlacklistHelper(action.delegate).showBlackListDialog();
    }
    else if (i == R.id.ktv_comment_popup_report)
    {
      EventReporter.onEvent(action.delegate.context, "ktv_click_comment_report", "1");
      // The report URL is the configured base followed by query parameters: the current user id,
      // opusId set to action.position (which holds the video id), the comment id, the stored uid,
      // and from fixed at 1.
      StringBuilder url = new StringBuilder();
      url.append(ConfigReader.getConfigOrDefault(KtvConfigKeys.distReportUrl));
      url.append("?playerId=");
      url.append(GlobalUser.getUserId());
      url.append("&opusId=");
      url.append(action.position);
      url.append("&commentId=");
      url.append(action.data.getCommentId());
      url.append("&uid=");
      url.append(CommonSettingPrefs.getInstance().getUid());
      url.append("&from=");
      url.append(1);
      H5PageLauncher.openWebPageDefault(url.toString());
    }
  }
}
