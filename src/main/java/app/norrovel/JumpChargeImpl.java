/*
 * Declares an implementation of JumpChargeInterface that adds no fields or methods.
 */
package app.norrovel;

import com.zaltatro.android.norrovel.fragment.JumpChargeInterface;

public class JumpChargeImpl implements JumpChargeInterface {
}
