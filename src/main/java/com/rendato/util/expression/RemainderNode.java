package com.rendato.util.expression;

import com.rendato.util.expression.type.NumberType;
import com.rendato.util.expression.type.TypeException;

/**
 * The RemainderNode class is a binary node which represents the equation
 * "(left) % (right).
 * <BR>
 * The arithmetic type is selected from the types of both operands.
 *
 */
public class RemainderNode extends AbstractBinaryNode {

    /**
     * Constructor that takes in two values whose remainder will be computed.
     * @param newLeftNode The left-hand side of the expression.
     * @param newRightNode The right-hand side of expression.
     * @exception TypeException Thrown on type computation errors.
     */
    public RemainderNode(ExpressionNode newLeftNode, ExpressionNode newRightNode) throws TypeException {
        super(newLeftNode, newRightNode);
    }

    /**
     * Selects the result type for the method based on the parameter types and returns.
     * exception TypeException Thrown on type computation errors.
     */
    protected void selectResultType() throws TypeException {
        // The arithmetic type comes from both operand types, fixed when the node is built.
        resultType = NumberType.selectArithmeticType(leftNode.getType(), rightNode.getType());
    }

    /**
     * The evaluate method computes the remainder of the evaluated leftNode divided by the
     * right evaluated node.
     * @param context The context for the evaluation. This context stores all the objects
     * being identified in the expression.
     * @return The result of the % and any sub-nodes.
     * @exception ExpressionException Thrown in the case of all exceptions in expressions.
     */
    public Object evaluate(EvaluationContext context) throws ExpressionException {
        // The result type computes the remainder after converting each operand from its own type.
        // Both operand types must be NumberType.
        return ((NumberType) resultType).remainder(
            leftNode.evaluate(context), (NumberType) leftNode.getType(),
            rightNode.evaluate(context), (NumberType) rightNode.getType());
    }

    /**
     * This method returns the operator string for the node.
     * @return The operator string.
     */
    public String getOperatorString() {
        return "%";
    }

}
