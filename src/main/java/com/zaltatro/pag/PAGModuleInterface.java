package com.zaltatro.pag;

import android.content.Context;

/**
 * The PAG animation module (app.pag.PagModule): makes the compositions, files and views that the
 * app plays PAG animations with, behind these interfaces.
 */
public interface PAGModuleInterface {

    PagCompositionInterface createComposition();

    PagFileInterface createFile();

    PagViewInterface createView(Context context);
}
