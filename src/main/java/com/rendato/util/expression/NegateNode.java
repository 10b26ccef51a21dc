package com.rendato.util.expression;

import com.rendato.util.expression.type.NumberType;
import com.rendato.util.expression.type.TypeException;

/**
 * The NegateNode class is a unary node which represents the equation
 * "-(expr)." This unary operator is a negate operator.
 *
 */
public class NegateNode extends AbstractUnaryNode {

    /**
     * Constructor that takes in the expression node to be negated.
     * @param newLeftNode The left-hand side of the expression.
     * @exception TypeException Thrown on type computation errors.
     */
    public NegateNode(ExpressionNode newLeftNode) throws TypeException {
        super(newLeftNode);
    }

    /**
     * Selects the result type for the method based on the parameter types and returns.
     * exception TypeException Thrown on type computation errors.
     */
    protected void selectResultType() throws TypeException {
        // The result type is chosen from the operand type alone, when the node is built.
        resultType = NumberType.selectArithmeticType(leftNode.getType());
    }

    /**
     * The evaluate method negates the evaluated left node.
     * @param context The context for the evaluation. This context stores all the objects
     * being identified in the expression.
     * @return The negated value.
     * @exception ExpressionException Thrown in the case of all exceptions in expressions.
     */
    public Object evaluate(EvaluationContext context) throws ExpressionException {
        // Negation is done by the result type, which converts the operand from its own type first.
        // The operand type must be NumberType.
        return ((NumberType) resultType).negate(
            leftNode.evaluate(context), (NumberType) leftNode.getType());
    }

    /**
     * This method returns the operator string for the node.
     * @return The operator string.
     */
    public String getOperatorString() {
        return "-";
    }

}
