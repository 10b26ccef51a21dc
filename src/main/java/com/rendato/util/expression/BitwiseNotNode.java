/*
 * Bitwise complement node over one operand: IntegralType.selectBitwiseType chooses the result type
 * from the operand type, and evaluate hands the evaluated value and its type, as a NumberType, to
 * the bitwiseNot method of that result type.
 */
package com.rendato.util.expression;

import com.rendato.util.expression.type.IntegralType;
import com.rendato.util.expression.type.NumberType;
import com.rendato.util.expression.type.TypeException;

public class BitwiseNotNode extends AbstractUnaryNode {
    public BitwiseNotNode(ExpressionNode newLeftNode) throws TypeException {
        super(newLeftNode);
    }

    protected void selectResultType() throws TypeException {
        resultType = IntegralType.selectBitwiseType(leftNode.getType());
    }

    public Object evaluate(EvaluationContext context) throws ExpressionException {
        return ((IntegralType)resultType).bitwiseNot(leftNode.evaluate(context), (NumberType)leftNode.getType());
    }

    public String getOperatorString() {
        return "~";
    }
}
