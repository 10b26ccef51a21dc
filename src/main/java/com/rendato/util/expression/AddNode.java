/*
 * Numeric addition node: the result type is the arithmetic promotion of both operand types, and
 * evaluate passes both raw operand values, each with its own type, to the add method of that
 * result type, which converts and adds them.
 */
package com.rendato.util.expression;

import com.rendato.util.expression.type.NumberType;
import com.rendato.util.expression.type.TypeException;

public class AddNode extends AbstractBinaryNode {
    public AddNode(ExpressionNode newLeftNode, ExpressionNode newRightNode) throws TypeException {
        super(newLeftNode, newRightNode);
    }

    protected void selectResultType() throws TypeException {
        resultType = NumberType.selectArithmeticType(leftNode.getType(), rightNode.getType());
    }

    public Object evaluate(EvaluationContext context) throws ExpressionException {
        return ((NumberType)resultType).add(leftNode.evaluate(context), (NumberType)leftNode.getType(),
                rightNode.evaluate(context), (NumberType)rightNode.getType());
    }

    public String getOperatorString() {
        return "+";
    }
}
