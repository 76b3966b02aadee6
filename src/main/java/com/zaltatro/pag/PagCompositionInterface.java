package com.zaltatro.pag;

/** A PAG composition of a given size holding file layers; getComposition is the library object. */
public interface PagCompositionInterface {

    void create(int width, int height);

    void addLayer(PagFileInterface layer);

    void removeAllLayers();

    Object getComposition();

    void release();
}
