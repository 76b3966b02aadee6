/*
 * ViewPager adapter that shows one share card per TemplateEffect while reusing a small pool of
 * SolraFenCardView pages. init must run before the pager asks for pages: it stores the context and
 * song, creates the pool and pre-builds three cards. instantiateItem takes cards from the front of
 * the pool or builds more, binds song and effect for the position, and destroyItem puts them back
 * at the tail; cardList tracks every card built so releaseCards can free them. The page count
 * comes from setItems, and getItemPosition forces every page to be rebuilt on
 * notifyDataSetChanged.
 */
package share.dynamic;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.share.dynamic.ui.view.SolraFenCardView;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.share.entity.ShareSong;
import solrafen.SolraFenManager;
import cyrolix.TemplateEffect;
import app.share.fullscreen.SolraFenCardBase;
import app.share.fullscreen.SolraFenGifPage;
import app.share.fullscreen.FullscreenSharePage;

import java.util.ArrayList;
import java.util.LinkedList;

public class SharePagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Cards detached by destroyItem and waiting to be reused; created in init.
     */
    private LinkedList<SolraFenCardView> recycledCards;
    /**
     * Every card created, whether pooled or attached, so releaseCards can release each one.
     */
    private ArrayList<SolraFenCardView> cardList;
    private Rect cardBounds;
    private ShareSong song;
    private ArrayList<ShareSong> songs = new ArrayList<>();
    private ArrayList<TemplateEffect> cardItems;
    private boolean sharePreview;

    /**
     * 歌曲列表
     */
    private ArrayList<KGSong> kgSongs = new ArrayList<>();

    /***
     *
     * @param bounds via equals null to judge its type.
     */
    public SharePagerAdapter(Rect bounds) {
        // A non-null bounds makes every card a FullscreenSharePage sized by it; null makes
        // SolraFenGifPage cards.
        this.cardBounds = bounds;
        cardItems = new ArrayList<>();
    }

    private SolraFenCardView createCard(int position) {
        SolraFenCardBase base;
        if (cardBounds != null) {
            base = new FullscreenSharePage(context, cardBounds);
            base.setSelected(sharePreview);
        } else {
            base = new SolraFenGifPage(context);
            base.setSelected(sharePreview);
        }
        SolraFenCardView cardView = new SolraFenCardView(context, base);
        // With no song list every card shows the single song; otherwise position indexes songs,
        // which needs an entry for each position asked for.
        if (songs.isEmpty()) {
            base.bindSongInfo(song);
        } else {
            base.bindSongInfo(songs.get(position));
        }
        return cardView;
    }

    public void releaseCards() {
        // Requires init to have run, since cardList is created there.
        for (SolraFenCardView card : cardList) {
            card.release();
        }
        cardList.clear();
    }

    public TemplateEffect getItem(int position) {
        return cardItems.get(position);
    }

    @Override
    public int getCount() {
        return cardItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        if (object != null) {
            recycledCards.addLast((SolraFenCardView) object);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FeeDialogAdDelegate", "destory type=" + view.getTag() + "，position=" + position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-create every page on
        // notifyDataSetChanged, so effects from setItems are bound fresh.
        return POSITION_NONE;
    }

    public void setItems(ArrayList<TemplateEffect> effectList) {
        // A null or empty list is ignored and the previous items stay.
        if (effectList != null && effectList.size() > 0) {
            cardItems.clear();
            cardItems.addAll(effectList);
            notifyDataSetChanged();
        }
    }

    public void setSong(ShareSong song) {
        this.song = song;
    }

    public void setSharePreview(boolean preview) {
        sharePreview = preview;
    }

    public void setKgSongs(ArrayList<KGSong> kgSongs) {
        if (this.kgSongs != null) {
            this.kgSongs.clear();
            // Contents are copied into the adapter's own list, so later changes to the argument
            // don't reach it; the argument must be non-null.
            this.kgSongs.addAll(kgSongs);
        }
    }


    public void setSongs(ArrayList<ShareSong> shareSongs) {
        if (this.songs != null) {
            this.songs.clear();
            this.songs.addAll(shareSongs);
        }
    }

    public void init(Context context, ShareSong song) {
        this.context = context;
        this.song = song;
        recycledCards = new LinkedList<>();
        cardList = new ArrayList<>();
        // Three cards are pre-built with position 0's song so the first pages come from the pool;
        // they are also recorded in cardList.
        for (int i = 0; i < 3; i++) {
            recycledCards.add(createCard(0));
        }
        cardList.addAll(recycledCards);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TemplateEffect item = getItem(position);
        SolraFenCardView cardView;
        //复用需要定位到的item
        if (recycledCards.size() > 0) {
            // Pooled cards are reused first-in first-out; a card built on the else branch is added
            // to cardList as well.
            cardView = recycledCards.getFirst();
            recycledCards.removeFirst();
        } else {
            cardView = createCard(position);
            cardList.add(cardView);
        }
        if (kgSongs != null && !kgSongs.isEmpty()) {
            // kgSongs, when non-empty, is indexed by position and must cover it.
            cardView.getDynamicCard().setSong(kgSongs.get(position));
        }
        // Only page 0 in preview mode tells SolraFenManager to switch to the single song.
        if (position == 0 && sharePreview) {
            SolraFenManager.getInstance().changeSong(song);
        }

        cardView.bindData(item, position);
        container.addView(cardView);

        // Fullscreen cards are rebound to this position's song and the preview flag, because a
        // pooled card still carries whatever it was last bound to.
        if (cardView.getDynamicCard() instanceof FullscreenSharePage) {
            if (songs.isEmpty()) {
                cardView.getDynamicCard().bindSongInfo(song);
            } else {
                cardView.getDynamicCard().bindSongInfo(songs.get(position));
            }
            cardView.getDynamicCard().setSelected(sharePreview);
        }

        return cardView;
    }
}
