/*
 * Leaf node whose value is the evaluation context itself: evaluate returns the context it is
 * given, its type is Type.getType of EvaluationContext, and traversal visits only this node.
 */
package com.rendato.util.expression;

import com.rendato.util.expression.type.Type;

public class EvaluationContextNode extends ExpressionNode {
    public EvaluationContextNode() {
        super();
        resultType = Type.getType(EvaluationContext.class);
    }

    public Object evaluate(EvaluationContext context) {
        return context;
    }

    public boolean traverseDepthFirst(ExpressionVisitor visitor) throws ExpressionException {
        return visitor.visitNode(this);
    }

    public String toString() {
        return "this";
    }
}
