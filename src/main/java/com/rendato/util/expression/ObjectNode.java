package com.rendato.util.expression;

import com.rendato.util.expression.type.ObjectType;
import com.rendato.util.expression.type.Type;

/**
 * The ObjectNode is a leaf node in a tree evaluation system that contains the object
 * for the evaulation. This is the actual object (to run contains and equals
 * on constraints and nodes based this type).
 *
 */
public class ObjectNode extends ExpressionNode {

    private Object object;  // This is the object for the evaluation

    /**
     * Constructor which stores the object and selects its type.
     * @param newObject The object for the evaulation.
     */
    public ObjectNode(Object newObject) {
        object = newObject;
        // A null object has no class to take a type from, so the dedicated null type is used.
        if (object == null) {
            resultType = ObjectType.NULL_TYPE;
        } else {
            // The type comes from the runtime class of the object, not from any declared type.
            resultType = Type.getType(object.getClass());
        }
    }

    /**
     * This method returns the object.
     * @return The object.
     */
    public Object getObject() {
        return object;
    }

    /**
     * The evaluate method just returns the object.
     * @param context The context for the evaluation. This context stores all the objects
     * being identified in the expression.
     * @return The result of the evaluation of this node and any sub-nodes.
     */
    public Object evaluate(EvaluationContext context) {
        // The same instance is returned on every evaluation. The context is not used.
        return getObject();
    }

    public boolean traverseDepthFirst(ExpressionVisitor expressionVisitor) throws ExpressionException {
        return expressionVisitor.visitNode(this);
    }

    /**
     * Converts to a string.
     * @return The string representation of this object.
     */
    public String toString() {
        // Formatting is done by the type, so a null object is printed through the null type.
        return resultType.toString(object);
    }

}
