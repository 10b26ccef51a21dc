/*
 * Array length node over a single array operand: ArrayType.selectArrayType sets the result type
 * from the operand type, and evaluate asks the operand's array type for the length and boxes it as
 * an Integer.
 */
package com.rendato.util.expression;

import com.rendato.util.expression.type.ArrayType;
import com.rendato.util.expression.type.TypeException;

public class ArrayLengthNode extends AbstractUnaryNode {
    public ArrayLengthNode(ExpressionNode newArrayNode) throws TypeException {
        super(newArrayNode);
    }

    protected void selectResultType() throws TypeException {
        resultType = ArrayType.selectArrayType(leftNode.getType());
    }

    public Object evaluate(EvaluationContext context) throws ExpressionException {
        return new Integer(((ArrayType)leftNode.getType()).getLength(leftNode.evaluate(context)));
    }

    /**
     * Prints in suffix form, array.length, instead of the operator-first unary form.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(leftNode.toString());
        buffer.append(".length");
        return buffer.toString();
    }

    public String getOperatorString() {
        return "length";
    }
}
