package com.rendato.util.expression;

import com.rendato.util.expression.type.NumberType;
import com.rendato.util.expression.type.TypeException;

/**
 * The SubtractNode class is a binary node which represents the equation
 * "(left) - (right).
 * <BR>
 * The arithmetic type is selected from the types of both operands.
 *
 */
public class SubtractNode extends AbstractBinaryNode {

    /**
     * Constructor that takes in two values that will be -ed.
     * @param newLeftNode The left-hand side of the expression.
     * @param newRightNode The right-hand side of expression.
     * @exception TypeException Thrown on type computation errors.
     */
    public SubtractNode(ExpressionNode newLeftNode, ExpressionNode newRightNode) throws TypeException {
        super(newLeftNode, newRightNode);
    }

    /**
     * Selects the result type for the method based on the parameter types and returns.
     * exception TypeException Thrown on type computation errors.
     */
    protected void selectResultType() throws TypeException {
        // The arithmetic type comes from both operand types and is fixed at construction.
        resultType = NumberType.selectArithmeticType(leftNode.getType(), rightNode.getType());
    }

    /**
     * The evaluate method subtracts the right evaluated node from the left evaluated node.
     * @param context The context for the evaluation. This context stores all the objects
     * being identified in the expression.
     * @return The result of the - and any sub-nodes.
     * @exception ExpressionException Thrown in the case of all exceptions in expressions.
     */
    public Object evaluate(EvaluationContext context) throws ExpressionException {
        // The order matters: the right value is subtracted from the left. Both operand types must
        // be NumberType for the casts.
        return ((NumberType) resultType).subtract(
            leftNode.evaluate(context), (NumberType) leftNode.getType(),
            rightNode.evaluate(context), (NumberType) rightNode.getType());
    }

    /**
     * This method returns the operator string for the node.
     * @return The operator string.
     */
    public String getOperatorString() {
        return "-";
    }

}
