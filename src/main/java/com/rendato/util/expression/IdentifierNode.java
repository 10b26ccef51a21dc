package com.rendato.util.expression;

import com.rendato.util.expression.type.Type;

/**
 * An IdentifierNode represents a reference to a variable or class name. It is resolved
 * using an application specific context set in the EvaulationContext class. Because there
 * are potentially multiple levels of identifiers (like packages and paths), the identifier
 * node can have further names attached to it.
 *
 */
public class IdentifierNode extends ExpressionNode {

    /**
     * This is always the last segment of a dotted name.
     */
    private String name;       // This is the name of the identifier
    /**
     * This stays null until addName is first called. After that it holds every earlier segment
     * joined with periods.
     */
    private String packageName;   // This is the dotted prefix (package path) for the identifier

    /**
     * Contructor which store the name of the identifier node from the parser. The result
     * type is always a string.
     * @param newName The name of the identifier.
     */
    public IdentifierNode(String newName) {
        name = newName;
        packageName = null;
        // newName must not be null. The type is String's type because the node evaluates to its
        // own name text.
        resultType = Type.getType(name.getClass());
    }

    /**
     * Adds a new level of naming to the identifier. The current name moves into the
     * package name and the new name becomes the last part of the identifier chain.
     * Names are always separated by periods.
     * @param newName The name of the identifier.
     */
    public void addName(String newName) {
        // For example, "a" followed by addName("b") gives package "a" and name "b". A further
        // addName("c") then gives package "a.b" and name "c".
        StringBuffer buffer = new StringBuffer();
        if (packageName != null) {
            buffer.append(packageName);
            buffer.append('.');
        }
        buffer.append(name);
        packageName = buffer.toString();
        name = newName;
    }

    /**
     * This method returns the name of the identifer.
     * @param context The context for the evaluation.
     */
    public String getName(EvaluationContext context) {
        // The context is not used. The stored name is returned as it is.
        return name;
    }

    /**
     * This method returns the package name of the identifer.
     * @param context The context for the evaluation.
     */
    public String getPackageName(EvaluationContext context) {
        return packageName;
    }

    /**
     * The evaluate method just returns the identifer.
     * @param context The context for the evaluation. This context stores all the objects
     * being identified in the expression.
     * @return The full name of the identifer including packages.
     */
    public Object evaluate(EvaluationContext context) {
        // This returns the dotted text only, such as "a.b.c". It does not resolve the name to a
        // value.
        return toString();
    }

    public boolean traverseDepthFirst(ExpressionVisitor expressionVisitor) throws ExpressionException {
        // This is a leaf, so only this node is visited.
        return expressionVisitor.visitNode(this);
    }

    /**
     * Gets a string representation of this node.
     * @return The string representation of this node.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        if (packageName != null) {
            buffer.append(packageName);
            buffer.append('.');
        }
        buffer.append(name);
        return buffer.toString();
    }

}
