/*
 * Cast node: the left child is a TypeNode that names the target type and the right child is the
 * expression being converted; Type.selectCastType checks the pair, and evaluate converts the
 * operand's value from its own type through the target type's cast.
 */
package com.rendato.util.expression;

import com.rendato.util.expression.type.Type;
import com.rendato.util.expression.type.TypeException;

public class CastNode extends AbstractBinaryNode {
    public CastNode(TypeNode newTypeNode, ExpressionNode newRightNode) throws TypeException {
        super(newTypeNode, newRightNode);
    }

    protected void selectResultType() throws TypeException {
        // If either child is null, no type check runs and the result type stays null.
        resultType = null;
        if((leftNode != null) && (rightNode != null)) {
            resultType = Type.selectCastType(leftNode.getType(), rightNode.getType());
        }
    }

    public Object evaluate(EvaluationContext context) throws ExpressionException {
        return leftNode.getType().cast(rightNode.evaluate(context), rightNode.getType());
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append('(');
        buffer.append(leftNode.toString());
        buffer.append(") ");
        if(rightNode != null) {
            buffer.append(rightNode.toString());
        } else {
            buffer.append("null");
        }
        return buffer.toString();
    }

    public String getOperatorString() {
        return "()";
    }
}
