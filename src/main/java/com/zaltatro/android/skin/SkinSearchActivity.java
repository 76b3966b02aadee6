/*
 * Implements a screen where the user searches skin themes by title or pinyin and sees a
 * recommendation grid when nothing matches. onViewCreated reads the arguments, picks one of two
 * SkinThemeManager instances as the data source, builds two SkinGridAdapter objects over one
 * shared theme map, and then wires the search box and both lists. Each text change runs
 * searchItems on a computation thread, which also fills highlightMap, and then runs showResults on
 * the main thread. showResults shows either the results or the empty layout with freshly shuffled
 * recommendations. The item lists are cached across searches and rebuilt only when allItems is
 * empty, and the init calls must run in the order onViewCreated uses, because later steps read
 * views and adapters that earlier steps create.
 */
package com.zaltatro.android.skin;

import android.content.res.Configuration;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.RecyclerViewDelegate;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.skin.base.SkinBgDownloader;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.listener.ThemeItemClickListener;
import com.zaltatro.android.skin.widget.SkinPreviewDelegate;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import app.skin.SkinHelper;
import app.skin.SkinThemeUiHelper;
import app.skin2.SkinColorUtil;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import nightmode.NightModeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@PageInfoAnnotation(id = 260168322)
public class SkinSearchActivity extends DelegateFragment implements View.OnClickListener, ThemeItemClickListener {
    private final String TAG = "SkinSearchActivity";
    private View resultFootView;
    private View recTipFootView;
    private View emptyLayout;
    private ImageView clearButton;
    private ImageView searchIcon;
    private EditText searchEdit;
    private SkinGridAdapter resultAdapter;
    private SkinGridAdapter recAdapter;
    private View recTipView;
    private KGRecyclerView recyclerView;
    private TextView countText;
    private View layoutView;
    /**
     * True only when the screen was opened with fromId 4 and a non-empty searchKey; the text
     * watcher sets it back to false once the query differs from searchKey, which moves searching
     * from categoryItems to allItems.
     */
    private boolean fromSearch;
    private String searchKey;
    private int fromId;
    /**
     * Both adapters get this same map instance, so loadThemeMap's putAll is seen by both; entries
     * are added or replaced but never removed.
     */
    private HashMap<Integer, ThemeItem> themeItemMap;
    private SkinHelper themeManager;
    private String lastQuery;
    /**
     * Maps a theme id to its highlighted title. The highlight methods write it on the computation
     * thread and searchAsync clears it, so every access locks on the map itself; resultAdapter
     * receives this same map.
     */
    protected HashMap<Integer, List<SpannableString>> highlightMap = new HashMap();
    /**
     * showResults sets this to false after scrolling the result list to the top;
     * onListScrollStateChanged sets it to true again just before tryHideSoftInput reads it.
     */
    private boolean shouldHideKeyboard = true;
    private WeakScrollListener scrollListener;
    private View rootView;
    private SkinThemeManager dataSource;
    /**
     * Secondary items from dataSource, sorted by download count; refreshItems refills it only when
     * it is empty.
     */
    private ArrayList<ThemeItem> allItems = new ArrayList<>();
    /**
     * The up to 9 items shown in the recommendation grid, drawn again on each refreshItems call.
     */
    private ArrayList<ThemeItem> recItems = new ArrayList<>();
    private ArrayList<ThemeItem> defaultItems = new ArrayList<>();
    /**
     * The top 30 of allItems, chosen once and then reshuffled in place on each refresh.
     */
    private ArrayList<ThemeItem> shuffledItems = new ArrayList<>();
    /**
     * Items from every category group with sortIndex above 0, without duplicate theme ids; this
     * list is searched only while isSearchFromEntry holds.
     */
    private ArrayList<ThemeItem> categoryItems = new ArrayList<>();

    public SkinSearchActivity() {
    }

    /**
     * Builds a new SkinHelper on each call and merges the loaded map into themeItemMap, creating
     * that map on the first call.
     */
    private void loadThemeMap() {
        SkinHelper themeManager = new SkinHelper(this.getActivity());
        HashMap map = themeManager.loadThemeMap(true);
        if (this.themeItemMap == null) {
            this.themeItemMap = new HashMap();
        }

        this.themeItemMap.putAll(map);
    }

