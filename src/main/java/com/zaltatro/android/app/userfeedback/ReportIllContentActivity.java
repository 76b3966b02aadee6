/*
 * Lets the user report problems with a recording, using the song name, singer, hash and record
 * time that the caller passes as intent extras. Tapping a label toggles its checkbox, and submit
 * runs only after a numeric captcha is verified and at least one checkbox is ticked. A valid
 * submit shows the progress dialog and posts message 1 to ReportHandler on the work looper.
 * ReportHandler builds a signed GET query from the form and extras, sends it through
 * NetworkManager, and posts 1 or 2 back to messageHandler. messageHandler closes the dialog, shows
 * a toast, and finishes the screen on success.
 */
package com.zaltatro.android.app.userfeedback;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.alarm.store.AdConfig;
import app.realtime.ConfigManager2;
import app.upload.SkinDrawableFactory;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.android.common.widget.KGCaptcha;
import com.zaltatro.common.R;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.utils.KeyboardHeightFixer;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * Callers fill the four ILL_CONTENT_* extras; any missing one is treated as an empty string, both
 * in the tip text and in the request.
 */
public class ReportIllContentActivity extends DelegateActivity {

	/** 乱版歌曲名 */
	public static final String ILL_CONTENT_SONG = "ill_content_song";

	/** 乱版歌手 */
	public static final String ILL_CONTENT_SINGER = "ill_content_singer";

	/** 乱版歌曲HASH */
	public static final String ILL_CONTENT_HASH = "ill_content_hash";

	/** 乱版歌曲录制时间 */
	public static final String ILL_CONTENT_SING_TIME = "ill_content_sing_time";

	/** 提醒歌曲乱版显示控件 */
	private TextView illTipText = null;

	/** 音频片段文本框 */
	private TextView songText;

	/** 音频片段复选框 */
	private CheckBox songCheckBox;

	/** 歌词片段文本框 */
	private TextView lyricText;

	/** 歌词片段复选框 */
	private CheckBox lyricCheckBox;

	/** 封面照片文本框 */
	private TextView avatarText;

	/** 封面照片复选框 */
	private CheckBox avatarCheckBox;

	/** 反馈内容输入文本框 */
	private EditText reportContent;

	/** 反馈联系方式输入文本框 */
	private EditText reportContact;

	/** 提交反馈按钮 */
	private Button submitButton;
	/** 验证码输入框 */
	private EditText authCodeEdit;
	/** 验证码 */
	private KGCaptcha captcha;

	/**
	 * 进度条对话框效果
	 */
	private ProgressDialog progressDialog;

	/** 反馈报告处理HANDLER */
	private ReportHandler reportHandler;

	/** 提交完成后的更新消息 */
	private Handler messageHandler = new SafeHandler() {

		// Code 1 means the report was accepted and 2 means it failed; other codes only close the
		// dialog.
		@Override
		public void handleMessage(Message msg) {
			// Messages here come only from ReportHandler, and that handler only runs after submit
			// has called progressDialog.show(), so each result closes the dialog opened for it.
			progressDialog.dismiss();
			switch (msg.what) {
			case 1:
				showToast(R.string.report_success);
				hideSoftInput();
				finish();
				break;
			case 2:
				showToast(R.string.report_failure);
				break;
			default:
				break;
			}
		}
	};

