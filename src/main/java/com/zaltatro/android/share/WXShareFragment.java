/*
 * Lets a user pick a song to share to WeChat, either by opening one of their own playlists in
 * WXAudioListActivity or by searching and tapping a result. Text typed into the search box is
 * debounced onto a background HandlerThread, where LogHandler logs it. The search button and
 * suggestion picks reset the static page counter and queue a SearchHandler message, and scrolling
 * near the list end queues the next page. Both handlers share one lazily started worker looper
 * that onDestroy quits. Playlists and the result adapter are set up only when onReq has seen a
 * get-message request from WeChat before the view is created.
 */
package com.zaltatro.android.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.alarm.store.AdConfig;
import app.share.wechat.WeiXinShareHelper;
import toast.ToastHelper;
import app.rendalor.WeixinPlaylistAdapter;
import app.rendalor.WeixinSongAdapter;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.wxapi.WXAudioListActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.share.entity.ShareSong;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.norratra.venus.wxapi.IKGWXAPIEventHandler;

import app.context2.AppState;

import java.util.ArrayList;
import java.util.Hashtable;

public class WXShareFragment extends Fragment implements IKGWXAPIEventHandler {
  /**
   * Static, so the page number is shared by every instance of this fragment; 0 means no page has
   * been requested since the last reset, and SearchHandler raises it before each request.
   */
  private static int currentPage;
  /**
   * Page size put into each search request's arguments.
   */
  private static int pageSize = 20;
  private ImageButton clearButton;
  private View loadingFooter;
  private View errorFooter;
  private TextView netErrorText;
  private ArrayList<Playlist> playlists;
  private ListView playlistView;
  protected HandlerThread workThread;
  /**
   * Set when a drop-down suggestion is picked and cleared when the edit box is tapped; while true,
   * LogHandler ignores debounced keywords.
   */
  private boolean suggestionSelected = false;
  private SearchHandler searchHandler;
  private LogHandler logHandler;
  private ShareProgressDialog progressDialog = null;
  private boolean loadingMore;
  private ListView searchListView;
  private AutoCompleteTextView searchEdit;
  private ImageButton searchButton;
  private ArrayList<KGSong> searchSongs;
  private WeixinSongAdapter searchAdapter;
  /**
   * Keyword read by SearchHandler; only the search button and suggestion picks update it, typing
   * does not.
   */
  private String keyword;
  /**
   * Set by onReq; onViewCreated reads it to decide whether playlists and search results get
   * adapters.
   */
  private boolean requestReceived = false;
  /**
   * Fallback returned by getView when the fragment's own view is null.
   */
  private View rootView;

  /**
   * The footer starts with the "more" text; showLoadingIndicator later switches it to the loading
   * text with the progress bar visible.
   */
  private View createLoadingFooter() {
    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService("layout_inflater");
    View footer = inflater.inflate(R.layout.loading_layout2, null);
    TextView tv = (TextView)footer.findViewById(com.zaltatro.android.R.ViewIdResources.progress_info);
    tv.setText(com.zaltatro.android.R.string.more);
    return footer;
  }

  /**
   * As a side effect, keeps the footer's text view in netErrorText.
   */
  private View createErrorFooter() {
    View footer = ((LayoutInflater) getActivity().getSystemService(
      "layout_inflater")).inflate(com.zaltatro.android.R.layout.search_result_net_error_footer, null);
    netErrorText = (TextView) footer
      .findViewById(com.zaltatro.android.R.ViewIdResources.search__result_net_error_footer_text);
    return footer;
  }

  private void initPlaylistsAndSearch() {
    // A null result from the DAO leaves playlistView without an adapter, and the clear button and
    // text watcher then stop switching back to it.
    playlists = KGPlayListDao.getOwnPlaylists();
    if (playlists != null) {
      WeixinPlaylistAdapter adapter = new WeixinPlaylistAdapter(getActivity(), playlists);
      playlistView.setAdapter(adapter);
    }

    // The result adapter starts empty; the search button and suggestion handlers clear it before
    // each new query.
    searchSongs = new ArrayList<KGSong>();
    searchAdapter = new WeixinSongAdapter(getActivity(), searchSongs);
    searchListView.setAdapter(searchAdapter);
    searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

      }

