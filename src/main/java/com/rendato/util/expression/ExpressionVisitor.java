package com.rendato.util.expression;

/**
 * This class defines a pre-order depth-first visitor that should be implemented by visitors
 * that process trees of ExpressionNode objects. A visitor will return true to continue
 * traversal or false to stop traversal.
 *
 */
public interface ExpressionVisitor {
	
	/**
	 * Returning false stops the whole traversal, not just the subtree under this node.
	 */
	public boolean visitNode(ExpressionNode node) throws ExpressionException;
	
}
