/*
 * Returns the fit mode given at construction for every call, so the mode can never change.
 */
package app.video.fit;

import com.zaltatro.pulu.video.fragment.IFitModeProvider;

public class FixedFitModeProvider implements IFitModeProvider {
    private final int fitMode;

    public FixedFitModeProvider(int fitMode) {
        this.fitMode = fitMode;
    }

    @Override
    public int getFitMode() {
        return fitMode;
    }
}
