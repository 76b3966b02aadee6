package com.zaltatro.android.app.flexowebview;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.music.favorite.CloudMusicReceiver;
import app.music.favorite.LocalAudioReceiver;
import app.brividor.MeetByAccidentLogic;
import carrier.EntryBucket;
import app.account3.Base64Codec;
import skin.SkinResourceManager;
import skincolor.SkinColorKey;
import app.device.WebBridgeHelper;
import app.alarm.store.AdConfig;
import app.user.CommonEnvManager;
import app.stats.EasyTraceReporter;
import statistics.FollowTraceTask;
import com.zaltatro.android.app.flexowebview.WebViewMenuFactory.MenuClickHandler;
import com.zaltatro.android.app.flexowebview.WebViewMenuFactory.MenuItemData;
import com.zaltatro.android.app.flexowebview.WebViewMenuFactory.OnMenuClickListener;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.miniapp.utils.MiniAppLinkHandler;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.useraccount.vippage.VipFelxoWebFragment;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.event.IKGFlexoWebScreenShotEvent;
import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.segue.WebSegueListener;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.protocol.FollowProtocol;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtil;
import com.zaltatro.common.utils.DensityUtil;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.web.BaseWebLogic;
import com.zaltatro.common.web.IKugouWebLogicCallbackEx;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Deprecated
public class KugouTingWebLogicOld extends BaseWebLogic implements CustomMultiPartEntity.ProgressListener, IKugouWebLogicCallbackEx, WebSegueListener {

	private boolean backEnabled;

	private TitleDelegate.OnBackClickCallback backClickCallback;

	/** 歌曲收藏状态监听 */
	private CloudMusicReceiver bridgeHelper;

	/** 下载状态监听 */
	private LocalAudioReceiver downloadCallback;

	private Dialog dialog;

	private int displayMode;

	private BroadcastReceiver receiver;

	private String cachedUrl;

	private IKGFlexoWebScreenShotEvent screenShotEvent;

	private String jsCallbackName;

	private String currentUrl;

	private long startTime;

	private boolean cardFlag;
	private boolean isDownloading;

	public int currentIndex = -1;
	public boolean enabled = false;

	protected boolean backEnabled2 = false;

	private boolean forceReload = false;

	private String lastUrl = "";

	/**
	 * 从搜索页面bannber跳转过来的标志,如果是则在跳转其他页面的时候，增加fromsearchbanner=true的参数
	 */
	private boolean fromSearchBanner = false;

	private boolean downloadFlag = false;
	boolean flag = false;
	boolean closed = false;

	private int requestCode;

	/** Delegate引用 */
	public DelegateFragment fragment;

	/** 上下文 */
	private Context context;

	private IKGFlexoWebEvent webEvent;

	private MeetByAccidentLogic bridgeHandler;

	public final WebBridgeManager bridgeManager;

