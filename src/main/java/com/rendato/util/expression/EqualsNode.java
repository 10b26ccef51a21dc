/*
 * Equality test node: the result is always boolean, and Type.selectEqualsType picks the
 * compareType that is used to compare the two evaluated values.
 */
package com.rendato.util.expression;

import com.rendato.util.expression.type.BooleanType;
import com.rendato.util.expression.type.ObjectType;
import com.rendato.util.expression.type.Type;
import com.rendato.util.expression.type.TypeException;

public class EqualsNode extends AbstractBooleanBinaryNode {
    protected Type compareType;

    public EqualsNode(ExpressionNode newLeftNode, ExpressionNode newRightNode) throws TypeException {
        super(newLeftNode, newRightNode);
    }

    protected void selectResultType() throws TypeException {
        resultType = BooleanType.TYPE;
        compareType = Type.selectEqualsType(leftNode.getType(), rightNode.getType());
    }

    public boolean getBooleanValue(EvaluationContext context) throws ExpressionException {
        Object leftValue = leftNode.evaluate(context);
        Object rightValue = rightNode.evaluate(context);
        // Both sides are always evaluated. Unless compareType is the object type, a null on either
        // side gives false without calling equals, so a null left value compared with 5 is false.
        return (((compareType == ObjectType.OBJECT_TYPE) || ((leftValue != null) && (rightValue != null)))
                && compareType.equals(leftValue, leftNode.getType(), rightValue, rightNode.getType()));
    }

    public String getOperatorString() {
        return "==";
    }
}
