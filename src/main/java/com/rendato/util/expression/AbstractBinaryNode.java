/*
 * Base for two-operand nodes: it holds left and right child expressions, derives the result type
 * from them through the subclass's selectResultType, and supplies a shared traversal and a
 * parenthesised text form.
 */
package com.rendato.util.expression;

import com.rendato.util.expression.type.TypeException;

public abstract class AbstractBinaryNode extends ExpressionNode {
    protected ExpressionNode leftNode;
    protected ExpressionNode rightNode;

    public AbstractBinaryNode(ExpressionNode newLeftNode, ExpressionNode newRightNode) throws TypeException {
        leftNode = newLeftNode;
        rightNode = newRightNode;
        // Type checking runs at construction, so an operand pair that the subclass rejects makes
        // the constructor throw TypeException.
        selectResultType();
    }

    protected abstract void selectResultType() throws TypeException;

    public ExpressionNode getLeftNode() {
        return leftNode;
    }

    /**
     * The new child is assigned before the type rule runs, so a child that the rule rejects stays
     * assigned when TypeException is thrown.
     */
    public void setLeftNode(ExpressionNode newLeftNode) throws TypeException {
        leftNode = newLeftNode;
        selectResultType();
    }

    public ExpressionNode getRightNode() {
        return rightNode;
    }

    public void setRightNode(ExpressionNode newRightNode) throws TypeException {
        rightNode = newRightNode;
        selectResultType();
    }

    public boolean traverseDepthFirst(ExpressionVisitor visitor) throws ExpressionException {
        boolean continueTraversal = visitor.visitNode(this);
        // The right child is visited before the left, and a false return from any visit ends the
        // walk.
        if(continueTraversal && (rightNode != null)) {
            continueTraversal = rightNode.traverseDepthFirst(visitor);
        }
        if(continueTraversal && (leftNode != null)) {
            continueTraversal = leftNode.traverseDepthFirst(visitor);
        }
        return continueTraversal;
    }

    public abstract String getOperatorString();

    public String toString() {
        return "(" + leftNode + ") " + getOperatorString() + " (" + rightNode + ")";
    }
}
