package com.rendato.util.expression;

import com.rendato.util.expression.type.Type;
import com.rendato.util.expression.type.TypeException;

/**
 * The PrimitiveNode class is a leaf node in an expression tree evaluation system that
 * contains a wrapped primitive value for the evaulation.
 * This leaf is special. During the compilation of an expression, it is necessary to retain
 * the actual primitive type for the entity and not the Java wrapper. In a constraint
 * (x = 2) for instance, the node for the 2 is a PrimitiveNode whose type is the
 * primitive type of the wrapper class.
 *
 */
public class PrimitiveNode extends ExpressionNode {

    private Object primitive;  // Represents the object primitive

    /**
     * Constructor which stores the wrapped primitive and selects its primitive type.
     * @param newPrimitive The wrapped primitive for the evaulation.
     */
    public PrimitiveNode(Object newPrimitive) throws TypeException {
        primitive = newPrimitive;
        // newPrimitive must not be null. The type is the primitive one for the wrapper's class, so
        // an Integer gives the int type rather than the Integer type.
        resultType = Type.getPrimitiveType(primitive.getClass());
    }

    /**
     * This method returns the primitive.
     * @return The primitive.
     */
    public Object getPrimitive() {
        return primitive;
    }

    /**
     * The evaluate method just returns the object.
     * @param context The context for the evaluation. This context stores all the objects
     * being identified in the expression.
     * @return The result of the evaluation of this node and any sub-nodes.
     */
    public Object evaluate(EvaluationContext context) {
        // The wrapper object itself is returned. Only resultType records that the value counts as
        // a primitive.
        return primitive;
    }

    /**
     * This is a leaf, so only this node is visited.
     */
    public boolean traverseDepthFirst(ExpressionVisitor expressionVisitor) throws ExpressionException {
        return expressionVisitor.visitNode(this);
    }

    /**
     * Converts to a string.
     * @return The string representation of this object.
     */
    public String toString() {
        // Formatting is done by the primitive type chosen in the constructor.
        return resultType.toString(primitive);
    }

}
