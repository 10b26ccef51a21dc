package com.rendato.util.expression.parse;

import com.rendato.util.expression.ExpressionNode;
import com.rendato.util.expression.type.TypeException;

import java.util.List;

/**
 * This interface generates the ExpressionNode objects for the
 * expressions that ExpressionParser recognizes. Operators are
 * given by the parser's token codes.
 * 
 */
public interface ParseContext
{
    /**
     * This method generates the node of a conditional (A ? B : C)
     * expression.
     * 
     * @param    token The operator token code (31).
     * 
     * @param    testNode The condition.
     * 
     * @param    trueNode The value when the condition is true.
     * 
     * @param    falseNode The value when the condition is false.
     * 
     * @param    position The place in the source text.
     * 
     * @returns  The generated node.
     * 
     * @throws   TypeException If the operand types do not fit.
     */
    public ExpressionNode generateTernaryNode(int token, ExpressionNode testNode,
                ExpressionNode trueNode, ExpressionNode falseNode,
                ParsePosition position)
    throws TypeException;

    /**
     * This method generates the node of a binary operator, or of an
     * array index (token 34).
     * 
     * @param    token The operator token code.
     * 
     * @param    leftNode The left operand.
     * 
     * @param    rightNode The right operand.
     * 
     * @param    position The place in the source text.
     * 
     * @returns  The generated node.
     * 
     * @throws   TypeException If the operand types do not fit.
     */
    public ExpressionNode generateBinaryNode(int token, ExpressionNode leftNode,
                ExpressionNode rightNode, ParsePosition position)
    throws TypeException;

    /**
     * This method generates the node of a unary operator.
     * 
     * @param    token The operator token code.
     * 
     * @param    node The operand.
     * 
     * @param    position The place in the source text.
     * 
     * @returns  The generated node.
     * 
     * @throws   TypeException If the operand type does not fit.
     */
    public ExpressionNode generateUnaryNode(int token, ExpressionNode node,
                ParsePosition position)
    throws TypeException;

    /**
     * This method generates the node of a field access.
     * 
     * @param    objectNode The object whose field is read, or null.
     * 
     * @param    objectClass The class that holds the field, or null
     * to take it from the object.
     * 
     * @param    name The field name.
     * 
     * @param    position The place in the source text.
     * 
     * @returns  The generated node.
     * 
     * @throws   TypeException If there is no such field.
     */
    public ExpressionNode generateFieldNode(ExpressionNode objectNode,
                Class objectClass, String name, ParsePosition position)
    throws TypeException;

    /**
     * This method generates the node of a method call.
     * 
     * @param    name The method name.
     * 
     * @param    objectNode The object (or, for a static call, the
     * class's TypeNode) on which the method is called, or null.
     * 
     * @param    parmList The argument expressions.
     * 
     * @param    position The place in the source text.
     * 
     * @returns  The generated node.
     * 
     * @throws   TypeException If there is no such method.
     */
    public ExpressionNode generateMethodNode(String name,
                ExpressionNode objectNode, List parmList,
                ParsePosition position)
    throws TypeException;

    /**
     * This method generates the node of a literal or of a name that
     * is not a class.
     * 
     * @param    token The current token code.
     * 
     * @param    object The literal value, or the name.
     * 
     * @param    position The place in the source text.
     * 
     * @returns  The generated node, or null if the token starts no
     * primary expression.
     * 
     * @throws   TypeException If the node cannot be built.
     */
    public ExpressionNode generatePrimaryNode(int token, Object object,
                ParsePosition position)
    throws TypeException;
}
