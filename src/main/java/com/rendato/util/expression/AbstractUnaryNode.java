/*
 * Base for one-operand nodes: it stores the single child in leftNode, has the subclass choose the
 * result type from that child at construction, and supplies a visit-then-child traversal and an
 * operator-first text form.
 */
package com.rendato.util.expression;

import com.rendato.util.expression.type.TypeException;

public abstract class AbstractUnaryNode extends ExpressionNode {
    protected ExpressionNode leftNode;

    public AbstractUnaryNode(ExpressionNode newLeftNode) throws TypeException {
        leftNode = newLeftNode;
        // A child type that the subclass rejects makes the constructor throw TypeException.
        selectResultType();
    }

    protected abstract void selectResultType() throws TypeException;

    public ExpressionNode getLeftNode() {
        return leftNode;
    }

    public boolean traverseDepthFirst(ExpressionVisitor visitor) throws ExpressionException {
        boolean continueTraversal = visitor.visitNode(this);
        if(continueTraversal && (leftNode != null)) {
            continueTraversal = leftNode.traverseDepthFirst(visitor);
        }
        return continueTraversal;
    }

    public abstract String getOperatorString();

    public String toString() {
        return getOperatorString() + " (" + leftNode + ")";
    }
}
