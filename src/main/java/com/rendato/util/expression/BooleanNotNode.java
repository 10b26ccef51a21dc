/*
 * Logical negation node: BooleanType.selectBooleanType checks the single operand type and picks
 * the result type from it, and evaluate passes the evaluated operand with its BooleanType to the
 * booleanNot method of that result type.
 */
package com.rendato.util.expression;

import com.rendato.util.expression.type.BooleanType;
import com.rendato.util.expression.type.TypeException;

public class BooleanNotNode extends AbstractUnaryNode {
    public BooleanNotNode(ExpressionNode newLeftNode) throws TypeException {
        super(newLeftNode);
    }

    protected void selectResultType() throws TypeException {
        resultType = BooleanType.selectBooleanType(leftNode.getType());
    }

    public Object evaluate(EvaluationContext context) throws ExpressionException {
        return ((BooleanType)resultType).booleanNot(leftNode.evaluate(context), (BooleanType)leftNode.getType());
    }

    public String getOperatorString() {
        return "!";
    }
}
