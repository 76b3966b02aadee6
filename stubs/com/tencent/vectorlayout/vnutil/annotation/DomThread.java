// Stand-in for a marker annotation of the VectorLayout SDK (com.tencent.vectorlayout.vnutil, no registry
// serves it): marks code that runs on a card's DOM thread. It carries nothing and nothing reads it.
package com.tencent.vectorlayout.vnutil.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface DomThread {
}
