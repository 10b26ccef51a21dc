package com.rendato.util.expression;

import com.rendato.util.expression.type.ObjectType;
import com.rendato.util.expression.type.Type;
import com.rendato.util.expression.type.TypeException;

import java.lang.reflect.Field;

/**
 * The FieldNode class is a unary node which represents the equation
 * "(object).field". The "object" can be any expression; it is null for a static
 * field (so "this.attr.height" is equivalent to "((this).attr).height").
 * <BR>
 * Field and static field references are handled by FieldNode objects.
 *
 */
public class FieldNode extends AbstractUnaryNode {

    /**
     * This field is assigned only after super() returns, so selectResultType cannot rely on it.
     */
    private Field field;  // The field being referenced

    /**
     * Constructor that takes in the left as the expression node that has the object and
     * the field.
     * @param newLeftNode The left-hand side of the expression (null for a static field).
     * @param newField The field in question.
     * @exception TypeException Thrown on type computation errors.
     */
    public FieldNode(ExpressionNode newLeftNode, Field newField) throws TypeException {
        // Any result type chosen during superclass construction is replaced by reselectResultType
        // once the field is known.
        super(newLeftNode);
        field = newField;
        // The result type comes from the field's declared type, so a field typed as an interface
        // gives the interface type, not the runtime class of the value.
        reselectResultType();
    }

    /**
     * Checks that the left node is of an object type; the result type is chosen later.
     * exception TypeException Thrown on type computation errors.
     */
    protected void selectResultType() throws TypeException {
        // The result type cannot come from the field yet. It is cleared here and set afterwards by
        // reselectResultType.
        resultType = null;
        if (leftNode != null) {
            // The returned type is discarded. The call only serves to reject a left operand that
            // is not an object type, by throwing TypeException.
            ObjectType.selectObjectType(leftNode.getType());
        }
    }

    /**
     * Reselects the result type from the type of the field.
     * @exception TypeException Thrown on type computation errors.
     */
    protected void reselectResultType() throws TypeException {
        resultType = Type.getType(field.getType());
    }

    /**
     * The evaluate method retrieves the field from the object of the left node, or with
     * no object in the case of a static field.
     * @param context The context for the evaluation. This context stores all the objects
     * being identified in the expression.
     * @return The result of the evaluation of this node and any sub-nodes.
     * @exception ExpressionException Thrown in the case of all exceptions in expressions.
     */
    public Object evaluate(EvaluationContext context) throws ExpressionException {
        // A null object is what ObjectType.getField receives for a static field.
        Object fieldObject = null;
        if (leftNode != null) {
            // The object is evaluated again on every call, so the field value always reflects the
            // current context.
            fieldObject = leftNode.evaluate(context);
        }
        try {
            return ObjectType.getField(fieldObject, field);
        } catch (IllegalAccessException except) {
            // Access failures are reported through the expression framework instead of escaping as
            // reflection exceptions.
            throw new ExpressionException("illegal access to field", except);
        }
    }

    /**
     * Gets a string representation of this node.
     * @return The string representation of this node.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        if (leftNode != null) {
            buffer.append(leftNode.toString());
        } else {
            // A static field has no left node, so the declaring class stands in for it. For
            // example, Integer.MAX_VALUE prints as "java.lang.Integer.MAX_VALUE".
            buffer.append(field.getDeclaringClass().getName());
        }
        buffer.append('.');
        buffer.append(field.getName());
        return buffer.toString();
    }

    /**
     * This method returns the operator string for the node.
     * @return The operator string.
     */
    public String getOperatorString() {
        return ".";
    }

}
