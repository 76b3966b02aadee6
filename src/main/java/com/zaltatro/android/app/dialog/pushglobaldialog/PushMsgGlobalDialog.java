/*
 * Builds the push-message popup from a MsgEntity. The constructor wires the close and action
 * buttons, then parses the entity's message into a MsgSystemEntity and fills in the title, text,
 * image and button label. hasContent tells whether the parsed entity had a title, image URL and
 * content, and the manager checks it before showing. Both buttons dismiss the dialog before
 * reporting to the listener set by setClickListener: close calls onCloseClick, and the action
 * button calls onPushClick only when the parsed entity has a button.
 */
package com.zaltatro.android.app.dialog.pushglobaldialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.fee.dialog.BaseFeeDialog;
import app.msgcenter3.MsgNotifyUtils;
import skin.SkinBitmapDrawable;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;

/**
 * 类描述：推送消息全局弹窗
 */
public class PushMsgGlobalDialog extends BaseFeeDialog implements View.OnClickListener {

	private MsgEntity msgEntity;
	private MsgSystemEntity systemEntity;

	private Context context2;

	private OnMsgGlobalDialogClickListener clickListener;

	/**
	 * Set only by bindEntity; stays false when parsing yields null or any of title, imgurl or
	 * content is empty.
	 */
	private boolean hasValidContent = false; // 表示是否有有效内容

	public boolean hasContent() {
		return hasValidContent;
	}

	public PushMsgGlobalDialog(Context context, MsgEntity msgEntity) {
		super(context, R.style.PopDialogTheme);
		setCanceledOnTouchOutside(false);
		// Views are looked up and click handlers attached before bindEntity fills the same views.
		initViews(context);
		bindEntity(msgEntity);
	}

	private void notifyButtonClick() {
		// With no button in the parsed entity, the action click only dismisses and the listener is
		// not told.
		if(msgEntity != null && systemEntity.button != null) {
			if (clickListener != null) {
				clickListener.onPushClick(systemEntity);
			}
		}
	}

	private void dismissIfActive() {
		// Skips dismiss when the owning activity is already finishing.
		if (context == null || ((Activity) context).isFinishing()) {
			return;
		}
		dismiss();
	}

	private void initViews(final Context context) {
		this.context2 = context;
		findViewById(com.zaltatro.android.R.ViewIdResources.kg_dialog_close).setOnClickListener(this);
		findViewById(com.zaltatro.android.R.ViewIdResources.kg_dialog_push_event).setOnClickListener(this);
	}

	private void bindEntity(final MsgEntity msgEntity) {
		this.msgEntity = msgEntity;
		View bottomBg = findViewById(com.zaltatro.android.R.ViewIdResources.kg_dialog_bottom_bg);
		ImageView pushImg = (ImageView) findViewById(com.zaltatro.android.R.ViewIdResources.kg_dialog_push_image);

		TextView pushText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.kg_dialog_push_text);
		TextView pushTitle = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.kg_dialog_push_title);
		TextView pushEvent = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.kg_dialog_push_event);

		try {
			// The skin background bitmap is used only if it exists and is not recycled; otherwise
			// SkinBitmapDrawable gets null. Failures here, including OutOfMemoryError, are printed
			// and the dialog keeps its default background.
			BitmapDrawable bg = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.skin_main_bg);
			Bitmap bitmap = null;
			if (bg != null && bg.getBitmap() != null && !bg.getBitmap().isRecycled()) {
				bitmap = bg.getBitmap();
			}
			bottomBg.setBackgroundDrawable(new SkinBitmapDrawable(bitmap));
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Window window = this.getWindow();
		if (window != null) {
			WindowManager.LayoutParams lay = window.getAttributes();
			// Dim amount runs from 0 (no dimming) to 1 (fully black); 0.4 darkens the screen
			// behind the dialog partway.
			lay.dimAmount = 0.4f;
			window.setAttributes(lay);
		}

		MsgSystemEntity entity = MsgNotifyUtils.parseSystemEntity(msgEntity.message);
		systemEntity = entity;

		if (entity != null && !TextUtils.isEmpty(entity.title) && !TextUtils.isEmpty(entity.imgurl)
				&& !TextUtils.isEmpty(entity.content)) {
			hasValidContent = true;

			String title = entity.title;
			String imgurl = entity.imgurl;
			String content = entity.content;

			pushTitle.setText(title);
			pushText.setText(content);
			Glide.with(context).load(imgurl).placeholder(com.zaltatro.android.R.drawable.fx_common_cpm_banner_default_bg).into(pushImg);

			// The label falls back to a fixed default when the message has no button, and that
			// default then triggers no jump in notifyButtonClick.
			if (entity.button != null) {
				pushEvent.setText(entity.button.text);
			} else {
				pushEvent.setText("确定");
			}

		} else {
			hasValidContent = false;
		}
	}

	public void setClickListener(OnMsgGlobalDialogClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// Dismissal comes before the listener call, so the manager clears its references after the
		// dialog is already closing.
		if (i == com.zaltatro.android.R.ViewIdResources.kg_dialog_close) {
			dismissIfActive();
			if (clickListener != null) {
				clickListener.onCloseClick();  //关闭
			}
		} else if (i == com.zaltatro.android.R.ViewIdResources.kg_dialog_push_event) {
			dismissIfActive();
			this.notifyButtonClick();
		}
	}

	/**
	 * 弹窗点击事件回调
	 */
	public interface OnMsgGlobalDialogClickListener {
		void onCloseClick();
		void onPushClick(MsgSystemEntity entity);

	}

	@Override
	public int onCreateLayout() {
		// Supplies the layout holding the close, action, image, title, text and bottom background
		// views looked up in initViews and bindEntity.
		return com.zaltatro.android.R.layout.kg_push_msg_dialog;
	}
}
