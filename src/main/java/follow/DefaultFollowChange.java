/*
 * Protected preset follow change built from false, 0, 0 and null.
 */
package follow;

public class DefaultFollowChange extends FollowChangeEvent {

    protected DefaultFollowChange() {
        super(false, 0,0,null);
    }
}
