/*
 * Shows a dialog telling the user that their account has signed in on another phone. It offers a
 * re-login button, a cancel button and a clickable "修改密码" link appended to the message. onCreate
 * sets the layout, fills the title, buttons and text, and posts a logout notification that
 * onDestroy cancels. Both the link and the positive button start a login flow and then close the
 * dialog.
 */
package com.zaltatro.framework.useraccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.common.dialog.BaseDialogActivity;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.useraccount.LoginRegLauncher;
import logoutnotify.LogoutNotifier;

/**
 * 退出登录弹框内容
 */
public class LogoutDialogActivity extends BaseDialogActivity{
	
	protected TextView contentText = null;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the activity itself so the anonymous span can reach it through contextOf.
		context = this;
		setContentView(com.zaltatro.common.R.layout.common_dialog_layout);
		initContent();
		LogoutNotifier.showLogoutNotification(this);
	}
	
	private void initContent(){
		contentText = (TextView) findViewById(R.ViewIdResources.common_dialog_content_text);
		((TextView)findViewById(R.ViewIdResources.common_dialog_title_text)).setText("退出登录提醒");
		((TextView)findViewById(R.ViewIdResources.common_dialog_title_text)).setTextColor(context.getResources().getColor(com.zaltatro.common.R.color.theme_color_0_default));
		setPositiveButtonText("重新登录");
		setNegativeButtonText("取消");
		// The text is set here and the link is appended at the end, so the link reads as the last
		// words of the sentence.
		contentText.setText("你的未音账号已在其他手机登录\n\n如非本人操作，请及时");
		
		String changePwd = "修改密码";
		SpannableString spanChpwd = new SpannableString(changePwd);
		ClickableSpan clickSpan = new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				Intent intent = LoginRegLauncher.createLoginIntent(
						contextOf(LogoutDialogActivity.this));
				// If no intent is built, nothing is launched, but the dialog still finishes.
				if(intent != null){
					intent.putExtra("go_to_modify_password", true);
					KGSystemUtil.createLoginIntent(intent, "修改密码");
					contextOf(LogoutDialogActivity.this).startActivity(intent);
				}
				finish();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// The link is drawn in the same theme colour as the title and underlined, so it
				// looks clickable.
				ds.setColor(contextOf(LogoutDialogActivity.this).getResources().getColor(com.zaltatro.common.R.color.theme_color_0_default));
				ds.setUnderlineText(true);
			}
		};
		// The span covers all four characters, [0, 4), and is exclusive at both ends, so text
		// added later does not join the link.
		spanChpwd.setSpan(clickSpan, 0, changePwd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A transparent highlight means no coloured background flashes while the link is pressed.
		contentText.setHighlightColor(0x00000000);
		contentText.append(spanChpwd);
		// Without LinkMovementMethod the TextView does not send touches to the ClickableSpan, and
		// the link would do nothing.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	protected void onNegativeButtonClick(final View view) {
		super.onNegativeButtonClick(view);
		
		finish();
	}
	
	@Override
	protected void onPositiveButtonClick(View view) {
		super.onPositiveButtonClick(view);
		
		NavigationUtils.openLogin(context, "手动登录");
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with showLogoutNotification in onCreate, so the notification lives only as long as
		// the dialog.
		LogoutNotifier.cancelLogoutNotification(this);
		super.onDestroy();
	}
	
	/**
	 * Static accessor that the inner span uses to get the stored context.
	 */
	static Context contextOf(LogoutDialogActivity activity)
	{
		return activity.context;
	}

}
