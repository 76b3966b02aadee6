/*
 * Factory for the PAG module interface: each create call returns a new wrapper instance for a
 * composition, a file or a view, and only the view wrapper receives the caller's context.
 */
package app.pag;

import android.content.Context;

import app.pag2.PagCompositionWrapper;
import app.pag2.PagFileWrapper;
import app.pag2.PagViewWrapper;

import com.zaltatro.pag.PAGModuleInterface;
import com.zaltatro.pag.PagCompositionInterface;
import com.zaltatro.pag.PagFileInterface;
import com.zaltatro.pag.PagViewInterface;

public class PagModule implements PAGModuleInterface {

    @Override
    public PagCompositionInterface createComposition() {
        return new PagCompositionWrapper();
    }

    @Override
    public PagFileInterface createFile() {
        return new PagFileWrapper();
    }

    @Override
    public PagViewInterface createView(Context context) {
        return new PagViewWrapper(context);
    }
}
