package com.wm.lang.xml;

/**
 * Stand-in for the host server's XML node: a node that knows its parent.
 */
public abstract class Node {
	private final Node parent;

	protected Node(Node parent) {
		this.parent = parent;
	}

	/** @return the parent node, or null at the root */
	public Node getParent() {
		return parent;
	}
}
