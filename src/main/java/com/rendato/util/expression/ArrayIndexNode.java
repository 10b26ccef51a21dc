/*
 * Array element access node: the left child is the array and the right child the index, and
 * ArrayType.selectArrayType derives the element type from both.
 */
package com.rendato.util.expression;

import com.rendato.util.expression.type.ArrayType;
import com.rendato.util.expression.type.TypeException;

public class ArrayIndexNode extends AbstractBinaryNode {
    public ArrayIndexNode(ExpressionNode newArrayNode, ExpressionNode newIndexNode) throws TypeException {
        super(newArrayNode, newIndexNode);
    }

    protected void selectResultType() throws TypeException {
        resultType = ArrayType.selectArrayType(leftNode.getType(), rightNode.getType());
    }

    public Object evaluate(EvaluationContext context) throws ExpressionException {
        // The lookup goes through the array operand's type, because resultType holds the element
        // type.
        return ((ArrayType)leftNode.getType()).get(leftNode.evaluate(context), leftNode.getType(),
                rightNode.evaluate(context), rightNode.getType());
    }

    /**
     * Prints as array[index] instead of the parenthesised binary form.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(leftNode.toString());
        buffer.append('[');
        buffer.append(rightNode.toString());
        buffer.append(']');
        return buffer.toString();
    }

    public String getOperatorString() {
        return "[]";
    }
}
