/*
 * Lists the three roles a node can take: NONE, CHILD or PARENT.
 */
package app.node;

/**
 * 节点角色枚举
 */
public enum NodeRole {
    NONE,
    CHILD,
    PARENT
}
