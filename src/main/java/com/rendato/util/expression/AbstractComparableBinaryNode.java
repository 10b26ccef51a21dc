/*
 * Base for comparison nodes: the result type is always boolean, and the two operand types also fix
 * a numeric compareType through the arithmetic promotion rule.
 */
package com.rendato.util.expression;

import com.rendato.util.expression.type.BooleanType;
import com.rendato.util.expression.type.NumberType;
import com.rendato.util.expression.type.TypeException;

public abstract class AbstractComparableBinaryNode extends AbstractBooleanBinaryNode {
    protected NumberType compareType;

    public AbstractComparableBinaryNode(ExpressionNode newLeftNode, ExpressionNode newRightNode) throws TypeException {
        super(newLeftNode, newRightNode);
    }

    protected void selectResultType() throws TypeException {
        resultType = BooleanType.TYPE;
        compareType = (NumberType)NumberType.selectArithmeticType(leftNode.getType(), rightNode.getType());
    }
}