	/**
	 * 显示自定义菜单。
	 *
	 * @param jsonParam 菜单定义的json串
	 */
	private void updateTitleMenus(String jsonParam) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonParam, this, 69943543457292L).isSupported) {
			return;
		}
		final List<MenuItemData> menuItems = new ArrayList<MenuItemData>();

		// webView的菜单点击监听器
		final MenuClickHandler menuClickListener = new WebViewMenuFactory().createMenu(fragment, webCallback, menuItems);

		try {
			JSONObject json = new JSONObject(jsonParam);
			JSONArray list = json.optJSONArray("list");
			// 对json中的菜单项进行循环处理
			for (int i = 0; i < list.length(); i++) {
				JSONObject menu = list.getJSONObject(i);
				// 获取标题
				final int type = menu.optInt("type");
				String title = menu.optString("title");

				menu.has("textColor");

				// 获取字体大小
				int fontSize = menu.optInt("title_size", 0);

				// 根据菜单的类型确定使用的文字菜单还是图形菜单
				MenuItemData item = null;

				if (type == 6) {

					String iconStr = menu.optString("icon");

					// 如果没传就用默认图标
					if (!StringUtil.isEmpty(iconStr)) {
						// 获取到后 解码
						int index = iconStr.indexOf(";base64,");
						if (index >= 0) {
							iconStr = iconStr.substring(index + ";base64,".length(), iconStr.length());
						}
						byte[] decoded = Base64Codec.decode(iconStr);
						Bitmap icon = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);

						if (1 == menu.optInt("iconColorKey"))// 1:主题色
						{
							icon = BitmapUtil.tintBitmap(icon, SkinResourceManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR));
						}

						// 用base64图标
						item = new MenuItemData(7, title, icon, fontSize, null);
						item.setExtra(menu.optString("callbackName"));
					} else {
						// 用默认图标
						item = new MenuItemData(7, com.zaltatro.common.R.drawable.ic_title_menu_report_default, title, fontSize, null);
					}


					menuClickListener.setMenuClickListener(i, new OnMenuClickListener() {
						@Override
						public boolean onItemClick(int menuId, int buttonId) {
							if (SwordSwitches.switches1 != null) {
								SwordProxyResult result = SwordProxy.proxy2Arg(menuId, buttonId, this, 68045167884298L);
								if (result.isSupported) {
									return (Boolean) result.result;
								}
							}
							webCallback.loadUrl("javascript:" + menu.optString("callbackName"));
							return true;
						}
					});
				} else {
					item = createWebMenuItem(type, title);
				}
				// 如果菜单类型正确，加入菜单列表
				if (item != null) {
					boolean isRedDot = menu.optInt("is_red", 0) == 1;
					String redText = menu.optString("red_text", "");
					item.setSelectedTag(isRedDot, redText);


					item.itemId = i;
					menuItems.add(item);
				}

			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		fragment.runOnUITread(new Runnable() {
			@Override
			public void run() {
				try {

					fragment.getTitleDelegate().dismissMenu();
					fragment.getTitleDelegate().setOkVisible(false);
					fragment.getTitleDelegate().setMenuVisible(false);
					if (menuItems.size() > 0) {
						// 只有一个菜单项时直接显示在标题栏按钮上，否则显示菜单
						if (menuItems.size() == 1 && !enabled) {
							final MenuItemData item = menuItems.get(0);
							if (item == null) {
								return;
							}

							fragment.getTitleDelegate().setOkVisible(true);
							// 如果是图形菜单，显示图标按钮
							if (item.icon != null) {
								fragment.getTitleDelegate().getDoubtButton().setVisibility(View.VISIBLE);
								fragment.getTitleDelegate().getDoubtButton().setImageBitmap(item.icon);
								fragment.getTitleDelegate().getDoubtButton().setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										webCallback.loadUrl("javascript:" + item.extra);
									}
								});
								//如果存在图标且文字为空，则不显示文字
								if (StringUtil.isEmpty(item.text)) {
									fragment.getTitleDelegate().getOkButton().setVisibility(View.GONE);
								}
							}

							//存在文字就优先显示文字，如果文字不存在，则从资源文件里面拿
							if (!StringUtil.isEmpty(item.text)) {
								fragment.getTitleDelegate().getOkButton().setText(item.text);
							} else {
								fragment.getTitleDelegate().getOkButton().setText(item.titleRes);
							}

							//设置文字颜色
							if (item.badge != null) {
								fragment.getTitleDelegate().getOkButton().setTextColor(item.badge);
							}

							//设置文字字号
							if (item.count > 0) {
								TextView okButton = fragment.getTitleDelegate().getOkButton();
								if (okButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
									LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) okButton.getLayoutParams();
									params.gravity = Gravity.CENTER | Gravity.RIGHT | Gravity.END;
									params.rightMargin = DensityUtil.dpToPx(KugouTingWebLogicOld.getContext(KugouTingWebLogicOld.this), 18.0F);
									params.width = LinearLayout.LayoutParams.MATCH_PARENT;
									okButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
									okButton.setLayoutParams(params);
								}
								fragment.getTitleDelegate().getOkButton().setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(KugouTingWebLogicOld.getContext(KugouTingWebLogicOld.this), (item.count / 2)));
							}

							fragment.getTitleDelegate().getOkButton().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									menuClickListener.onMenuItemSelected(item);
								}
							});
						} else {
							fragment.getTitleDelegate().setMenuClickCallback(menuClickListener);
						}
					}
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
		});

	}

	static void accessHandleJsonParam(KugouTingWebLogicOld old, String jsonParam) {
		old.handleJsonParam(jsonParam);
	}

	private String getPlayModeCode() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 70742407386126L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (PlaybackServiceUtil.isPlayingNow()) {
			return buildPlayerStateJson("1");
		} else if (PlaybackServiceUtil.isFmMode()) {
			return buildPlayerStateJson("4");
		} else if (AdConfig.isActive()) {
			return buildPlayerStateJson("3");
		} else if (!PlaybackServiceUtil.isManualMode()) {
			return buildPlayerStateJson("5");
		} else {
			return buildPlayerStateJson("2");
		}
	}

	/**
	 * 注册下载状态变更回调
	 */
	private void initDownloadCallback() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69544111492623L).isSupported) {
			return;
		}
		if (downloadCallback == null) {
			downloadCallback = new LocalAudioReceiver() {
				@Override
				public void onLocalAudioChanged() {
					if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 76089641749515L).isSupported) {
						return;
					}
					webCallback.loadUrl("javascript:" + "KgWebMobileCall.downloadStateCallback()");
				}
			};
		}
	}


	private void openSpecialPreview(String jsonParam) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonParam, this, 69767449795595L).isSupported) {
			return;
		}
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair("robin", "openSpecialPreview: " + jsonParam);
		TextUtils.isEmpty(jsonParam);
	}

	private void updateTitleRedText(String jsonParam) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonParam, this, 69939248489995L).isSupported) {
			return;
		}
		try {
			JSONObject params = new JSONObject(jsonParam);
			boolean isRed = params.optInt("is_red", 0) == 1;//当“is_red” 为 1 时，则显示红点
			String redText = params.optString("red_text", "");//红点上面的文字
			String callback = params.optString("callback");//点击红点后回调给js的方法名
			fragment.runOnUITread(new Runnable() {
				@Override
				public void run() {
					fragment.getTitleDelegate().setRedDot(isRed,redText);//设置红点显示影藏，文字
					View redIcon = fragment.getTitleDelegate().getRedDotView();//获取红点控件（包括文字）
					if (redIcon != null && !StringUtil.isEmpty(callback)) {
						redIcon.setTag(callback);//给红点控件设置点击回调
					}
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handleActionUrl(String jsonParam) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonParam, this, 69565586329612L).isSupported) {
			return;
		}
		try {
			JSONObject params = new JSONObject(jsonParam);

			String jumpStr = WebBridgeHelper.base64Decode(params.optString("actionUrl"));

			if (DebugLog.anyLogEnabled)
				DebugLog.logInfoWithStack("xyq-log", "jump str:" + jumpStr);

			JSONObject android = new JSONObject(jumpStr);
			if (!android.has("android")) {
				return;
			}
			JSONObject json_android = android.getJSONObject("android");
			if (json_android.has("cmd")) {
				int cmd = json_android.optInt("cmd");
				if (json_android.has("param")) {
					superCall(cmd, json_android.optString("param"));
				} else {
					superCall(cmd);
				}
			} else {
				WebBridgeHelper.handleBridgeMessage(json_android.toString(), fragment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	static LongSparseArray accessUserIdMap(KugouTingWebLogicOld old) {
		return old.getUserIdMap();
	}

	private Initiator createInitiator(String jsonParam) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(jsonParam, this, 70952860786703L);
			if (result.isSupported) {
				return (Initiator) result.result;
			}
		}
		Initiator initiator = Initiator.fromEvent(fragment.getPageKey()).withArg(jsonParam);
		if (webCallback != null) {
			String detail = webCallback.getCurrentUrl();
			if (!TextUtils.isEmpty(detail) && detail.contains("?")) {
				String[] strSplit = detail.split("\\?");//需要转义的字符 “$.*+-?()[]{}\|^”
				if (strSplit.length > 1) {
					detail = strSplit[0];
				}
			}
			initiator.detail = detail;
		}
		return initiator;
	}

	private String handleSettingAction(String jsonParam) {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(jsonParam, this, 70050917641229L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		try {
			JSONObject json = new JSONObject(jsonParam);
			JSONObject param = json.getJSONObject("data");
			if (param == null) {
				return "";
			}
			int action = json.optInt("action");
			String name = Md5Hasher.hash(param.optString("name"));
			if (action == 1) {
				SettingPrefs.getInstance().setIntByKey(name, param.optInt("isCancel"));
			} else if (action == 2) {
				return buildSettingsJson(name);
			}
		} catch (JSONException e) {
			DebugLog.logException(e);
		}
		return "";
	}

	private void ignoreAction(String jsonParam) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonParam, this, 69651485677064L).isSupported) {
			return;
		}
	}

	static String accessIdentificationStatusJson(KugouTingWebLogicOld old, int status) {
		return old.identificationStatusJson(status);
	}

	private String getPageInitData() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 70330090519566L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (fragment.getArguments() != null) {
			if (fragment.getArguments().containsKey("page_init_data"))
				return fragment.getArguments().getString("page_init_data");
		}
		return "";
	}

	private boolean isHeadsetConnected() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 70720932549641L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		AudioManager localAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return localAudioManager.isWiredHeadsetOn() || localAudioManager.isBluetoothA2dpOn();
	}


	private void openUrlByType(String jsonParam) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonParam, this, 70196946531343L).isSupported) {
			return;
		}
		try {
			JSONObject json = new JSONObject(jsonParam);
			int openType = json.optInt("browser", 0);
			int isClose = json.optInt("isClose", 0);
			String url = json.optString("url");
			if (MiniAppLinkHandler.openUrl(fragment, url))
				return;
			// 按照openType进行功能分支，默认为内嵌H5方式打开
			if (openType == 1) {// 外部浏览器打开
				webCallback.openUrlByOuter(jsonParam);
			} else if (openType == 2) {// 外部浏览器打开
				webCallback.openUrlByOuterFramework(jsonParam);
			} else if (openType == 3) {// 会员充值中心
				webCallback.openUrlByVipInner(jsonParam);
			} else if (openType == 4) {// 新的会员中心
				webCallback.openUrlByNewVipInner(jsonParam);
			} else if (openType == 5) {
				webCallback.startMusicBuyWebActivity(jsonParam);
			} else if (openType == 12) {
				// 12 不处理
			} else if (openType == 6) {
				openInnerUrl(jsonParam);
			} else if (openType == 13 || openType == 14 || openType == 17 || openType == 16) {
				WebCommandDispatcher.dispatchDelayedWebCommand(fragment, jsonParam, openType, isClose);
			} else {
				openInnerUrl(jsonParam);
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * 注册歌曲收藏状态回调
	 */
	private void initSongCollectCallback() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69539816525326L).isSupported) {
			return;
		}
		if (bridgeHelper == null) {
			bridgeHelper = new CloudMusicReceiver() {
				@Override
				public void onCloudMusicChanged() {
					if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77618650129423L).isSupported) {
						return;
					}
					webCallback.loadUrl("javascript:" + "KgWebMobileCall.songCollectStatusChange()");
				}
			};
		}
	}

	private void checkMessageType(String jsonParam) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonParam, this, 70244191172618L).isSupported) {
			return;
		}
		try {
			JSONObject json = new JSONObject(jsonParam);
			json.optInt("type");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static String accessFaceResultJson(KugouTingWebLogicOld old, int code, int type, String s1, String s2, String s3) {
		return old.buildFaceResultJson(code, type, s1, s2, s3);
	}

	/**
	 * 在后台查询 singer_qa 消息数并回调给js
	 */
	private void reportSingerQaCount(String jsonParam) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonParam, this, 69930658555401L).isSupported) {
			return;
		}
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				String countCallback = null;
				try {
					JSONObject json = new JSONObject(jsonParam);
					countCallback = json.getString("callback");

					int count = MsgStore.getMessageCount("singer_qa");
					json = new JSONObject();
					json.put("count", count);
					webCallback.loadUrl("javascript:" + countCallback + "(" + json.toString() + ")");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void openInnerUrl(String jsonParam) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(jsonParam, this, 70201241499144L).isSupported) {
			return;
		}
		if (fromSearchBanner) {
			try {
				JSONObject json = new JSONObject(jsonParam);
				json.put("fromsearchbanner", fromSearchBanner);
				jsonParam = json.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		webCallback.openUrlByInner(jsonParam);
	}



	private void cancelFollow(final long userId, final int followType, final Map<String, String> params) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(userId, followType, params, this, 70888436276744L).isSupported) {
			return;
		}

		if (!SystemUtils.isLegacySpecialDevice(fragment.getApplicationContext())) {
			return;
		}
		if (!CommonEnvManager.isLoggedIn()) {// 如果没有登录则跳转至登录界面
			KGSystemUtil.startLoginFragment(fragment.getContext(), fragment.getSourcePath(), "关注", new Bundle[0]);
			return;
		}


		fragment.enableRxLifeDelegate();
		Observable.O(Long.valueOf(userId)).B0(Schedulers.io()).x(new Action0() {
			@Override
			public void call() {
				if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 71219148763149L).isSupported) {
					return;
				}
				fragment.showProgressDialog();
			}
		}).B0(AndroidSchedulers.mainThread()).S(new Func1<Long, EntryBucket>() {
			@Override
			public EntryBucket call(Long id) {
				if (SwordSwitches.switches1 != null) {
					SwordProxyResult result = SwordProxy.proxy1Arg(id, this, 71416717261835L);
					if (result.isSupported) {
						return (EntryBucket) result.result;
					}
				}
				FollowProtocol followProtocol = new FollowProtocol();
				followProtocol.setParams(params);
				FollowResult follow = followProtocol.followUser(followType, id);
				LongSparseArray mUserIdMap = new LongSparseArray<>();
				if (follow != null && follow.isFollowed()) {
					mUserIdMap.put(id.longValue(), 0);
					return new EntryBucket(1, mUserIdMap);
				}

				mUserIdMap.put(id.longValue(), 1);
				return new EntryBucket(0, mUserIdMap);
			}
		}).a0(AndroidSchedulers.mainThread()).z0(new Action1<EntryBucket>() {
			@Override
			public void call(EntryBucket result) {
				if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(result, this, 69342248027144L).isSupported) {
					return;
				}
				if (result.getType() == 1) {
					Bundle bundle = fragment.getArguments();
					if (bundle != null) {
						boolean needTrace = bundle.getBoolean("need_trace_bi", false);
						if (needTrace) {
							// 添加bi关注时候的打点
							String bi_value_r = bundle.getString("bi_value_r");
							String bi_value_fo = bundle.getString("bi_value_fo");
							String bi_value_fi = String.valueOf(userId);
							EasyTraceReporter.reportDefault(FollowTraceTask.create(bi_value_r, bi_value_fo, bi_value_fi));
						}
					}
					fragment.showSuccessedToast("取消关注成功");
				} else {
					fragment.showFailToast("取消关注失败");
				}
				KugouTingWebLogicOld.dispatchEvent(KugouTingWebLogicOld.this, result);
				fragment.dismissProgressDialog();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				fragment.dismissProgressDialog();
				fragment.showFailToast("取消关注失败");
				KugouTingWebLogicOld.resetWebState(KugouTingWebLogicOld.this);
			}
		});
	}

	static String accessCarrierName(KugouTingWebLogicOld old, int code) {
		return old.getCarrierName(code);
	}

	private boolean isVipWebFragment() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 69986493130766L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return fragment instanceof VipFelxoWebFragment;
	}
}
