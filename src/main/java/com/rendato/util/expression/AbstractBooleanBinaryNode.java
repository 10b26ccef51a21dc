/*
 * Base for two-operand nodes whose value is a boolean: BooleanType.selectBooleanType sets the
 * result type from both children's types, and evaluate boxes the primitive from getBooleanValue
 * into the shared Boolean.TRUE or Boolean.FALSE constants.
 */
package com.rendato.util.expression;

import com.rendato.util.expression.type.BooleanType;
import com.rendato.util.expression.type.TypeException;

public abstract class AbstractBooleanBinaryNode extends AbstractBinaryNode {
    public AbstractBooleanBinaryNode(ExpressionNode newLeftNode, ExpressionNode newRightNode) throws TypeException {
        super(newLeftNode, newRightNode);
    }

    protected void selectResultType() throws TypeException {
        resultType = BooleanType.selectBooleanType(leftNode.getType(), rightNode.getType());
    }

    public abstract boolean getBooleanValue(EvaluationContext context) throws ExpressionException;

    public Object evaluate(EvaluationContext context) throws ExpressionException {
        if(getBooleanValue(context)) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }
}
