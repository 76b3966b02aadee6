/*
 * Turns WordTimingEngine results into a list of per-word text and progress: addWordTimes loads a
 * lyric and its word times, and fetchWords advances the engine to a timestamp and reads every word
 * back. The returned list and its WordTiming objects are reused and updated in place across calls.
 */
package lyric.timing;

import java.util.ArrayList;

import wordtiming.WordTiming;
import wordtiming.WordTimingEngine;

public class WordTimingList {
    public WordTimingEngine engine;
    public ArrayList<WordTiming> words;

    public  WordTimingList()
    {
        engine = new WordTimingEngine();
    }

    public int indexOfWord( String word)
    {
        return this.engine.indexOf(word);
    }

    public ArrayList<WordTiming> fetchWords(long timestamp)
    {
        this.engine.update(timestamp);
        int count = this.engine.getCount();

        // The first call builds one entry per engine word; later calls overwrite entries by index,
        // which requires the list to already hold at least count items.
        if (this.words == null)
        {
            this.words = new ArrayList();
            for (int i = 0; i < count; i++) {
                WordTiming wordTiming = new WordTiming();
                wordTiming.text = this.engine.getText(i);
                wordTiming.progress = this.engine.getProgress(i);
                this.words.add(wordTiming);
            }

        }
        else
        {
            for (int i = 0; i < count; i++) {
                String text = this.engine.getText(i);
                float progress = this.engine.getProgress(i);
                WordTiming wordTiming = this.words.get(i);
                wordTiming.text = text;
                wordTiming.progress = progress;
            }

        }
        return words;
    }

    /**
     * Empties the list but keeps the same list object.
     */
    public  void clear()
    {
        if (this.words != null) {
            this.words.clear();
        }
        if (this.engine != null)
            this.engine.clear();
    }

    public void addWordTimes( ArrayList<Float> wordTimes,  String lyric)
    {
        // A null lyric clears the engine and adds no times.
        if (lyric == null)
            this.engine.clear();
        else {
            this.engine.reset(lyric);
        }

        if ((wordTimes != null) && (lyric != null))
            for (int i = 0; i < wordTimes.size(); i++)
            {
                // The cast drops fractional milliseconds, e.g. 2.5 s is passed as 2500.
                float time = ((Float)wordTimes.get(i)).floatValue();
                // seconds to milliseconds
                this.engine.addTime((long)(1000.0D * time), lyric);
            }
    }
}
