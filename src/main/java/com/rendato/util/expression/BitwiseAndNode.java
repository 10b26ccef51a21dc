/*
 * Bitwise AND node: the result type is what IntegralType.selectBitwiseType allows for the two
 * operand types, and evaluate evaluates both children and lets that result type combine them with
 * bitwiseAnd, passing each value with its own BitwiseType for conversion.
 */
package com.rendato.util.expression;

import com.rendato.util.expression.type.BitwiseType;
import com.rendato.util.expression.type.IntegralType;
import com.rendato.util.expression.type.TypeException;

public class BitwiseAndNode extends AbstractBinaryNode {
    public BitwiseAndNode(ExpressionNode newLeftNode, ExpressionNode newRightNode) throws TypeException {
        super(newLeftNode, newRightNode);
    }

    protected void selectResultType() throws TypeException {
        resultType = IntegralType.selectBitwiseType(leftNode.getType(), rightNode.getType());
    }

    public Object evaluate(EvaluationContext context) throws ExpressionException {
        return ((BitwiseType)resultType).bitwiseAnd(leftNode.evaluate(context), (BitwiseType)leftNode.getType(),
                rightNode.evaluate(context), (BitwiseType)rightNode.getType());
    }

    public String getOperatorString() {
        return "&";
    }
}
