package com.rendato.util.expression;

import com.rendato.util.expression.type.BooleanType;

/**
 * The TrueExpressionNode class is a leaf node which represents the logical truth.
 * That is, the whole expression is logically true, and will always be so. This
 * node is added to the tree to handle a corner case where the there are no constraints,
 * nodes, or selects being applied at the root.
 *
 */
public class TrueExpressionNode extends ExpressionNode {

    /**
     * Default constructor.
     */
    public TrueExpressionNode() {
        // The type is always boolean, so this node can stand in wherever a boolean root is
        // expected.
        resultType = BooleanType.TYPE;
    }

    /**
     * The evaluate method just returns true.
     * @param context The context for the evaluation. This context stores all the objects
     * being identified in the expression.
     * @return Always returns true.
     */
    public Object evaluate(EvaluationContext context) {
        // The shared Boolean.TRUE constant is returned, so no new object is allocated. The context
        // is ignored.
        return Boolean.TRUE;
    }
    
    public boolean traverseDepthFirst(ExpressionVisitor expressionVisitor) throws ExpressionException {
    	return expressionVisitor.visitNode(this);
    }

    /**
     * Converts to a string.
     * @return The string representation of this object ("true").
     */
    public String toString() {
        // This prints "true" so the tree renders as a readable expression.
        return Boolean.TRUE.toString();
    }

}
