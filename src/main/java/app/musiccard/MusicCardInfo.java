/*
 * Pairs one card's data with its list of layouts.
 */
package app.musiccard;

import com.zaltatro.android.musiccard.entity.MusicCardData;

import java.util.List;

public class MusicCardInfo {

    public MusicCardData card;
    public List<CardLayout> layouts;
}
