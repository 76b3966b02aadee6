/*
 * Keeps named nodes both in an ArrayList and as a ring of ChainNode links that addNode builds.
 * pickRandom walks that ring and keeps its position in current. setTail chains one list to another
 * and sets the back link on the other list.
 */
package app.collection;

import java.util.ArrayList;
import java.util.List;

public class CircularNodeList {
    private String title;
    private ArrayList<ChainNode> nodes;

    /**
     * Creates the list lazily. Adding A, B and C gives A→B→C→A: each new node is linked after the
     * last one and closes the ring to the first, whose prev then points at the new node.
     */
    public void addNode(String name) {
        if (nodes == null) nodes = new ArrayList<>();
        ChainNode node = new ChainNode(name);
        if (nodes.size() == 0) {
            node.setNext(node);
        } else {
            nodes.get(nodes.size() - 1).setNext(node);
            node.setNext(nodes.get(0));
        }
        nodes.add(node);
    }

    private CircularNodeList head;
    private CircularNodeList tail;
    private ChainNode current;

    private int count;
    private int index;

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The first call, with current null, picks an index in 0..size-1 and returns the node after
     * it. Each later call steps one link forward. It returns null when current is null and no
     * nodes exist.
     */
    public ChainNode pickRandom() {
        if (current == null && nodes != null && nodes.size() > 0) {
            int index = (int) (Math.random() * nodes.size());
            current = nodes.get(index);
        }
        ChainNode result = current == null ? null : current.getNext();
        current = result;
        return result;
    }

    public List<ChainNode> getNodes() {
        return nodes;
    }

    public String getTitle() {
        return title;
    }

    public CircularNodeList getTail() {
        return tail;
    }

    public void setCurrent(ChainNode current) {
        this.current = current;
    }

    public void setNodes(ArrayList<ChainNode> nodes) {
        this.nodes = nodes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTail(CircularNodeList tail) {
        if (tail != null) {
            tail.setHead(this);
        }
        this.tail = tail;
    }

    public void setHead(CircularNodeList head) {
        this.head = head;
    }
}