    /**
     * Returns an empty string instead of null when the box has no Editable, so callers can test it
     * with TextUtils.isEmpty.
     */
    private String readSearchText() {
        String query = "";
        if (this.searchEdit.getText() != null) {
            query = this.searchEdit.getText().toString();
            if (TextUtils.isEmpty(query)) {
                query = "";
            }
        }

        return query;
    }

    private void tryHideSoftInput() {
        if (this.shouldHideKeyboard) {
            this.hideSoftInput();
        }

    }

    /**
     * loadThemeMap must run first so both adapters get the filled, shared map; this fragment
     * serves as their click listener.
     */
    private void initAdapters() {
        this.loadThemeMap();
        this.resultAdapter = new SkinGridAdapter(this, this, SkinBgDownloader.getInstance().getSkinStore(), this.themeItemMap);
        this.recAdapter = new SkinGridAdapter(this, this, SkinBgDownloader.getInstance().getSkinStore(), this.themeItemMap);
    }

    private void initSearchBox() {
        this.layoutView = this.findViewById(R.ViewIdResources.kg_skin_search_layout);
        SystemUtils.adjustStatusBarView(this.layoutView, this.getActivity());
        this.searchEdit = (EditText) this.findViewById(R.ViewIdResources.kg_skin_search_edit_text);
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable searchText) {
                // Drop a trailing line break typed into the single-line search box
                if (searchText.length() > 0) {
                    int length = searchText.length();
                    if (searchText.charAt(length - 1) == '\n') {
                        searchText.delete(length - 1, length);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box hides the clear button and the whole results area; it stays
                // INVISIBLE here, but onClick sets it to GONE.
                if (s != null && s.length() != 0) {
                    SkinSearchActivity.this.clearButton.setVisibility(View.VISIBLE);
                } else {
                    SkinSearchActivity.this.clearButton.setVisibility(View.INVISIBLE);
                    SkinSearchActivity.this.hideResults();
                }

                if (s != null) {
                    String searchText = s.toString();
                    SkinSearchActivity.this.lastQuery = searchText;
                    // Leaving the preset entry search: once the text differs from searchKey, the
                    // flag drops and allItems is cleared so refreshItems reloads it. For example,
                    // opened with key "abc", typing "abcd" makes searches run on allItems from
                    // then on. categoryItems and shuffledItems stay as they were.
                    if ((TextUtils.isEmpty(SkinSearchActivity.this.searchKey) || !SkinSearchActivity.this.searchKey.equals(SkinSearchActivity.this.lastQuery))
                            && SkinSearchActivity.this.fromSearch) {
                        SkinSearchActivity.this.fromSearch = false;
                        SkinSearchActivity.this.allItems.clear();
                        SkinSearchActivity.this.refreshItems();
                    }

                    // Runs even for empty text, in which case searchAsync only hides the results.
                    SkinSearchActivity.this.searchAsync(s.toString());
                }

            }
        });
        // The search key only closes the keyboard, because searching already happens on every text
        // change.
        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int action, KeyEvent keyEvent) {
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    SkinSearchActivity.this.hideSoftInput();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // On a normal open the box gets focus and the keyboard appears after 450 ms. For an entry
        // search the box stays unfocusable, so the preset key shows without a keyboard. Tapping
        // the box then enables focus, puts the cursor at the end, and opens the keyboard.
        if (!this.isSearchFromEntry()) {
            this.searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SkinSearchActivity.this.searchEdit.setFocusable(true);
                    SkinSearchActivity.this.searchEdit.setFocusableInTouchMode(true);
                    SkinSearchActivity.this.searchEdit.requestFocus();
                    DeviceInfoUtils.showSoftInputForView(SkinSearchActivity.this.getActivity(), SkinSearchActivity.this.searchEdit);
                }
            }, 450L);
        } else {
            this.searchEdit.clearFocus();
            this.searchEdit.setFocusable(false);
            this.searchEdit.setFocusableInTouchMode(false);
            this.hideSoftInput();
            this.searchEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkinSearchActivity.this.searchEdit.setFocusable(true);
                    SkinSearchActivity.this.searchEdit.setFocusableInTouchMode(true);
                    SkinSearchActivity.this.searchEdit.requestFocus();
                    SkinSearchActivity.this.searchEdit.setSelection(SkinSearchActivity.this.searchEdit.getText().toString().length());
                    DeviceInfoUtils.showSoftInputForView(SkinSearchActivity.this.getActivity(), SkinSearchActivity.this.searchEdit);
                }
            });
        }

        // The text watcher reads clearButton, so the box text must not change before this lookup;
        // onViewCreated sets the preset key only after all init calls.
        this.clearButton = (ImageView) this.findViewById(R.ViewIdResources.kg_skin_search_image_clear);
        this.clearButton.setOnClickListener(this);
        this.searchIcon = (ImageView) this.findViewById(R.ViewIdResources.kg_skin_search_image_icon);
        this.findViewById(R.ViewIdResources.kg_skin_search_back_btn).setOnClickListener(this);
        this.findViewById(R.ViewIdResources.kg_skin_search_button).setOnClickListener(this);
    }

    private void initResultList() {
        this.resultFootView = this.getLayoutInflater().inflate(R.layout.kg_skin_search_result_list_foot, null);
        this.recTipFootView = this.getLayoutInflater().inflate(R.layout.kg_skin_search_rec_list_foot_tip, null);
        View feedbackButton = this.resultFootView.findViewById(R.ViewIdResources.search_result_list_foot_btn);
        // Both footers use the same button id, so each lookup is made in its own inflated footer
        // view.
        View skinCenterButton = this.recTipFootView.findViewById(R.ViewIdResources.search_result_list_foot_btn);
        this.recTipView = this.recTipFootView.findViewById(R.ViewIdResources.search_result_rec_tip);
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        skinCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.emptyLayout = this.findViewById(R.ViewIdResources.kg_skin_search_empty_layout);
        this.countText = this.emptyLayout.findViewById(R.ViewIdResources.search_list_foot_count);
        // The recommendation list sits inside emptyLayout, so it is visible only while showResults
        // shows the empty state.
        this.recyclerView = this.emptyLayout.findViewById(R.ViewIdResources.kg_skin_rec_list);
        // The tip footer is added as the header of the recommendation list, which puts it at
        // position 0 of that grid.
        this.recyclerView.addHeaderView(this.recTipFootView);
        this.rootView = this.findViewById(R.ViewIdResources.kg_skin_search_root);
        this.getRecyclerViewDelegate().init();
        this.getRecyclerViewDelegate().addFooter(this.resultFootView);
        this.getRecyclerViewDelegate().setAdapter(this.resultAdapter);
        this.recyclerView.setAdapter(this.recAdapter);
        // Result grid with 3 columns. Position 0 and every position after the data items span the
        // full width. With 7 results, positions 1 to 7 take one column each and position 8 takes
        // all 3.
        GridLayoutManager recLayoutManager = new GridLayoutManager(this.getContext(), 3);
        recLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first row and everything after the data items take the full width
                if (position == 0) {
                    return 3;
                } else {
                    return position <= SkinSearchActivity.this.resultAdapter.getDataCount() ? 1 : 3;
                }
            }
        });
        this.getRecyclerViewDelegate().getRecyclerView().setLayoutManager(recLayoutManager);
        // Recommendation grid: the header at position 0 spans all 3 columns and every item takes
        // one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 3 : 1;
            }
        });
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll step of more than 10 pixels closes the keyboard; smaller moves leave it
                // open.
                if (Math.abs(dy) > 10) {
                    SkinSearchActivity.this.hideSoftInput();
                }

            }
        });
    }

    /**
     * Can turn false during the session, because the text watcher clears fromSearch; refreshItems,
     * searchItems and showResults all branch on it.
     */
    private boolean isSearchFromEntry() {
        return this.fromSearch && !TextUtils.isEmpty(this.searchKey) && this.fromId == 4;
    }

    /**
     * Three stages. First, reload allItems when it is empty, and in entry mode also rebuild
     * categoryItems. Second, choose shuffledItems once as the 30 most downloaded items. Third, on
     * every call reshuffle and take the first 9 as recItems. With 50 items, 30 are kept and 9
     * shown; with 5 items, all 5 are shown in a new random order each time.
     */
    private void refreshItems() {
        if (this.allItems.isEmpty()) {
            if (this.isSearchFromEntry()) {
                this.categoryItems.clear();
                ArrayList<SkinCategoryBean> groups = this.dataSource.getGroups();
                HashMap idList = new HashMap();
                for (SkinCategoryBean category : groups) {
                    ArrayList oneGroup = new ArrayList<>();
                    if (category != null) {
                        oneGroup.addAll(this.dataSource.getItemsOf(category));
                    }

                    if (!oneGroup.isEmpty()) {
                        for (ThemeItem item : (ArrayList<ThemeItem>) oneGroup) {
                            // The first item seen for each theme id wins, and items with sortIndex
                            // 0 or below are left out.
                            if (item.getSortIndex() > 0 && !idList.containsKey(item.getThemeId())) {
                                idList.put(item.getThemeId(), item);
                                this.categoryItems.add(item);
                            }
                        }
                    }
                }
            }

            // allItems is filled in entry mode too, so it is ready as soon as the user edits the
            // preset key.
            this.allItems.addAll(this.dataSource.getSecondaryItems());
        }

        if (this.shuffledItems.isEmpty() && !this.allItems.isEmpty()) {
            // Only the first item decides the sort key: if its recent download count is negative,
            // the whole list is sorted by total downloads instead.
            if (this.allItems.get(0).getRecentDownloadCount() >= 0) {
                Collections.sort(this.allItems, new Comparator<ThemeItem>() {
                    @Override
                    public int compare(ThemeItem a, ThemeItem b) {
                        // Sorts in descending order; equal counts compare as 0 and keep their
                        // order, since Collections.sort is stable.
                        if (a.getRecentDownloadCount() > b.getRecentDownloadCount()) {
                            return -1;
                        } else {
                            return a.getRecentDownloadCount() == b.getRecentDownloadCount() ? 0 : 1;
                        }
                    }
                });
            } else {
                Collections.sort(this.allItems, new Comparator<ThemeItem>() {
                    @Override
                    public int compare(ThemeItem a, ThemeItem b) {
                        if (a.getDownloadCount() > b.getDownloadCount()) {
                            return -1;
                        } else {
                            return a.getDownloadCount() == b.getDownloadCount() ? 0 : 1;
                        }
                    }
                });
            }

            int i = 0;
            for (ThemeItem item : this.allItems) {
                if (i >= 30) {
                    break;
                }

                this.shuffledItems.add(item);
                ++i;
            }
        }

        if (!this.shuffledItems.isEmpty()) {
            this.recItems.clear();
            int i = 0;
            Collections.shuffle(this.shuffledItems);

            for (ThemeItem item : this.shuffledItems) {
                if (i >= 9) {
                    break;
                }

                this.recItems.add(item);
                ++i;
            }
        }

        // Runs even when recItems is empty, which clears the grid and hides the tip.
        this.recAdapter.setData(this.recItems);
        this.recAdapter.refreshSkinState();
        if (this.recTipView != null) {
            this.recTipView.setVisibility(this.recItems != null && !this.recItems.isEmpty() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Entry mode shows the result list even when there are zero matches, so the empty layout never
     * appears there. The footers use INVISIBLE, which keeps their space. Every call also runs
     * refreshItems, so the recommendations are drawn again on each search.
     */
    private void showResults(List<ThemeItem> items, boolean refresh) {
        if (items != null && items.size() > 0 || this.isSearchFromEntry()) {
            this.getRecyclerViewDelegate().getRecyclerView().setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
            this.recTipFootView.setVisibility(View.INVISIBLE);
            this.resultFootView.setVisibility(View.INVISIBLE);
        } else {
            this.getRecyclerViewDelegate().getRecyclerView().setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.recTipFootView.setVisibility(View.VISIBLE);
            this.resultFootView.setVisibility(View.VISIBLE);
        }

        this.refreshItems();
        if (this.resultAdapter != null) {
            this.resultAdapter.setHighlightSpans(this.highlightMap);
            this.resultAdapter.setData(items);
            this.resultAdapter.refreshSkinState();
            // When refresh is true, the list scrolls back to the top for the new results.
            if (refresh) {
                this.shouldHideKeyboard = false;
                this.getRecyclerViewDelegate().getRecyclerView().scrollToPosition(0);
            }
        }

    }

    /**
     * Called on the computation thread. The match is a case-insensitive substring test tried in
     * order on the title, the pinyin name and the short pinyin name; only the first field that
     * matches is highlighted. For the query "Sky", the title "Blue Sky" takes the title branch. An
     * item is kept only if its highlight call returns true.
     */
    private ArrayList<ThemeItem> searchItems(String text) {
        ArrayList<ThemeItem> ret = new ArrayList<>();
        ArrayList<ThemeItem> data;
        if (this.isSearchFromEntry()) {
            data = this.categoryItems;
        } else {
            data = this.allItems;
        }

        // Empty query text or an empty source list gives an empty result.
        if (data.size() > 0 && !TextUtils.isEmpty(text)) {
            String textLowerCase = text.toLowerCase();

            for (ThemeItem item : data) {
                String name = item.getThemeTitle();
                String pinyin = item.getSingerPinyinName();
                String pinyinSimple = item.getSingerPinyinNameSimple();
                boolean hasMatch = false;
                if (!TextUtils.isEmpty(name) && name.toLowerCase().contains(textLowerCase)) {
                    hasMatch = this.highlightTitle(item.getThemeId(), name, textLowerCase);
                } else if (!TextUtils.isEmpty(pinyin) && pinyin.toLowerCase().contains(textLowerCase) || !TextUtils.isEmpty(pinyin) && pinyin.toLowerCase().contains(textLowerCase)) {
                    hasMatch = this.highlightMatch(item.getThemeId(), name, textLowerCase, pinyin, false);
                } else if (!TextUtils.isEmpty(pinyinSimple) && pinyinSimple.toLowerCase().contains(textLowerCase)) {
                    hasMatch = this.highlightMatch(item.getThemeId(), name, textLowerCase, pinyinSimple, true);
                }

                if (hasMatch) {
                    ret.add(item);
                }
            }
        }

        return ret;
    }

    /**
     * Styles the box only while its current background is a GradientDrawable. Night mode and the
     * default branch install a new GradientDrawable, but the dark-skin branch installs a resource
     * drawable, so later calls depend on that drawable's type.
     */
    private void applySearchBoxSkin() {
        int edgeColor;
        if (this.searchEdit.getBackground() != null && this.searchEdit.getBackground() instanceof GradientDrawable) {
            GradientDrawable background = (GradientDrawable) this.searchEdit.getBackground();
            int textColor;
            GradientDrawable gradientDrawable;
            if (NightModeUtils.isNightMode()) {
                this.searchEdit.setHintTextColor(SkinColorUtil.hybridAlphaColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), 0.5F));
                gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
                // Pill shape: the corner radius is 27 dp, converted to pixels.
                gradientDrawable.setCornerRadius(SystemUtils.dipToPx(27.0F));
                this.searchEdit.setBackgroundDrawable(gradientDrawable);
                this.searchEdit.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR));
                this.clearButton.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), PorterDuff.Mode.SRC_IN);
                this.searchIcon.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), PorterDuff.Mode.SRC_IN);
            } else if (NightModeUtils.isDarkSkin()) {
                this.searchEdit.setHintTextColor(SkinColorUtil.hybridAlphaColor(-1, 0.5F));
                this.searchEdit.setBackgroundDrawable(this.getResources().getDrawable(com.zaltatro.common.R.drawable.kg_comm_top_search_bg));
                this.searchEdit.setTextColor(-1);
                this.clearButton.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), PorterDuff.Mode.SRC_IN);
                this.searchIcon.setColorFilter((ColorFilter) null);
            } else {
                // The box fill is the tab colour mixed at 0.1 alpha; the icon and hint use the
                // primary title colour mixed at 0.35.
                edgeColor = SkinColorUtil.hybridAlphaColor(SkinManager.getInstance().getColor(SkinColorKey.TAB_COLOR), 0.1F);
                textColor = SkinColorUtil.hybridAlphaColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), 0.35F);
                gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(edgeColor);
                gradientDrawable.setCornerRadius(SystemUtils.dipToPx(27.0F));
                this.searchEdit.setBackgroundDrawable(gradientDrawable);
                this.searchIcon.setAlpha(1.0F);
                this.searchIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                this.searchEdit.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR));
                this.searchEdit.setHintTextColor(textColor);
                this.clearButton.setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), PorterDuff.Mode.SRC_IN);
            }
        }

    }

    @Override
    public boolean canSlide() {
        return true;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    /**
     * Hides both the result list and the empty layout, leaving nothing below the search box.
     */
    private void hideResults() {
        this.getRecyclerViewDelegate().getRecyclerView().setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Every keystroke starts a new subscription and none is cancelled. highlightMap is cleared
     * before a search starts, and the match step fills it again.
     */
    private void searchAsync(final String text) {
        if (this.resultAdapter != null) {
            synchronized (this.highlightMap) {
                this.highlightMap.clear();
                if (!TextUtils.isEmpty(text)) {
                    // Match on a computation thread, then show the results on the main thread
                    Observable.just(text).subscribeOn(Schedulers.computation()).map(new Func1<String, ArrayList<ThemeItem>>() {
                        @Override
                        public ArrayList<ThemeItem> call(String s) {
                            return SkinSearchActivity.this.searchItems(s);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<ThemeItem>>() {
                        @Override
                        public void call(ArrayList<ThemeItem> themeItems) {
                            // A result that arrives after the box was emptied is dropped, so it
                            // does not show over the cleared state.
                            if (!TextUtils.isEmpty(SkinSearchActivity.this.readSearchText())) {
                                SkinSearchActivity.this.showResults(themeItems, true);
                            }
                        }
                    });
                } else {
                    this.hideResults();
                }
            }
        }
    }

    /**
     * Builds the recommendations and gives the result adapter its starting data before any search.
     */
    private void initData() {
        this.refreshItems();
        this.resultAdapter.setData(this.defaultItems);
        this.resultAdapter.refreshSkinState();
    }

    /**
     * Matches through SkinThemeUiHelper; a null span means no match, so nothing is stored and
     * searchItems drops the item.
     */
    protected boolean highlightMatch(int themeId, String name, String text, String pinyin, boolean isSimple) {
        List listSpannableString = new ArrayList();
        SpannableString spannableString = SkinThemeUiHelper.highlightMatch(name, text, pinyin, isSimple);
        if (spannableString == null) {
            return false;
        } else {
            listSpannableString.add(spannableString);
            synchronized (this.highlightMap) {
                this.highlightMap.put(themeId, listSpannableString);
                return true;
            }
        }
    }

    /**
     * Always returns true. Colours the first occurrence of the lowercased query in the lowercased
     * title: for "Blue Sky" and "sky", the span covers 5 to 8. An empty title stores a list
     * holding null.
     */
    protected boolean highlightTitle(int themeId, String name, String text) {
        List listSpannableString = new ArrayList();
        if (!TextUtils.isEmpty(name)) {
            SpannableString spannableString = new SpannableString(name);
            if (name.toLowerCase().contains(text)) {
                int start = name.toLowerCase().indexOf(text);
                spannableString.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT)), start, start + text.length(), 33);
            }

            listSpannableString.add(spannableString);
        } else {
            listSpannableString.add(null);
        }

        synchronized (this.highlightMap) {
            this.highlightMap.put(themeId, listSpannableString);
            return true;
        }
    }

    /**
     * Reloads the shared theme map, restyles the search box, and refreshes the skin state of both
     * grids.
     */
    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
        this.loadThemeMap();
        this.applySearchBoxSkin();
        if (this.recAdapter != null) {
            this.recAdapter.refreshSkinState();
        }

        if (this.resultAdapter != null) {
            this.resultAdapter.refreshSkinState();
        }

    }

    /**
     * A state of 0 is the idle state; when the list stops scrolling, the flag is reset and the
     * keyboard is closed.
     */
    public void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == 0 && this.resultAdapter != null) {
            this.shouldHideKeyboard = true;
            this.tryHideSoftInput();
        }

    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    /**
     * Passes the visible list, the recommendations or the results, to both manager instances as
     * featured items, then opens the preview with this screen's fromId.
     */
    @Override
    public void onThemeItemClick(View itemView, ThemeItem item, SkinPreviewDelegate.PreviewSource previewSource, boolean forToast) {
        if (this.themeManager != null) {
            if (this.emptyLayout.getVisibility() == View.VISIBLE) {
                SkinThemeManager.getInstance().setFeaturedItems(this.recAdapter.getThemeItems());
                SkinThemeManager.getAltInstance().setFeaturedItems(this.recAdapter.getThemeItems());
            } else {
                SkinThemeManager.getInstance().setFeaturedItems(this.resultAdapter.getThemeItems());
                SkinThemeManager.getAltInstance().setFeaturedItems(this.resultAdapter.getThemeItems());
            }

            this.themeManager.showPreview(this, itemView, item, previewSource, false, 4, true, this.fromId);
        }
    }

    /**
     * The clear and search buttons both empty the box; the text watcher then hides the results as
     * well, and the back button closes the screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.ViewIdResources.kg_skin_search_image_clear && id != R.ViewIdResources.kg_skin_search_button) {
            if (id == R.ViewIdResources.kg_skin_search_back_btn) {
                this.finish();
            }
        } else {
            this.searchEdit.setText("");
            this.clearButton.setVisibility(View.GONE);
            this.hideResults();
        }

    }

    /**
     * Item sizes depend on the screen width, so both grids recompute them and redraw after a
     * configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.resultAdapter != null) {
            this.resultAdapter.computeItemSize();
            this.resultAdapter.notifyDataSetChanged();
        }

        if (this.recAdapter != null) {
            this.recAdapter.computeItemSize();
            this.recAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_skin_search_main, null);
    }

    /**
     * Resets the featured items that onThemeItemClick sets on both instances.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.themeManager.onDestroy();
        SkinThemeManager.getInstance().setFeaturedItems(null);
        SkinThemeManager.getAltInstance().setFeaturedItems(null);
    }

    /**
     * The arguments decide entry mode before the data source is chosen. Setting the preset key
     * triggers a search; its result is posted to the main thread, so it arrives after the
     * hideResults call at the end and shows the matches.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.getArguments() != null) {
            this.fromId = this.getArguments().getInt("_arg_from_id", -1);
            this.searchKey = this.getArguments().getString("arg_search_key");
            if (this.fromId == 4 && !TextUtils.isEmpty(this.searchKey)) {
                this.fromSearch = true;
            }
        }

        if (this.isSearchFromEntry()) {
            // Entry mode reads from the alternate instance; dataSource is not switched back when
            // fromSearch later drops.
            this.dataSource = SkinThemeManager.getAltInstance();
        } else {
            this.dataSource = SkinThemeManager.getInstance();
        }

        this.enableRecyclerViewDelegate((RecyclerViewDelegate.OnListEventListener) null);
        this.enableTitleDelegate((TitleDelegate.OnMenuClickCallback) null);
        this.themeManager = new SkinHelper(this.getActivity());
        this.initAdapters();
        this.initData();
        this.initDelegates();
        this.initSearchBox();
        this.initResultList();
        this.applySearchBoxSkin();
        if (this.isSearchFromEntry()) {
            this.searchEdit.setText(this.searchKey);
        }

        // Replaces the result list's scroll listener with one that holds this fragment only
        // weakly.
        this.scrollListener = new WeakScrollListener(this);
        this.getRecyclerViewDelegate().getRecyclerView().setOnScrollListener(this.scrollListener);
        this.getRecyclerViewDelegate().getRecyclerView().setOverScrollMode(2);
        this.hideResults();
    }

    /**
     * Forwards scroll events from the result list without keeping the fragment alive, and does
     * nothing once the fragment has been collected.
     */
    private static class WeakScrollListener extends RecyclerView.OnScrollListener {
        private WeakReference<SkinSearchActivity> activityRef;

        public WeakScrollListener(SkinSearchActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (this.activityRef != null && this.activityRef.get() != null) {
                this.activityRef.get().onListScrollStateChanged(recyclerView, newState);
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (this.activityRef != null && this.activityRef.get() != null && Math.abs(dy) > 10) {
                this.activityRef.get().hideSoftInput();
            }

        }
    }
}