      @Override
      public void onScrollStateChanged(AbsListView absListView, int state) {
        // Only fling and idle states are checked, and paging triggers when the last visible row is
        // within three of the end, e.g. with 23 rows (footer included) last positions 20 to 22
        // qualify.
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_FLING || state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          if (absListView.getLastVisiblePosition() >= absListView.getCount() - 3) {
            // loadingMore blocks repeated triggers while a page request is queued.
            if (!loadingMore) {
              // When isLegacySpecialDevice returns false, the no-network toast is shown and no
              // request is made.
              if (!SystemUtils.isLegacySpecialDevice(getActivity())) {
                ToastHelper.makeText(getActivity(), R.string.no_network, Toast.LENGTH_LONG).show();
              } else {
                // Users who are not ad-free get the default dialog instead of a page; offline mode
                // drops the footers and shows a tip.
                boolean vip = AdConfig.isAdFreeUser();
                if (!vip) {
                  SystemUtils.showDefaultDialog(getActivity());
                } else if (NetworkUtils.isOfflineMode(getActivity())) {
                  removeFooterViews();
                  ToastHelper.makeText(getActivity(), R.string.offline_tips, Toast.LENGTH_LONG).show();
                } else if (currentPage > 0) {
                  loadingMore = true;
                  showLoadingIndicator();
                  // Removing queued what=0 messages first keeps at most one page request pending.
                  searchHandler.removeMessages(0);
                  searchHandler.sendEmptyMessage(0);
                }
              }
            }
          }
        }
      }
    });
  }

  /**
   * Debounces typing: each call drops any queued what=1 message before queueing the new keyword,
   * so with a 500 ms delay only the text from the last keystroke in that window reaches
   * LogHandler.
   */
  private void postSearch(String st, long delayMillis) {
    Message msg = new Message();
    msg.what = 1;
    msg.obj = st;
    // Creates the handler on the worker looper if onViewCreated has not yet assigned one.
    if (logHandler == null) {
      logHandler = new LogHandler(getWorkLooper());
    }
    logHandler.removeMessages(1);
    logHandler.sendMessageDelayed(msg, delayMillis);
  }

  private void showLoadingIndicator() {
    // Swaps the footer from the "more" prompt to the loading text and makes its progress bar
    // visible.
    TextView tv = (TextView)loadingFooter.findViewById(com.zaltatro.android.R.ViewIdResources.progress_info);
    tv.setText(R.string.loading);

    View progressView = loadingFooter.findViewById(com.zaltatro.android.R.ViewIdResources.progress_bar);
    progressView.setVisibility(View.VISIBLE);
  }

  private void initViews() {
    // Listeners registered here read playlists, searchAdapter and searchHandler, which are
    // assigned only after initViews returns.
    progressDialog = new ShareProgressDialog(getActivity());
    clearButton = (ImageButton) findViewById(com.zaltatro.android.R.ViewIdResources.search_text_clear_button);
    clearButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Clearing the text also fires onTextChanged, which hides this button.
        searchEdit.setText(null);
        if (playlists != null) {
          playlistView.setVisibility(View.VISIBLE);
          searchListView.setVisibility(View.GONE);
        }
      }
    });
    playlistView = (ListView) findViewById(com.zaltatro.android.R.ViewIdResources.weixin_list);
    playlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Playlist playlist = (Playlist) playlists.get(position);
        // The chosen playlist's id plus all extras of the hosting activity's intent go to
        // WXAudioListActivity, started with request code 0.
        Intent intent = new Intent(WXShareFragment.this.getActivity(), WXAudioListActivity.class);
        intent.putExtra("id", playlist.getListId());
        intent.putExtras(getActivity().getIntent());
        startActivityForResult(intent, 0);
      }
    });

    searchListView = (ListView) findViewById(com.zaltatro.android.R.ViewIdResources.weixin_search_list);
    searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Helper, extras and song are taken on the UI thread; the share call itself runs on the
        // TaskExecutor while the progress dialog shows.
        final WeiXinShareHelper shareHelper = new WeiXinShareHelper(getActivity());
        final Bundle extras = getActivity().getIntent().getExtras();
        final KGSong song = (KGSong)searchAdapter.getItem(position);
        progressDialog.showProgress();
        TaskExecutor.getInstance().execute(new Runnable() {
          @Override
          public void run() {
            ShareSong shareSong = ShareSong.fromSong(song);
            // Result 0 sets RESULT_OK and finishes the activity, 2 shows one toast, 1 or 3 show
            // another, and any other value only dismisses the dialog.
            int result = shareHelper.shareSongToFriend(extras, shareSong, null, false);
            // Dismissed before branching so every result code closes the dialog.
            progressDialog.dismissProgress();
            if (result == 0) {
              getActivity().setResult(Activity.RESULT_OK);
              getActivity().finish();
            } else if (result == 2) {
              // Toasts go through runOnUiThread because this code runs on the executor thread.
              getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  ToastHelper.createToast(getActivity(), "该歌曲暂不支持分享操作", Toast.LENGTH_LONG).show();
                }
              });
            } else if ((result == 1)
              || (result == 3)) {

              getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  ToastHelper
                    .createToast(getActivity(), "网络问题请稍后再试", Toast.LENGTH_LONG).show();
                }
              });
            }
          }
        });
      }
    });

    searchEdit = ((AutoCompleteTextView) findViewById(com.zaltatro.android.R.ViewIdResources.search_edit));
    searchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the text as a chosen suggestion so LogHandler skips the keyword messages it
        // handles from now on.
        suggestionSelected = true;
        searchEdit.dismissDropDown();
        keyword = searchEdit.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
          // Resetting to 0 makes SearchHandler request page 1 for the new keyword.
          currentPage = 0;
          playlistView.setVisibility(View.GONE);
          searchListView.setVisibility(View.VISIBLE);
          searchAdapter.clear();
          searchHandler.sendEmptyMessage(0);
        }
        hideSoftInput();
      }
    });
    searchEdit.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Tapping the box to edit again re-enables keyword logging.
        suggestionSelected = false;
      }
    });
    searchEdit.addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(Editable s) {
      }

      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {
      }

      public void onTextChanged(CharSequence s, int start, int before,
                                int count) {
        // Button visibility follows the raw text while the branch below uses the trimmed text, so
        // whitespace-only input shows the button but counts as empty.
        clearButton
          .setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);

        // This local shadows the keyword field, which the watcher leaves unchanged.
        String keyword = searchEdit.getText().toString()
          .trim();
        // With no playlists, even empty text falls through and posts a search.
        if (playlists != null && TextUtils.isEmpty(keyword)) {
          playlistView.setVisibility(View.VISIBLE);
          searchListView.setVisibility(View.GONE);
        } else {
          // Delay the search depending on the network type
          long delayMillis = 0l;
          // Wi-Fi waits 10 ms, 2G 1000 ms, 3G or 4G 500 ms, and any other type 0 ms, so a slower
          // link coalesces more keystrokes into one message.
          String type = SystemUtils.getNetworkType(AppState.getContext());
          if ("wifi".equals(type)) {
            delayMillis = 10l;
          } else if ("2G".equals(type)) {
            delayMillis = 1000l;
          } else if ("3G".equals(type) || "4G".equals(type)) {
            delayMillis = 500l;
          }
          postSearch(keyword, delayMillis);
        }
      }
    });
    searchButton = ((ImageButton) findViewById(com.zaltatro.android.R.ViewIdResources.search_button));
    searchButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Taking focus on the button moves it away from the edit box before the keyboard is
        // hidden.
        searchButton.requestFocus();
        keyword = searchEdit.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
          currentPage = 0;

          playlistView.setVisibility(View.GONE);
          searchListView.setVisibility(View.VISIBLE);
          // searchAdapter stays null unless initPlaylistsAndSearch ran, and then the button only
          // switches which list is visible.
          if (searchAdapter != null) {
            searchAdapter.clear();
            searchHandler.sendEmptyMessage(0);
          }
        }
        hideSoftInput();
      }
    });
    View backButton = findViewById(com.zaltatro.android.R.ViewIdResources.common_title_back_button);
    backButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        getActivity().finish();
      }
    });

    // Only the loading footer is attached here; the error footer is built but not added to the
    // list.
    loadingFooter = createLoadingFooter();
    searchListView.addFooterView(loadingFooter);

    errorFooter = createErrorFooter();
  }

  private void removeFooterViews() {
    try {
      // Any exception from either removal is swallowed.
      searchListView.removeFooterView(loadingFooter);
      searchListView.removeFooterView(errorFooter);
    } catch (Exception e) {
    }
  }

  /**
   * Starts the HandlerThread on first use and reuses it, so search and log messages run one at a
   * time on one thread; getLooper blocks until the thread's looper is ready.
   */
  public Looper getWorkLooper() {
    if (workThread == null) {
      workThread = new HandlerThread("shareWeixin", getWorkLooperThreadPriority());
      workThread.start();
    }
    return workThread.getLooper();
  }

  protected int getWorkLooperThreadPriority() {
    // 10 equals Process.THREAD_PRIORITY_BACKGROUND; subclasses can override this to change the
    // worker's priority.
    return 10;
  }

  public final View findViewById(int id) {
    return getView().findViewById(id);
  }

  @Override
  public View getView() {
    // Returns rootView when the Fragment reports no view, so findViewById keeps working through
    // the stored view.
    if (super.getView() == null) {
      return rootView;
    }
    return super.getView();
  }

  public void hideSoftInput() {
    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService("input_method");
    // The flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; nothing happens if no view in the activity
    // has focus.
    if (getActivity().getCurrentFocus() != null) {
      inputManager.hideSoftInputFromWindow(
        getActivity().getCurrentFocus().getWindowToken(), 2);
    }
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(com.zaltatro.android.R.layout.weixin_callback_layout, container, false);
  }

  public void onDestroy() {
    super.onDestroy();
    // Quitting the looper drops any search or log messages still queued.
    if (workThread != null) {
      workThread.quit();
    }
  }

  public void onReq(BaseReq baseReq) {
    // Only a get-message request from WeChat sets the flag; other request types are ignored.
    if (baseReq.getType() == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
      requestReceived = true;
    }
  }

  public void onResp(BaseResp baseResp) {
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    ((TextView) findViewById(com.zaltatro.android.R.ViewIdResources.common_title_text)).setText(R.string.weixin_song);
    findViewById(com.zaltatro.android.R.ViewIdResources.cb_selectall).setVisibility(View.GONE);
    // rootView is stored before initViews so findViewById can fall back to it.
    this.rootView = view;
    initViews();
    // Handlers are created after initViews, so the listeners are wired before searchHandler
    // exists.
    searchHandler = new SearchHandler(getWorkLooper());
    logHandler = new LogHandler(getWorkLooper());
    if (requestReceived) {
      initPlaylistsAndSearch();
    }
  }

  /**
   * Each message advances currentPage and builds the request arguments: command 304, the UTF-8
   * URL-encoded keyword, pagesize and page.
   */
  public class SearchHandler extends SafeHandler {
    public SearchHandler(Looper looper) {
      super(looper);
    }

    public void handleMessage(Message msg) {
      // Incremented before the arguments are built, so a reset to 0 yields page 1 and a scroll
      // load after that yields page 2.
      currentPage += 1;
      Hashtable<String, Object> argsHashTable = new Hashtable<String, Object>(4);
      argsHashTable.put("cmd", Integer.valueOf(304));
      argsHashTable.put("keyword", UrlUtils.encodeUrlWithCharset(keyword, "UTF-8"));
      argsHashTable.put("pagesize", Integer.valueOf(pageSize));
      argsHashTable.put("page", Integer.valueOf(currentPage));

    }
  }

  private class LogHandler extends SafeHandler {
    public LogHandler(Looper looper) {
      super(looper);
    }

    public void handleMessage(Message msg) {
      if (suggestionSelected) {
        return;
      }
      // Takes the trimmed typed text carried by the message rather than the keyword field.
      String keyword = (String) msg.obj;

      if (DebugLog.anyLogEnabled) {
        DebugLog.logDebugPair("lwz", "keyword==" + keyword);
      }
    }
  }
}
