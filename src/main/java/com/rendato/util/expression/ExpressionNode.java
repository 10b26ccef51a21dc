package com.rendato.util.expression;

import com.rendato.util.expression.type.Type;

/**
 * The ExpressionNode class is the class that consitutes a tree structure representing
 * the expression which is going to be evaluated. The tree is built by the parser
 * and consists of the following types of nodes:<BR>
 * <BLOCKQUOTE>
 * <DL>
 * <LI>IdentifierNode
 * <LI>ObjectNode
 * <LI>TypeNode
 * <LI>NegateNode
 * <LI>NotNode
 * <LI>MultiplyNode
 * <LI>DivideNode
 * <LI>RemainderNode
 * <LI>AddNode
 * <LI>SubtractNode
 * <LI>LessThanNode
 * <LI>GreaterThanNode
 * <LI>LessThanEqualsNode
 * <LI>GreaterThanEqualsNode
 * <LI>EqualsNode
 * <LI>NotEqualsNode
 * <LI>AndNode
 * <LI>OrNode
 * <LI>InstanceOfNode
 * <LI>AssignmentNode
 * <LI>ArrayNode
 * <LI>MethodNode
 * <LI>FieldNode
 * </DL>
 * </BLOCKQUOTE>
 * Each node extends ExpressionNode and implements one method "evaulate" which performs
 * the evaluation. An ExpressionNode object has an important member variable set upon
 * construction which can be queried:<BR>
 * <BLOCKQUOTE>
 * <DL>
 * <DT><B>Type resultType</B><DD>This is the Type object which represents the resultant type of
 * the derived evaulation class. This might be NUMBER, STRING, BOOLEAN, OBJECT, ARRAY, etc...
 * </DL>
 * </BLOCKQUOTE>
 * <BR>
 */
public abstract class ExpressionNode {

    /**
     * This stays null until a subclass constructor assigns it. getEvaluatedClass and getType are
     * only meaningful after that point.
     */
    protected Type resultType = null;  // The resultant type

    /**
     * The evaluate method evaluates the equation at the current node. This is the node
     * being referenced or one of its children. If the result of this node is a primitive
     * type, it's wrapped and returned as the appropriate java.lang object.
     * @param context The context for the evaluation. This context stores all the objects
     * being identified in the expression.
     * @return The result of the evaluation of this node and any sub-nodes.
     * @exception ExpressionException Thrown in the case of all exceptions in expressions.
     */
    public abstract Object evaluate(EvaluationContext context) throws ExpressionException;

    /**
     * This method returns the application's representation of the resultant class.
     * @return The class of the resultant type.
     */
    public Class getEvaluatedClass() {
        // This fails with a NullPointerException if called while resultType is still null.
        return resultType.getTypeClass();
    }

    /**
     * This method returns the resultant Type for this object.
     * @return The Type of the result from this object.
     */
    public Type getType() {
        return resultType;
    }
    
    /**
     * Implementations visit this node first and then its children, stopping as soon as any visit
     * returns false. That false must be returned so that parent nodes stop as well.
     */
    public abstract boolean traverseDepthFirst(ExpressionVisitor expressionVisitor) throws ExpressionException;

}
