/*
 * Left shift node: the left child is the value shifted and the right the shift count;
 * IntegralType.selectShiftType picks the result type from both types, and evaluate passes both
 * values with their IntegralTypes to bitwiseShiftLeft on that result type.
 */
package com.rendato.util.expression;

import com.rendato.util.expression.type.IntegralType;
import com.rendato.util.expression.type.TypeException;

public class BitwiseShiftLeftNode extends AbstractBinaryNode {
    public BitwiseShiftLeftNode(ExpressionNode newLeftNode, ExpressionNode newRightNode) throws TypeException {
        super(newLeftNode, newRightNode);
    }

    protected void selectResultType() throws TypeException {
        resultType = IntegralType.selectShiftType(leftNode.getType(), rightNode.getType());
    }

    public Object evaluate(EvaluationContext context) throws ExpressionException {
        return ((IntegralType)resultType).bitwiseShiftLeft(leftNode.evaluate(context), (IntegralType)leftNode.getType(),
                rightNode.evaluate(context), (IntegralType)rightNode.getType());
    }

    public String getOperatorString() {
        return "<<";
    }
}
