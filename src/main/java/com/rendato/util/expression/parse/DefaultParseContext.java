/*
 * Builds expression-tree nodes as the parser recognises each construct: operator token codes
 * become operator nodes, literal and name tokens become leaf nodes, and fields and methods are
 * resolved by reflection on the class a node evaluates to. Names met after an IdentifierNode are
 * appended to that same node, so a dotted chain stays one identifier. Method calls pick, among
 * public methods with the right name and acceptable arguments, the most specific. A failed lookup
 * or an unknown operator raises ParseException keyed by this class's name plus a suffix, while an
 * unrecognised primary token yields null.
 */
package com.rendato.util.expression.parse;

import com.rendato.util.expression.AddNode;
import com.rendato.util.expression.ArrayIndexNode;
import com.rendato.util.expression.ArrayLengthNode;
import com.rendato.util.expression.BitwiseAndNode;
import com.rendato.util.expression.BitwiseNotNode;
import com.rendato.util.expression.BitwiseOrNode;
import com.rendato.util.expression.BitwiseShiftLeftNode;
import com.rendato.util.expression.BitwiseShiftRightClearNode;
import com.rendato.util.expression.BitwiseShiftRightNode;
import com.rendato.util.expression.BitwiseXorNode;
import com.rendato.util.expression.BooleanNotNode;
import com.rendato.util.expression.ConcatenateNode;
import com.rendato.util.expression.ConditionalAndNode;
import com.rendato.util.expression.ConditionalNode;
import com.rendato.util.expression.ConditionalOrNode;
import com.rendato.util.expression.DivideNode;
import com.rendato.util.expression.EqualsNode;
import com.rendato.util.expression.EvaluationContextNode;
import com.rendato.util.expression.ExpressionNode;
import com.rendato.util.expression.FieldNode;
import com.rendato.util.expression.GreaterThanEqualsNode;
import com.rendato.util.expression.GreaterThanNode;
import com.rendato.util.expression.IdentifierNode;
import com.rendato.util.expression.InstanceOfNode;
import com.rendato.util.expression.LessThanEqualsNode;
import com.rendato.util.expression.LessThanNode;
import com.rendato.util.expression.MethodNode;
import com.rendato.util.expression.MultiplyNode;
import com.rendato.util.expression.NegateNode;
import com.rendato.util.expression.ObjectNode;
import com.rendato.util.expression.PrimitiveNode;
import com.rendato.util.expression.RemainderNode;
import com.rendato.util.expression.SubtractNode;
import com.rendato.util.expression.TypeNode;
import com.rendato.util.expression.type.NumberType;
import com.rendato.util.expression.type.Type;
import com.rendato.util.expression.type.TypeException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class generates the expression nodes of the com.rendato.util.expression
 * package for ExpressionParser. Fields and methods are found through
 * reflection; names that are neither classes nor fields become
 * IdentifierNode objects.
 * 
 */
public class DefaultParseContext implements ParseContext
{
    // Private Class Data Members

    /**
     * The primitive types, which are named by identifiers such as "long".
     */
    private static Class[] primitiveClassList = {
                boolean.class, byte.class, char.class, short.class,
                int.class, long.class, float.class, double.class
            };

    // Public Methods

    public ExpressionNode generateTernaryNode(int token, ExpressionNode testNode,
                ExpressionNode trueNode, ExpressionNode falseNode,
                ParsePosition position)
    throws TypeException
    {
        // The token is not consulted; the three nodes are passed on as given.
        return new ConditionalNode(testNode, trueNode, falseNode);
    }

