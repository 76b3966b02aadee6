// Stand-in for the app's patched-Glide resource base class: a Resource whose size and release go by the
// patched names e() and b(), and that carries a tag (c() / d(tag)) which a transformation hands from a
// resource to the resource replacing it. The served Glide 3.7 Resource has no such base class or tag.
// The app's subclasses override either the patched names or the Glide names; each pair hands on to the
// other, so a subclass overrides one name of each pair.
package com.bumptech.glide.load.engine;

public abstract class a_2<Z> implements Resource<Z> {
    private Object tag;

    /** Size of the resource in bytes (the patched name of getSize). */
    public int e() {
        return getSize();
    }

    /** Releases the resource (the patched name of recycle). */
    public void b() {
        recycle();
    }

    @Override
    public int getSize() {
        return e();
    }

    @Override
    public void recycle() {
        b();
    }

    /** The tag carried by this resource, null until set. */
    public Object c() {
        return tag;
    }

    /** Sets the tag carried by this resource. */
    public void d(Object tag) {
        this.tag = tag;
    }
}