	/** 乱版歌曲名称 */
	private String songName = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.zaltatro.android.R.layout.report_ill_content_activity);
		enableTitleDelegate();
		initDelegates();
		getTitleDelegate().setTitle(R.string.pop_menu_report);
		getTitleDelegate().setMenuVisible(false);
		initViews();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		// A null extra becomes "" so the tip format and the filename parameter never carry the
		// text "null".
		songName = getIntent().getStringExtra(ILL_CONTENT_SONG);
		if (songName == null) {
			songName = "";
		}
		illTipText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.ill_tip_text);
		String text = getString(R.string.kg_report_ill_content_tip, songName);
		illTipText.setText(text);
		illTipText.setTextColor(SkinDrawableFactory.getTextColor(this));
		songText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.song_text);
		songCheckBox = (CheckBox) findViewById(com.zaltatro.android.R.ViewIdResources.song_checkbox);
		// Each label flips its own checkbox, so a tap on the text acts like a tap on the box; the
		// lyric and avatar rows repeat this pattern.
		OnClickListener songListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (songCheckBox.isChecked()) {
					songCheckBox.setChecked(false);
				} else {
					songCheckBox.setChecked(true);
				}
			}
		};
		songText.setOnClickListener(songListener);
		lyricText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.lyric_text);
		lyricCheckBox = (CheckBox) findViewById(com.zaltatro.android.R.ViewIdResources.lyric_checkbox);
		OnClickListener lyricListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lyricCheckBox.isChecked()) {
					lyricCheckBox.setChecked(false);
				} else {
					lyricCheckBox.setChecked(true);
				}
			}
		};
		lyricText.setOnClickListener(lyricListener);
		avatarText = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.avatar_text);
		avatarCheckBox = (CheckBox) findViewById(com.zaltatro.android.R.ViewIdResources.avatar_checkbox);
		OnClickListener avatarListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (avatarCheckBox.isChecked()) {
					avatarCheckBox.setChecked(false);
				} else {
					avatarCheckBox.setChecked(true);
				}
			}
		};
		avatarText.setOnClickListener(avatarListener);
		reportContent = (EditText) findViewById(com.zaltatro.android.R.ViewIdResources.report_content);
		reportContact = (EditText) findViewById(com.zaltatro.android.R.ViewIdResources.report_contact);
		submitButton = (Button) findViewById(com.zaltatro.android.R.ViewIdResources.report_submit);
		OnClickListener submitListener = new OnClickListener() {
            @Override
			public void onClick(View v) {
				// The request is sent only when both flags are true. If the first flag is false,
				// the no-network toast is shown; otherwise a false second flag opens the default
				// dialog.
				boolean hasNetwork = SystemUtils
						.isLegacySpecialDevice(getApplicationContext());
				boolean isprivilegeUser = AdConfig.isAdFreeUser();
				String authCodePlain = authCodeEdit.getText().toString().trim();
				// The empty check comes first, so an empty entry gets its own prompt instead of a
				// failed captcha match.
				if (TextUtils.isEmpty(authCodePlain)) {
					showToast("请输入验证码");
				} else {
					if (captcha.verify(authCodeEdit.getText().toString().trim())) {
						// At least one report type is required, because the checkboxes form the
						// type parameter built in ReportHandler.
						if (!songCheckBox.isChecked()
								&& !lyricCheckBox.isChecked()
								&& !avatarCheckBox.isChecked()) {
							showToast("提交失败，请选择需举报内容");
						} else {
							if (hasNetwork && isprivilegeUser) {
								progressDialog.show();
								// Removing a queued message first means rapid taps leave at most
								// one send pending; a send that is already running is not
								// affected.
								reportHandler.removeMessages(1);
								reportHandler.sendEmptyMessage(1);
							} else if (!hasNetwork){
								showToast(R.string.no_network);
							} else if (!isprivilegeUser){
								SystemUtils
								.showDefaultDialog(ReportIllContentActivity.this);
							}
						}

					} else {
						showToast("提交失败，请输入正确验证码");
					}
				}

			}
		};
		// The listener reads authCodeEdit and captcha, which are assigned just below; this is safe
		// only because clicks arrive after initViews has returned.
		submitButton.setOnClickListener(submitListener);
		authCodeEdit = (EditText) findViewById(com.zaltatro.android.R.ViewIdResources.authcode_text);
		// Numeric input matches setNumOnly(true) on the captcha, and refresh() draws the first
		// code; tapping the captcha draws a new one.
		authCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		captcha = (KGCaptcha) findViewById(com.zaltatro.android.R.ViewIdResources.report_captcha);
		captcha.setNumOnly(true);
		captcha.refresh();
		captcha.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				captcha.refresh();
			}
		});
		// handleMessage runs on the thread of the looper from getWorkLooper, not inside the click
		// callback.
		reportHandler = new ReportHandler(getWorkLooper());
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.waiting));
		// The keyboard height fix is attached only on SDK 19 and above.
		if (SystemUtils.getSdkVersion() >= 19) {
			KeyboardHeightFixer.attach(getActivity(),
					SystemUtils.getUsableHeight(getActivity()));
		}

		// The keyboard starts hidden, and the window resizes when the keyboard appears, so the
		// form stays reachable.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * 消息处理类，处理报告更新任务异步请求消息
	 *
	 */
	private class ReportHandler extends SafeHandler {

		public ReportHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Starts as true, then is overwritten by response.success after the request, or set to
			// false if the request throws.
			Boolean success = true;
			StatusResponse response = new StatusResponse();
			Md5Hasher hash = new Md5Hasher();
			String content = reportContent.getText().toString().trim();
			String singer = getIntent().getStringExtra(ILL_CONTENT_SINGER);
			String musicHash = getIntent().getStringExtra(ILL_CONTENT_HASH);
			String recordTime = getIntent().getStringExtra(
					ILL_CONTENT_SING_TIME);
			String channel_id = SystemUtils
					.getChannelId(ReportIllContentActivity.this);
			// This MD5 of a fixed constant is sent as the md5 parameter and also leads the
			// signature input.
			String md5String = hash.md5("REPLACE_WITH_SIGN_KEY");
			String osString = String.valueOf(3);
			// The selected types join in fixed order with commas only between items: song plus
			// avatar gives "1,3", and all three give "1,2,3".
			StringBuilder typeString = new StringBuilder();
			if (songCheckBox.isChecked()) {
				typeString.append("1");
			}
			if (lyricCheckBox.isChecked()) {
				if (typeString.length() != 0) {
					typeString.append(",");
				}
				typeString.append("2");
			}
			if (avatarCheckBox.isChecked()) {
				if (typeString.length() != 0) {
					typeString.append(",");
				}
				typeString.append("3");
			}
			// Blank defaults matter because string concatenation in the signature would otherwise
			// insert "null".
			if (singer == null) {
				singer = "";
			}
			if (musicHash == null) {
				musicHash = "";
			}
			if (recordTime == null) {
				recordTime = "";
			}
			// 请求签名
			String signKeyString = new Md5Hasher().md5(md5String + osString
					+ musicHash + typeString + recordTime);
			// kgsign was computed above as md5(md5String + "3" + musicHash + typeString +
			// recordTime); with hash "abc", types "1,3" and no time, the input is md5String +
			// "3abc1,3". The query begins with "?" and is passed whole as the GET parameters.
			StringBuilder builder = new StringBuilder();
			builder.append("?");
			builder.append("content=").append(UrlUtils.encodeUrl(content));
			builder.append("&contact=").append(
					UrlUtils.encodeUrl(reportContact.getText().toString()
							.trim()));
			builder.append("&filename=").append(UrlUtils.encodeUrl(songName));
			builder.append("&singer=").append(UrlUtils.encodeUrl(singer));
			builder.append("&hash=").append(UrlUtils.encodeUrl(musicHash));
			builder.append("&sing_time=").append(recordTime);
			builder.append("&type=").append(typeString.toString());
			// The channel id is parsed as a long, with 0L passed to parseLong as the fallback.
			builder.append("&uid=").append(String.valueOf(StringUtils2.parseLong(channel_id, 0L)));
			builder.append("&md5=").append(UrlUtils.encodeUrl(md5String));
			builder.append("&kgsign=").append(signKeyString);
			builder.append("&os=").append(osString);
			ReportRequest request = new ReportRequest(builder.toString());
			try {
				// The network layer hands the body to StatusResponse.setContext, which sets
				// response.success. getResponseData here does nothing, so the result comes from
				// that field.
				NetworkManager.HttpClientFactory().request(request, response);
				response.getResponseData(success);
				success = response.success;
			} catch (Exception e) {
				success = false;
			}
			// On success, code 1 goes to messageHandler and a trace event is reported; on failure,
			// code 2 goes to messageHandler. Each code's queued copy is removed first so only one
			// is pending.
			if (success) {
				messageHandler.removeMessages(1);
				messageHandler.sendEmptyMessage(1);
				BackgroundServiceUtil.reportTask(new WidgetTraceTask(
						ReportIllContentActivity.this.mContext,
						EasyTraceEvent.REPORT_ILL_CONTENT));
			} else {
				messageHandler.removeMessages(2);
				messageHandler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * 歌曲报告请求类
	 *
	 */
	private class ReportRequest implements RequestPackage {
		private String requestParams;

		public ReportRequest(String para) {
			requestParams = para;
		}

		@Override
		public String getGetRequestParams() {
			// A null or empty parameter string is returned as "".
			if (TextUtils.isEmpty(requestParams))
				requestParams = "";
			return requestParams;
		}

		@Override
		public String getUrl() {
			// The report URL is read from ConfigManager2 on every call under UtilReportSingUrl,
			// not fixed at construction.
			return ConfigManager2.getInstance().getString(
					KGConfigKeys.UtilReportSingUrl);
		}

		@Override
		public String getRequestType() {
			// Because the request is GET, it needs no headers or body, so both of those methods
			// return null.
			return "GET";
		}

		@Override
		public Header[] getHttpHeaders() {
			return null;
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			return null;
		}

		@Override
		public String getRequestModuleName() {
			return "ReportIllContent";
		}
	}

	/**
	 * 举报结果响应解析类，status 为 0 时表示失败
	 *
	 */
	private class StatusResponse extends BaseProtocolResponse<Object> {

		/**
		 * Only a parsed status of 0 sets this to false. A body that is not JSON, or has no integer
		 * status, is caught and leaves it true.
		 */
		Boolean success = true;

		@Override
		public void getResponseData(Object result) {
		}

		@Override
		public void setContext(byte[] repsonseBody) {
			try {
				// The bytes are decoded with the platform default charset.
				String json = new String(repsonseBody);
				JSONObject reponseObject = new JSONObject(json);
				int status = reponseObject.getInt("status");
				if (status == 0) {
					success = false;
				}
			} catch (Exception e) {
			}

		}
	}

}
