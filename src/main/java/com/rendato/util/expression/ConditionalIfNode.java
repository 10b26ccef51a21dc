/*
 * Implication node: it is false only when the left condition holds and the right does not.
 */
package com.rendato.util.expression;

import com.rendato.util.expression.type.TypeException;

public class ConditionalIfNode extends AbstractBooleanBinaryNode {
    public ConditionalIfNode(ExpressionNode ifNode, ExpressionNode thenNode) throws TypeException {
        super(ifNode, thenNode);
    }

    public boolean getBooleanValue(EvaluationContext context) throws ExpressionException {
        // An evaluation error, or a null value, reaches the caller.
        boolean retval = true;
        Object leftValue = leftNode.evaluate(context);
        // A false condition leaves the starting true in place, so false IF x gives true without
        // evaluating x.
        if((Boolean)leftValue) {
            Object rightValue = rightNode.evaluate(context);
            retval = (Boolean)rightValue;
        }
        return retval;
    }

    public String getOperatorString() {
        return "IF";
    }
}
