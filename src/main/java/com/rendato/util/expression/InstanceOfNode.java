package com.rendato.util.expression;

import com.rendato.util.expression.type.BooleanType;
import com.rendato.util.expression.type.ObjectType;
import com.rendato.util.expression.type.TypeException;

/**
 * The InstanceOfNode class is a binary node which represents the equation
 * "(left) instanceof (right)<BR>
 * The check is delegated to the selected object type.
 *
 */
public class InstanceOfNode extends AbstractBooleanBinaryNode {

    /**
     * This is set in selectResultType from both operand types and then does the actual check in
     * getBooleanValue.
     */
    protected ObjectType operationType;

    /**
     * Constructor that takes in the left node as the object and the right node as the
     * class to ask is an instance of.
     * @param newLeftNode The left node which is the object.
     * @param newRightNode The right node which is the class to check membership in.
     */
    public InstanceOfNode(ExpressionNode newLeftNode, ExpressionNode newRightNode) throws TypeException {
        super(newLeftNode, newRightNode);
    }

    /**
     * Selects the result type and the operation type based on the operand types.
     * exception TypeException Thrown on type computation errors.
     */
    protected void selectResultType() throws TypeException {
        // The result of instanceof is always boolean, whatever the operand types are.
        resultType = BooleanType.TYPE;
        // This throws TypeException when the pair of operand types cannot be used for an
        // instanceof check.
        operationType = ObjectType.selectInstanceOfType(leftNode.getType(), rightNode.getType());
    }

    /**
     * The evaluate method checks whether the left operand is an instance of the right one.
     * @param context The context for the evaluation. This context stores all the objects
     * being identified in the expression.
     * @return The result of the comparison.
     * @exception ExpressionException Thrown in the case of all exceptions in expressions.
     */
    public boolean getBooleanValue(EvaluationContext context) throws ExpressionException {
        // Both operands are evaluated on every call, left first. How a null left value is handled
        // is left to operationType; there is no null check here.
        return operationType.instanceOf(
            leftNode.evaluate(context), leftNode.getType(),
            rightNode.evaluate(context), rightNode.getType());
    }

    /**
     * This method returns the operator string for the node.
     * @return The operator string.
     */
    public String getOperatorString() {
        return "instanceof";
    }

}
