package com.rendato.util.expression;

import com.rendato.util.expression.type.Type;

/**
 * The TypeNode class represents a leaf node in the hierarchy which wraps a class
 * as a node. There is just one value that never changes for this evaulation.
 *
 */
public class TypeNode extends ExpressionNode {

    private Class type;  // This is the class for the evaulation

    /**
     * Constructor which stores the class and selects its type.
     * @param newType The class for the evaulation.
     */
    public TypeNode(Class newType) {
        type = newType;
        // The node's type is the type of the wrapped class itself, not the type of
        // java.lang.Class.
        resultType = Type.getType(type);
    }

    /**
     * This method returns the type.
     * @return The type.
     */
    public Class getTypeClass() {
        return type;
    }

    /**
     * The evaluate method just returns the type class.
     * @param context The context for the evaluation. This context stores all the objects
     * being identified in the expression.
     * @return The result of the evaluation of this node and any sub-nodes.
     */
    public Object evaluate(EvaluationContext context) {
        // The Class object itself is returned on every call, so it can be used as the right
        // operand of instanceof.
        return getTypeClass();
    }
    
    public boolean traverseDepthFirst(ExpressionVisitor expressionVisitor) throws ExpressionException {
        return expressionVisitor.visitNode(this);
    }

    /**
     * Converts to a string.
     * @return The string representation of this object.
     */
    public String toString() {
        // This is the fully qualified name, for example "java.lang.String".
        return type.getName();
    }

}
