package com.rendato.util.expression;

import com.rendato.util.expression.type.NumberType;
import com.rendato.util.expression.type.TypeException;

/**
 * The LessThanEqualsNode class is a binary node which represents the equation
 * "(left) <= (right)<BR>
 * Both nodes are evaluated and then compared using the compare type. If either
 * value is null, the result is false.
 *
 */
public class LessThanEqualsNode extends AbstractComparableBinaryNode {

    /**
     * Constructor that takes in two values that will be compared.
     * @param newLeftNode The left-hand side of the expression.
     * @param newRightNode The right-hand side of expression.
     * @exception TypeException Thrown on type computation errors.
     */
    public LessThanEqualsNode(ExpressionNode newLeftNode, ExpressionNode newRightNode) throws TypeException {
        // The comparison type is chosen in the parent constructor from both operand types.
        super(newLeftNode, newRightNode);
    }

    /**
     * The evaluate method compares the left-hand side to the right-hand side using the
     * compare type which is selected in the AbstractComparableBinaryNode parent class.
     * @param context The context for the evaluation. This context stores all the objects
     * being identified in the expression.
     * @return The result of the comparison and any sub-nodes.
     * @exception ExpressionException Thrown in the case of all exceptions in expressions.
     */
    public boolean getBooleanValue(EvaluationContext context) throws ExpressionException {
        // The right side is evaluated even if the left side is null, so its side effects always
        // happen.
        Object leftValue = leftNode.evaluate(context);
        Object rightValue = rightNode.evaluate(context);
        // A null on either side makes "<=" false, so a null operand is neither less than nor equal
        // to anything. Both operand types must be NumberType for the casts to succeed.
        return ((leftValue != null) && (rightValue != null)) &&
               (compareType.compareTo(
                   leftValue, (NumberType) leftNode.getType(),
                   rightValue, (NumberType) rightNode.getType()) <= 0);
    }

    /**
     * This method returns the operator string for the node.
     * @return The operator string.
     */
    public String getOperatorString() {
        return "<=";
    }

}
