/*
 * String concatenation node: the result type is fixed to the string type whatever the operand
 * types are, so construction never rejects a pair, and evaluate passes both evaluated values to
 * concatenate without their types.
 */
package com.rendato.util.expression;

import com.rendato.util.expression.type.ObjectType;
import com.rendato.util.expression.type.TypeException;

public class ConcatenateNode extends AbstractBinaryNode {
    public ConcatenateNode(ExpressionNode newLeftNode, ExpressionNode newRightNode) throws TypeException {
        super(newLeftNode, newRightNode);
    }

    protected void selectResultType() {
        resultType = ObjectType.STRING_TYPE;
    }

    public Object evaluate(EvaluationContext context) throws ExpressionException {
        return ((ObjectType)resultType).concatenate(leftNode.evaluate(context), rightNode.evaluate(context));
    }

    public String getOperatorString() {
        return "+";
    }
}
