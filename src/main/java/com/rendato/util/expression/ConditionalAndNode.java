/*
 * Short-circuit AND node: the right child is evaluated only when the left value is true.
 */
package com.rendato.util.expression;

import com.rendato.util.expression.type.TypeException;

public class ConditionalAndNode extends AbstractBooleanBinaryNode {
    public ConditionalAndNode(ExpressionNode newLeftNode, ExpressionNode newRightNode) throws TypeException {
        super(newLeftNode, newRightNode);
    }

    public boolean getBooleanValue(EvaluationContext context) throws ExpressionException {
        // An evaluation error, or a null value, reaches the caller.
        boolean retval = false;
        Object leftValue = leftNode.evaluate(context);
        // For example, false && x returns false without evaluating x, while true && false returns
        // the right value, false.
        if((Boolean)leftValue) {
            Object rightValue = rightNode.evaluate(context);
            retval = (Boolean)rightValue;
        }
        return retval;
    }

    public String getOperatorString() {
        return "&&";
    }
}
