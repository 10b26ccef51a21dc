package com.rendato.util.expression;

import com.rendato.util.expression.type.TypeException;

public class ConditionalOrNode extends AbstractBooleanBinaryNode {
    public ConditionalOrNode(ExpressionNode newLeftNode, ExpressionNode newRightNode) throws TypeException {
        super(newLeftNode, newRightNode);
    }

    /**
     * Short-circuits like Java ||: the right side is evaluated only when the left is not true.
     */
    public boolean getBooleanValue(EvaluationContext context) throws ExpressionException {
        boolean retval = false;
        Object leftValue = leftNode.evaluate(context);
        // A null left value counts as false. An evaluation error, or a null right value, reaches
        // the caller.
        if(leftValue != null) {
            retval = (Boolean)leftValue;
        }
        if(!retval) {
            Object rightValue = rightNode.evaluate(context);
            retval = (Boolean)rightValue;
        }
        return retval;
    }

    public String getOperatorString() {
        return "||";
    }
}
