/*
 * Node in a doubly linked chain that holds a name. setNext also points the new successor's prev
 * back at this node, while setPrev sets only this side.
 */
package app.collection;

public class ChainNode {
    public ChainNode(String name) {
        this.name = name;
    }

    private String name;

    private ChainNode prev;
    private ChainNode next;

    public String getName() {
        return name;
    }

    public ChainNode getNext() {
        return next;
    }

    public void setNext(ChainNode next) {
        if (next != null) {
            next.setPrev(this);
        }
        this.next = next;
    }

    public void setPrev(ChainNode prev) {
        this.prev = prev;
    }
}
