/*
 * Request base class whose only constructor passes a null String to e_2.
 */
package app.network2;

import com.android.kugouvolley.e_2;

public class BaseRequest2 extends e_2 {
    protected BaseRequest2() {
        super((String) null);
    }
}