    public ExpressionNode generateBinaryNode(int token, ExpressionNode leftNode,
                ExpressionNode rightNode, ParsePosition position)
    throws TypeException
    {
        // Codes match Lexer.readOperator and Lexer.readWord: for instance '<' followed by '='
        // gives 8, hence a LessThanEqualsNode, 34 is '[' so a[i] becomes an ArrayIndexNode, and 56
        // is the word instanceof.
        switch (token)
        {
            case 1:
                // Either side a String makes the '+' a concatenation.
                if (leftNode.getEvaluatedClass() == String.class
                            || rightNode.getEvaluatedClass() == String.class)
                {
                    return new ConcatenateNode(leftNode, rightNode);
                }
                // Only the evaluated class is compared, so a side whose class is Object still gets
                // an AddNode even if it holds a String when evaluated.
                return new AddNode(leftNode, rightNode);
            case 2: return new SubtractNode(leftNode, rightNode);
            case 3: return new MultiplyNode(leftNode, rightNode);
            case 4: return new DivideNode(leftNode, rightNode);
            case 5: return new RemainderNode(leftNode, rightNode);
            case 6: return new LessThanNode(leftNode, rightNode);
            case 7: return new GreaterThanNode(leftNode, rightNode);
            case 8: return new LessThanEqualsNode(leftNode, rightNode);
            case 9: return new GreaterThanEqualsNode(leftNode, rightNode);
            case 10: return new EqualsNode(leftNode, rightNode);
            // There is no separate not-equals node; != is an EqualsNode wrapped in a
            // BooleanNotNode.
            case 11: return new BooleanNotNode(new EqualsNode(leftNode, rightNode));
            case 12: return new ConditionalOrNode(leftNode, rightNode);
            case 13: return new ConditionalAndNode(leftNode, rightNode);
            case 24: return new BitwiseAndNode(leftNode, rightNode);
            case 25: return new BitwiseOrNode(leftNode, rightNode);
            case 26: return new BitwiseXorNode(leftNode, rightNode);
            case 27: return new BitwiseShiftLeftNode(leftNode, rightNode);
            case 28: return new BitwiseShiftRightNode(leftNode, rightNode);
            case 29: return new BitwiseShiftRightClearNode(leftNode, rightNode);
            case 34: return new ArrayIndexNode(leftNode, rightNode);
            case 56: return new InstanceOfNode(leftNode, rightNode);
        }
        // Unhandled codes end here, such as 0, which the Lexer returns for a stray character or a
        // lone '='.
        throw new ParseException(DefaultParseContext.class.getName()
                    + ".BAD_OPERATOR", position);
    }

    public ExpressionNode generateUnaryNode(int token, ExpressionNode node,
                ParsePosition position)
    throws TypeException
    {
        // Codes follow the Lexer: 1 is '+', 2 is '-', 23 is a lone '!' and 30 is '~'.
        switch (token)
        {
            case 1:
                // Unary plus only checks that the operand is a number.
                NumberType.selectArithmeticType(node.getType());
                // The selected type is discarded and the operand node is returned unchanged, so +x
                // adds no node to the tree.
                return node;
            case 2: return new NegateNode(node);
            case 23: return new BooleanNotNode(node);
            case 30: return new BitwiseNotNode(node);
        }
        throw new ParseException(DefaultParseContext.class.getName()
                    + ".BAD_OPERATOR", position);
    }

    public ExpressionNode generateFieldNode(ExpressionNode objectNode,
                Class objectClass, String name, ParsePosition position)
    throws TypeException
    {
        // A name with neither object nor class starts an identifier, and the names after it
        // are added to that identifier.
        if (objectNode == null && objectClass == null)
        {
            return new IdentifierNode(name);
        }
        if (objectNode instanceof IdentifierNode)
        {
            ((IdentifierNode) objectNode).addName(name);
            // The node is changed in place and handed back, so the parser keeps extending the same
            // identifier.
            return objectNode;
        }
        if (objectClass == null)
        {
            // Fields are looked up on the class the object node evaluates to, not on the class of
            // a value at run time.
            objectClass = objectNode.getEvaluatedClass();
        }
        if (objectClass == null)
        {
            // The null literal has no class, so it has no fields.
            throw new ParseException(DefaultParseContext.class.getName()
                        + ".NO_SUCH_FIELD", position);
        }
        if (objectClass.isArray() && name.equals("length"))
        {
            // Class.getField does not report an array's length, so length gets its own node.
            return new ArrayLengthNode(objectNode);
        }
        try
        {
            // Without an object the field must be static.
            Field field = objectClass.getField(name);
            if (objectNode != null || Modifier.isStatic(field.getModifiers()))
            {
                return new FieldNode(objectNode, field);
            }
        }
        catch (NoSuchFieldException except)
        {
        }
        // Reached when no public field has the name, or when an instance field is named through a
        // class with no object.
        throw new ParseException(DefaultParseContext.class.getName()
                    + ".NO_SUCH_FIELD", position);
    }

