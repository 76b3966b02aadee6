/*
 * Wraps a libpag PAGComposition behind PagCompositionInterface. It starts empty until create makes
 * a composition of the given size. getComposition hands the raw object to a view, and the other
 * calls do nothing while no composition exists.
 */
package app.pag2;

import androidx.annotation.IntRange;

import com.zaltatro.pag.PagCompositionInterface;
import com.zaltatro.pag.PagFileInterface;

import org.libpag.PAGComposition;
import org.libpag.PAGLayer;

public class PagCompositionWrapper implements PagCompositionInterface {
    private PAGComposition composition;

    @Override
    public void release() {
        if (composition != null) {
            composition = null;
        }
    }

    @Override
    public Object getComposition() {
        return composition;
    }

    @Override
    public void addLayer(PagFileInterface layer) {
        if (composition != null && layer != null && layer.getFile() != null) {
            // The cast relies on getFile returning a PAGLayer such as a PAGFile; any other object
            // throws ClassCastException here.
            composition.addLayer((PAGLayer) layer.getFile());
        }
    }

    @Override
    public void create(@IntRange(to = Integer.MAX_VALUE) int with, @IntRange(to = Integer.MAX_VALUE) int height) {
        composition = PAGComposition.Make(with, height);
    }

    @Override
    public void removeAllLayers() {
        if (composition != null) {
            composition.removeAllLayers();
        }
    }

}