    public ExpressionNode generateMethodNode(String name,
                ExpressionNode objectNode, List parmList,
                ParsePosition position)
    throws TypeException
    {
        Method foundMethod = null;
        // With no object node the class stays null, so a call without an object finds no method
        // and fails below.
        Class objectClass = objectNode == null ? null : objectNode.getEvaluatedClass();
        // The null literal has no class, so it has no methods.
        if (objectClass != null)
        {
            // On a class's TypeNode only static methods can be called.
            boolean isStatic = objectNode instanceof TypeNode;
            // getMethods lists public methods, inherited ones included; the result is copied into
            // an ArrayList so that Object's methods can be appended.
            List methodList = new ArrayList(Arrays.asList(objectClass.getMethods()));
            if (objectClass.isInterface())
            {
                // An interface's getMethods leaves out Object's methods, which every object has.
                methodList.addAll(Arrays.asList(Object.class.getMethods()));
            }
            for (int index = 0; index < methodList.size(); index++)
            {
                Method method = (Method) methodList.get(index);
                // The outcome can depend on the order getMethods returns: of two candidates where
                // neither accepts the other's parameter types, the one met first is kept, and with
                // identical parameter types the later one replaces it.
                if (method.getName().equals(name)
                            && (!isStatic || Modifier.isStatic(method.getModifiers()))
                            && accepts(method, parmList)
                            && (foundMethod == null || isMoreSpecific(method, foundMethod)))
                {
                    foundMethod = method;
                }
            }
        }
        if (foundMethod == null)
        {
            throw new ParseException(DefaultParseContext.class.getName()
                        + ".NO_SUCH_METHOD", position);
        }
        // For a static method reached through a class, objectNode is that TypeNode.
        return new MethodNode(foundMethod, objectNode, parmList);
    }

    public ExpressionNode generatePrimaryNode(int token, Object object,
                ParsePosition position)
    throws TypeException
    {
        // The codes are the Lexer's literal constants, and object is the value the Lexer decoded,
        // such as an Integer or an interned String.
        switch (token)
        {
            case Lexer.INTEGER_LITERAL:
            case Lexer.LONG_LITERAL:
            case Lexer.FLOAT_LITERAL:
            case Lexer.DOUBLE_LITERAL:
            case Lexer.CHARACTER_LITERAL:
            case Lexer.BOOLEAN_LITERAL:
                return new PrimitiveNode(object);
            case Lexer.STRING_LITERAL:
            case Lexer.NULL_LITERAL:
                return new ObjectNode(object);
            case Lexer.THIS_LITERAL:
                return new EvaluationContextNode();
        }
        // Otherwise a name (which the parser passes with the token after it) is a primitive
        // type or an identifier; any other token starts no primary.
        if (object instanceof String)
        {
            // Only the eight primitive names become a TypeNode here: "long" matches
            // long.class.getName(), while a name like "String" becomes an IdentifierNode.
            for (int index = 0; index < primitiveClassList.length; index++)
            {
                if (primitiveClassList[index].getName().equals(object))
                {
                    return new TypeNode(primitiveClassList[index]);
                }
            }
            return new IdentifierNode((String) object);
        }
        // Any other token whose object is not a String gets null, not a ParseException.
        return null;
    }

    // Private Methods

    /**
     * Tells whether the method's parameter types accept the types of the argument nodes.
     */
    private static boolean accepts(Method method, List parmList)
    {
        Class[] parmTypeList = method.getParameterTypes();
        // A count mismatch fails at once; varargs methods are not expanded, so they match only
        // when given a single array argument. The loop stops at the first argument that is not
        // accepted.
        boolean isAccepted = parmTypeList.length == parmList.size();
        for (int index = 0; isAccepted && index < parmTypeList.length; index++)
        {
            // The check uses the expression Type of each parameter and the Type the argument node
            // evaluates to, not the classes of values at run time.
            isAccepted = Type.getType(parmTypeList[index]).isAssignableFrom(
                        ((ExpressionNode) parmList.get(index)).getType());
        }
        return isAccepted;
    }

    /**
     * Tells whether every parameter type of the other method accepts the matching parameter
     * type of the method (which then is the more specific).
     */
    private static boolean isMoreSpecific(Method method, Method otherMethod)
    {
        Class[] parmTypeList = method.getParameterTypes();
        Class[] otherParmTypeList = otherMethod.getParameterTypes();
        boolean isMoreSpecific = true;
        // Both methods passed accepts with the same argument list, so their parameter arrays have
        // equal length and the indexes line up; with no parameters the loop never runs and the
        // result is true.
        for (int index = 0; isMoreSpecific && index < parmTypeList.length; index++)
        {
            // For instance, if the Type of Object accepts the Type of Integer, f(Integer) counts
            // as more specific than f(Object) and replaces it, while the reverse test fails.
            isMoreSpecific = Type.getType(otherParmTypeList[index]).isAssignableFrom(
                        Type.getType(parmTypeList[index]));
        }
        return isMoreSpecific;
    }
}
