package com.rendato.util.expression.parse;

import com.rendato.util.expression.CastNode;
import com.rendato.util.expression.ExpressionNode;
import com.rendato.util.expression.ObjectNode;
import com.rendato.util.expression.TypeNode;
import com.rendato.util.expression.type.TypeException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * This class parses expressions to convert them to ExpressionNode
 * hierarchies.
 * 
 */
public class ExpressionParser
{
    // Private Class Data Members

    // Binary operator token codes, grouped from lowest to highest precedence.
    private static int[][] binaryPrecedenceTable = {
                {12},
                {13},
                {25},
                {26},
                {24},
                {10, 11},
                {6, 7,
                            8, 9,
                            56},
                {27, 28, 29},
                {1, 2},
                {3, 4, 5}
            };

    private static boolean isDebug = false;

    private static String[] defaultImportPackageList = {
                "java.lang"
            };

    /**
     * Packages searched, in order, for classes named by a single identifier; java.lang is always
     * first. These lists are static, so imports added by addImport apply to every later parse.
     */
    private static ArrayList importPackageList = new ArrayList(
                Arrays.asList(defaultImportPackageList));

    /**
     * importClassLeafList and importClassFullList are parallel: entry i of one is the short name
     * of entry i of the other.
     */
    private static ArrayList importClassLeafList = new ArrayList();
    private static ArrayList importClassFullList = new ArrayList();
    /**
     * Names that Class.forName could not load.
     */
    private static HashSet nonClassIdentifierSet = new HashSet();
    
    // Constructors
    
    private ExpressionParser()
    {
    }

    /**
     * The flag is static, so it switches tracing on or off for every parse.
     */
    public static void setDebug(boolean newIsDebug)
    {
        isDebug = newIsDebug;
    }

    /**
     * This method adds the specified new import to the parser.
     * 
     * @param    newImport The new import string (which can
     * be a package or a class).
     */
    public static void addImport(String newImport)
    {
        // "java.util.*" adds the package "java.util". "java.util.List" adds the short name "List"
        // with the full name "java.util.List". A name without a dot is its own short name.
        // Duplicates are not checked.
        if (newImport.endsWith(".*"))
        {
            // Package
            importPackageList.add(
                        newImport.substring(0, newImport.length() - 2));
        }
        else
        {
            // Class
            int dotIndex = newImport.lastIndexOf('.');
            String classLeaf;
            if (dotIndex >= 0)
            {
                classLeaf = newImport.substring(dotIndex+1);
            }
            else
            {
                classLeaf = newImport;
            }
            // Both lists must grow together to keep their indexes aligned.
            importClassLeafList.add(classLeaf);
            importClassFullList.add(newImport);
        }
    }

    /**
     * This method parses the specified string to produce the
     * expression represented by the string.
     * 
     * @param    string The string representing the expression.
     * 
     * @returns  A generated ExpressionNode of the parsed expression.
     * 
     * @throws   TypeException If a problem occurs during parsing.
     */
    public static ExpressionNode parse(String string,
                ParseContext context)
    throws TypeException
    {
        if (isDebug)
        {
            System.err.println("parse: " + string);
        }
        Lexer tokenStream = new Lexer(new StringReader(string));
        // The source text is kept so that error messages can quote it.
        tokenStream.setSourceString(string);
        ExpressionNode expression;
        try
        {
            // The top level is a conditional expression. Anything left over after it fails with
            // BAD_SYNTAX, as in "1 2".
            expression = parseConditionalExpression(tokenStream, context);
            // -1 marks the end of the input
            if (tokenStream.nextToken() != -1)
            {
                // Error keys are the class name plus a suffix, e.g.
                // "com.rendato.util.expression.parse.ExpressionParser.BAD_SYNTAX".
                throw new ParseException(ExpressionParser.class.getName()
                            + ".BAD_SYNTAX", tokenStream.getPosition());
            }
        }
        catch (IOException except)
        {
            // Any read failure is reported as INPUT_ERROR, with the cause kept.
            throw new ParseException(ExpressionParser.class.getName()
                        + ".INPUT_ERROR", except);
        }
        return expression;
    }

    // Private Class Methods
    
    /**
     * This method parses a sub-expression that executes a conditional
     * expression (i.e. A ? B : C is a conditional expression which
     * is a binary expression followed by a ? followed by a
     * binary expression followed by a : followed by a binary
     * expression.)
     * 
     * @param    tokenStream The lexical analyzer that is returning tokens
     * for the expression.
     * 
     * @returns  The sub expression just parsed (this can be contained
     * by other sub-expressions).
     * 
     * @throws   IOException If a input/output error occurs.
     * 
     * @throws   TypeException If a parse error occurs (for example
     * with a function).
     */
    private static ExpressionNode parseConditionalExpression(Lexer tokenStream,
                ParseContext context)
    throws IOException, TypeException
    {
        if (isDebug)
        {
            System.err.println("parseConditionalExpression begin");
        }
        // The condition is parsed at the loosest binary level.
        ExpressionNode expression = parseBinaryExpression(tokenStream, context, 0);
        if (expression != null)
        {
            int token = tokenStream.nextToken();
            if (isDebug)
            {
                System.err.println("parseConditionalExpression token: " + token
                            + " '" + tokenStream.getText() + "'");
            }
            // 31 is the question mark, 32 the colon
            if (token == 31)
            {
                // Both branches are binary expressions, not conditionals, so a conditional nested
                // inside a branch needs parentheses.
                ExpressionNode trueExpression =
                            parseBinaryExpression(tokenStream, context, 0);
                if (trueExpression == null)
                {
                    throw new ParseException(ExpressionParser.class.getName()
                                + ".NO_TERM_AFTER_OPERATOR",
                                tokenStream.getPosition());
                }
                token = tokenStream.nextToken();
                if (isDebug)
                {
                    System.err.println("parseConditionalExpression token: " + token
                                + " '" + tokenStream.getText() + "'");
                }
                if (token != 32)
                {
                    throw new ParseException(ExpressionParser.class.getName()
                                + ".NO_COLON_AFTER_QUESTION", tokenStream.getPosition());
                }
                ExpressionNode falseExpression =
                            parseBinaryExpression(tokenStream, context, 0);
                if (falseExpression == null)
                {
                    throw new ParseException(ExpressionParser.class.getName()
                                + ".NO_TERM_AFTER_OPERATOR",
                                tokenStream.getPosition());
                }
                // The question-mark token code doubles as the node kind.
                expression = context.generateTernaryNode(31,
                            expression, trueExpression, falseExpression, tokenStream);
            }
            else if (token != -1)
            {
                if (isDebug)
                {
                    System.err.println("parseConditionalExpression pushBack token: " + token
                                + " '" + tokenStream.getText() + "'");
                }
                // Any token other than '?' belongs to the caller, so it goes back. End of input is
                // not pushed back.
                tokenStream.pushBack();
            }
        }
        return expression;
    }

    
    /**
     * This method parses a sub-expression that executes a binary
     * expression (i.e. A * B is a binary expression which is a
     * unary expression followed by a binary operator followed
     * by a binary expression.)  Binary operators are followed
     * by expressions in decreasing order of precedence (e.g.
     * A * (B + C) will parse as A * (B + C) not (A * B) + C
     * because multiplication has higher precedence than addition).
     * 
     * @param    tokenStream The lexical analyzer that is returning tokens
     * for the expression.
     * 
     * @returns  The sub expression just parsed (this can be contained
     * by other sub-expressions).
     * 
     * @throws   IOException If a input/output error occurs.
     * 
     * @throws   TypeException If a parse error occurs (for example
     * with a function).
     */
    private static ExpressionNode parseBinaryExpression(Lexer tokenStream,
                ParseContext context, int precedence)
    throws IOException, TypeException
    {
        if (isDebug)
        {
            System.err.println("parseBinaryExpression begin");
        }
        ExpressionNode expression;
        // Levels 0 to 9 each handle one row of binaryPrecedenceTable. Level 10, one past the last
        // row, parses a unary expression. The left operand always comes from the next tighter
        // level.
        if (precedence < binaryPrecedenceTable.length)
        {
            expression = parseBinaryExpression(tokenStream, context, precedence+1);
            if (expression != null)
            {
                int token = tokenStream.nextToken();
                if (isDebug)
                {
                    System.err.println("parseBinaryExpression token: " + token
                                + " '" + tokenStream.getText() + "'");
                }
                while (token != -1)
                {
                    boolean isFound = false;
                    // Linear search of this level's row for the current token.
                    for (
                                int index = 0;
                                ((!isFound) && (index < binaryPrecedenceTable[precedence].length));
                                index++)
                    {
                        if (token == binaryPrecedenceTable[precedence][index])
                        {
                            isFound = true;
                        }
                    }
                    if (isFound)
                    {
                        // The right operand is parsed at the next tighter level; the loop then
                        // takes a further operator from the same row, so they group left to right.
                        ExpressionNode rightTerm =
                                    parseBinaryExpression(tokenStream, context, precedence+1);
                        if (rightTerm == null)
                        {
                            // An operator with nothing after it, such as a trailing operator, is
                            // an error.
                            throw new ParseException(ExpressionParser.class.getName()
                                        + ".NO_TERM_AFTER_OPERATOR",
                                        tokenStream.getPosition());
                        }
                        expression = context.generateBinaryNode(token, expression,
                                    rightTerm, tokenStream);
                        token = tokenStream.nextToken();
                    }
                    else
                    {
                        if (isDebug)
                        {
                            System.err.println("parseBinaryExpression pushBack token: " + token
                                        + " '" + tokenStream.getText() + "'");
                        }
                        // A token that is not an operator of this row is pushed back for a looser
                        // level or the caller.
                        tokenStream.pushBack();
                        break;
                    }
                }
                if (isDebug)
                {
                    System.err.println("parseBinaryExpression return: " + expression);
                }
            }
        }
        else
        {
            expression = parseUnaryExpression(tokenStream, context);
        }
        return expression;
    }

    /**
     * This method parses a sub-expression that executes a unary
     * operator (i.e. !A is an unary operator).  Unary operators
     * are followed only by complete terms (or parenthesized
     * expressions).
     * 
     * @param	tokenStream The lexical analyzer that is returning tokens
     * for the expression.
     * 
     * @returns	The sub expression just parsed (this can be contained
     * by other sub-expressions).
     * 
     * @throws	IOException If a input/output error occurs.
     * 
     * @throws	TypeException If a parse error occurs (for example
     * with a function).
     */
    private static ExpressionNode parseUnaryExpression(Lexer tokenStream,
                ParseContext context)
    throws IOException, TypeException
    {
        if (isDebug)
        {
            System.err.println("parseUnaryExpression begin");
        }
        ExpressionNode factor = null;
        int token = tokenStream.nextToken();
        if (isDebug)
        {
            System.err.println("parseUnaryExpression token: " + token
                        + " '" + tokenStream.getText() + "'");
        }
        // At end of input there is no term and null is returned. Callers that require a term turn
        // this into an error.
        if (token != -1)
        {
            // Unary operator tokens (2 is the minus sign).
            if ((token == 2) || (token == 23)
                        || (token == 1) || (token == 30))
            {
                boolean isUnaryMinusConsumed = false;

                // For a minus sign the lexer is put in unary-minus mode for one lookahead read
                // only, so it can fold the sign into a following numeric literal. The token read
                // ahead is pushed back, so the recursive call below reads it again.
                if (token == 2)
                {
                    // check for constant (literal number) with - sign
                    // (to match - sign as part of constant)
                    tokenStream.setUnaryMinus();
                    int lookaheadToken = tokenStream.nextToken();
                    if (isDebug)
                    {
                        System.err.println("parseUnaryExpression token: " + lookaheadToken
                                    + " '" + tokenStream.getText() + "'");
                    }
                    isUnaryMinusConsumed = tokenStream.isUnaryMinusConsumed();
                    tokenStream.resetUnaryMinus();
                    if (isDebug)
                    {
                        System.err.println("parseUnaryExpression pushBack token: " + token
                                    + " '" + tokenStream.getText() + "'");
                    }
                    tokenStream.pushBack();
                }

                // The operand is itself a unary expression, so unary operators can be stacked.
                factor = parseUnaryExpression(tokenStream, context);
                if (factor == null)
                {
                    throw new ParseException(ExpressionParser.class.getName()
                                + ".NO_TERM_AFTER_OPERATOR",
                                tokenStream.getPosition());
                }

                // When the lexer has already folded the sign into the literal, the operand is used
                // as it is instead of being wrapped in a unary node.
                if (!isUnaryMinusConsumed)
                {
                    factor = context.generateUnaryNode(token, factor,
                                tokenStream);
                }
            }
            else if (token == 21)
            {
                // Left parenthesis: parenthesized expression or cast.
                tokenStream.resetUnaryMinus();
                if (isDebug)
                {
                    System.err.println("parseUnaryExpression pushBack token: " + token
                                + " '" + tokenStream.getText() + "'");
                }
                // The '(' is pushed back so parseParenthesesPrimary can consume it together with
                // its closing ')'.
                tokenStream.pushBack();
                factor = parsePrimary(tokenStream, context);
                if (factor == null)
                {
                    throw new ParseException(ExpressionParser.class.getName()
                                + ".NO_TERM_AFTER_PARENTHESIS",
                                tokenStream.getPosition());
                }
                // Parentheses that held only a type come back as a CastNode with no operand. The
                // unary expression after them becomes that operand, so "(java.lang.Integer) x"
                // casts x.
                if (factor instanceof CastNode
                            && ((CastNode)factor).getRightNode() == null)
                {
                    ExpressionNode rightFactor =
                                parseUnaryExpression(tokenStream, context);
                    if (rightFactor == null)
                    {
                        throw new ParseException(ExpressionParser.class.getName()
                                    + ".NO_TERM_AFTER_PARENTHESIS",
                                    tokenStream.getPosition());
                    }
                    ((CastNode)factor).setRightNode(rightFactor);
                }
                else
                {
                    // Any other parenthesized value can still take selectors, as in "(a).b" or
                    // "(a)[0]".
                    factor = parsePostPrimary(tokenStream, factor, context);
                }
            }
            else
            {
                if (isDebug)
                {
                    System.err.println("parseUnaryExpression pushBack token: " + token
                                + " '" + tokenStream.getText() + "'");
                }
                tokenStream.pushBack();
                // Neither a unary operator nor '(': the token starts an identifier chain or a
                // literal, followed by any selectors.
                factor = parseAccessExpression(tokenStream, context);
            }
        }
        if (isDebug)
        {
            System.err.println("parseUnaryExpression return: " + factor);
        }
        return factor;
    }

    /**
     * This method parses a sub-expression that is immediately
     * followed by an access expression (i.e. A(B) is a access
     * expression which is a term immediately followed by a
     * parenthesized expression).
     * 
     * @param	tokenStream The lexical analyzer that is returning tokens
     * for the expression.
     * 
     * @returns	The sub expression just parsed (this can be contained
     * by other sub-expressions).
     * 
     * @throws	IOException If a input/output error occurs.
     * 
     * @throws	TypeException If a parse error occurs (for example
     * with a function).
     */
    private static ExpressionNode parseAccessExpression(Lexer tokenStream,
                ParseContext context)
    throws IOException, TypeException
    {
        if (isDebug)
        {
            System.err.println("parseAccessExpression begin");
        }
        ExpressionNode factor = parsePrimary(tokenStream, context);
        if (factor != null)
        {
            factor = parsePostPrimary(tokenStream, factor, context);
        }
        if (isDebug)
        {
            System.err.println("parseAccessExpression return: " + factor);
        }
        return factor;
    }

    /**
     * This method parses a sub-expression that follows a primary
     * (i.e. A.B is a possible accessor expression which follows
     * the primary A.  The primary can include cascades of
     * accessors (eg. A.B.C)
     *
     * @param    tokenStream The lexical analyzer that is returning tokens
     * for the expression.
     *
     * @returns  The sub expression just parsed (this can be contained
     * by other sub-expressions).
     *
     * @throws   IOException If a input/output error occurs.
     * 
     * @throws   TypeException If a parse error occurs (for example
     * with a function).
     */
    private static ExpressionNode parsePostPrimary(Lexer tokenStream,
                ExpressionNode factor, ParseContext context)
    throws IOException, TypeException
    {
        if (isDebug)
        {
            System.err.println("parsePostPrimary begin");
        }
        // Selectors wrap left to right, so "a.b[0]" becomes an index on field b of a. The loop
        // ends at the first token that is not a period or '['.
        ExpressionNode selector = parseSelector(tokenStream, context, factor);
        while (selector != null)
        {
            factor = selector;
            selector = parseSelector(tokenStream, context, factor);
        }
        if (isDebug)
        {
            System.err.println("parsePostPrimary return: " + factor);
        }
        return factor;
    }

    /**
     * This method parses a single accessor value (i.e. A.B is an
     * accessor with field or method name B).  Some accessors are
     * cascaded to produce multiple method invocations on the same
     * object.  Thus this method is called repeatedly to parse
     * all the accessors in an expression such as A.B.C.
     *
     * @param    tokenStream The lexical analyzer that is returning tokens
     * for the expression.
     *
     * @returns  The sub expression just parsed (this can be contained
     * by other sub-expressions).
     *
     * @throws   IOException If a input/output error occurs.
     *
     * @throws   TypeException If a parse error occurs (for example
     * with a function).
     */
    private static ExpressionNode parseSelector(Lexer tokenStream,
                ParseContext context, ExpressionNode factor)
    throws IOException, TypeException
    {
        if (isDebug)
        {
            System.err.println("parseSelector begin");
        }
        ExpressionNode selector = null;
        int token = tokenStream.nextToken();
        if (isDebug)
        {
            System.err.println("parseSelector token: " + token
                        + " '" + tokenStream.getText() + "'");
        }
        if (token != -1)
        {
            // 33 is the period, 34 and 35 the square brackets
            if (token == 33)
            {
                token = tokenStream.nextToken();
                if (isDebug)
                {
                    System.err.println("parseSelector token: " + token
                                + " '" + tokenStream.getText() + "'");
                }
                if (token != 15)
                {
                    throw new ParseException(ExpressionParser.class.getName()
                                + ".NO_NAME_AFTER_PERIOD",
                                tokenStream.getPosition());
                }
                // The name is saved before the next read replaces the current text.
                String identifier = tokenStream.getText();
                token = tokenStream.nextToken();
                if (isDebug)
                {
                    System.err.println("parseSelector token: " + token
                                + " '" + tokenStream.getText() + "'");
                }

                // The token after the name is handed on. If it is not '(', parseArguments pushes
                // it back and returns null, and the name becomes a field access.
                selector = parseArguments(tokenStream, context, token, identifier, factor);
                if (selector == null)
                {
                    selector = context.generateFieldNode(factor, null, identifier, tokenStream);
                }
            }
            else if (token == 34)
            {
                // The index may be a full conditional expression.
                ExpressionNode expression =
                            parseConditionalExpression(tokenStream, context);
                if (expression == null)
                {
                    throw new ParseException(
                                ExpressionParser.class.getName()
                                + ".NO_TERM_AFTER_SQUARE",
                                tokenStream.getPosition());
                }
                token = tokenStream.nextToken();
                if (isDebug)
                {
                    System.err.println("parseSelector token: " + token
                                + " '" + tokenStream.getText() + "'");
                }
                if (token != 35)
                {
                    throw new ParseException(
                                ExpressionParser.class.getName()
                                + ".NO_CLOSE_SQUARE_BRACKET",
                                tokenStream.getPosition());
                }
                // The '[' token code is used as the node kind for indexing.
                selector = context.generateBinaryNode(34, factor,
                            expression, tokenStream);
            }
            else
            {
                if (isDebug)
                {
                    System.err.println("parseSelector pushBack token: " + token
                                + " '" + tokenStream.getText() + "'");
                }
                // Any other token ends the selector chain and is left for the caller.
                tokenStream.pushBack();
            }
        }
        if (isDebug)
        {
            System.err.println("parseSelector return: " + factor);
        }
        return selector;
    }

    /**
     * This method parses an identifier or a parenthesized expression.
     *
     * @param    tokenStream The lexical analyzer that is returning tokens
     * for the expression.
     * 
     * @returns  The sub expression just parsed (this can be contained
     * by other sub-expressions).
     *
     * @throws   IOException If a input/output error occurs.
     * 
     * @throws   TypeException If a parse error occurs (for example
     * with a function).
     */
    private static ExpressionNode parsePrimary(Lexer tokenStream,
                ParseContext context)
    throws IOException, TypeException
    {
        if (isDebug)
        {
            System.err.println("parsePrimary begin");
        }

        // Check for a parenthesized expression.
        ExpressionNode primary = parseParenthesesPrimary(tokenStream, context);

        // Check for a possible identifier or functional call
        if (primary == null)
        {
            // Parentheses, identifiers and literals are tried in this order. Each step pushes back
            // the token it does not use, so the next step starts at the same place.
            primary = parseIdentifierPrimary(tokenStream, context);
        }

        // Check for a literal value.
        if (primary == null)
        {
            primary = parseLiteralPrimary(tokenStream, context);
        }

        if (isDebug)
        {
            System.err.println("parsePrimary return: " + primary);
        }

        return primary;
    }

    /**
     * This method parses a parenthesized expression.
     *
     * @param    tokenStream The lexical analyzer that is returning tokens
     * for the expression.
     * 
     * @returns  The sub expression just parsed (this can be contained
     * by other sub-expressions).
     *
     * @throws   IOException If a input/output error occurs.
     * 
     * @throws   TypeException If a parse error occurs (for example
     * with a function).
     */
    private static ExpressionNode parseParenthesesPrimary(Lexer tokenStream,
                ParseContext context)
    throws IOException, TypeException
    {
        if (isDebug)
        {
            System.err.println("parseParenthesesPrimary begin");
        }
        ExpressionNode primary = null;
        int token = tokenStream.nextToken();
        if (isDebug)
        {
            System.err.println("parseParenthesesPrimary 1 token: " + token
                        + " '" + tokenStream.getText() + "'");
        }
        if (token == 21)
        {
            primary = parseConditionalExpression(tokenStream, context);
            if (primary == null)
            {
                throw new ParseException(ExpressionParser.class.getName()
                            + ".NO_TERM_AFTER_PARENTHESIS",
                            tokenStream.getPosition());
            }
            // A parenthesized bare type becomes a cast whose operand is filled in later by
            // parseUnaryExpression.
            if (primary instanceof TypeNode)
            {
                primary = new CastNode((TypeNode) primary, null);
            }
            // A closing ')' is required here, even when the contents were only a cast type.
            token = tokenStream.nextToken();
            if (isDebug)
            {
                System.err.println("parseParenthesesPrimary 2 token: " + token
                            + " '" + tokenStream.getText() + "'");
            }
            if (token != 22)
            {
                throw new ParseException(ExpressionParser.class.getName()
                            + ".NO_CLOSE_PARENTHESIS",
                            tokenStream.getPosition());
            }
        }
        else
        {
            if (isDebug)
            {
                System.err.println("parseParenthesesPrimary pushBack token: "
                            + token + " '" + tokenStream.getText() + "'");
            }
            tokenStream.pushBack();
        }
        if (isDebug)
        {
            System.err.println("parseParenthesesPrimary return: " + primary);
        }
        return primary;
    }

    /**
     * This method parses an static (or instance variable) field
     * access, method invocation, or primary expression
     * 
     * @param	tokenStream The lexical analyzer that is returning tokens
     * for the expression.
     * 
     * @returns	The sub expression just parsed (this can be contained
     * by other sub-expressions).
     * 
     * @throws	IOException If a input/output error occurs.
     * 
     * @throws	TypeException If a parse error occurs (for example
     * with a function).
     */
    private static ExpressionNode parseIdentifierPrimary(
                Lexer tokenStream, ParseContext context)
    throws IOException, TypeException
    {
        if (isDebug)
        {
            System.err.println("parseIdentifierPrimary begin");
        }
        ExpressionNode primary = null;

        // Check for a (possible) identifier or list of identifiers,
        // which can be objects, method calls, or field accesses
        // (cascaded at any level).
        ArrayList identifierList = new ArrayList();
        boolean isClass = parseIdentifierList(tokenStream, context, identifierList);
        if (identifierList.size() > 0)
        {
            // Get the last possible class in the identifier list.
            Class identifierClass = extractClass(tokenStream, identifierList, isClass, context);
            // An empty list means every name was part of the class name.
            if (identifierList.size() == 0)
            {
                // List contained only one or more class identifiers.
                if (identifierClass != null)
                {
                    // When the list ended with token 74, the Class object itself is the value.
                    // Otherwise the names only gave a type, which operators such as a cast may
                    // accept.
                    if (isClass)
                    {
                        // Explicit class reference: the class itself
                        // is the value of the expression.
                        primary = new ObjectNode(identifierClass);
                    }
                    else
                    {
                        // Implicit class (i.e. X.Y.Z).
                        // This code allows the class type as an expression.
                        // Then the operator expressions decide what kind of
                        // node to allow.  For example, the class can be used
                        // as the operand of a cast.
                        primary = new TypeNode(identifierClass);
                    }
                }
            }
            else
            {
                // For each identifier in the list, except the last one,
                // expect a class pointer or an object reference followed
                // (after a '.') by another class name or field or method
                // name.  Only the last identifier can be followed
                // with a parameter list that identifies the string as
                // a method (i.e. procedure) name.
                int identifierCount = identifierList.size()-1;
                for (int index = 0; (index < identifierCount); index++)
                {
                    // While primary is null, the field is read from the class found above. Each
                    // later field is read from the previous field node.
                    primary = context.generateFieldNode(primary, identifierClass,
                                        (String) identifierList.get(index), tokenStream);
                    // The next name resolves against the type of the field just read.
                    identifierClass = primary.getEvaluatedClass();
                }
                int token = tokenStream.nextToken();
                if (isDebug)
                {
                    System.err.println("parseIdentifierPrimary 1 token: " + token
                                + " '" + tokenStream.getText() + "'");
                }
                String identifier = (String) identifierList.get(identifierCount);
                if (token == 21)
                {
                    // A call with no object but a known class gets a TypeNode as its target, so
                    // the method is looked up on that class.
                    if (primary == null && identifierClass != null)
                    {
                        // then static field or method has type as operand
                        primary = new TypeNode(identifierClass);
                    }
                    primary = parseArguments(tokenStream, context, token, identifier, primary);
                }
                else
                {
                    if (isDebug)
                    {
                        System.err.println("parseIdentifierPrimary pushBack token: " + token
                                    + " '" + tokenStream.getText() + "'");
                    }
                    tokenStream.pushBack();
                    // With no class known, the last name goes to generatePrimaryNode. Otherwise it
                    // is read as a field of that class or of the preceding node.
                    if (identifierClass == null)
                    {
                        primary = context.generatePrimaryNode(token,
                                identifier, tokenStream);
                    }
                    else
                    {
                        primary = context.generateFieldNode(primary,
                                identifierClass, identifier, tokenStream);
                    }
                }
            }
        }
        if (isDebug)
        {
            System.err.println("parseIdentifierPrimary return: " + primary);
        }
        return primary;
    }

    
    /**
     * This method parses a list of one or more identifiers
     * that precede a period, left parenthesis, left square bracket,
     * arithmetic operator, keyword, etc. (i.e. a.b.c)
     * 
     * @param	tokenStream The lexical analyzer that is returning tokens
     * for the expression.
     * 
     * @param	context The context (list of import packages and classes).
     * 
     * @param	identifierList The returned id list if the method is successful.
     * 
     * @returns	True if the id list contains a class name (into which the 
     * field or method must be resolved).
     * 
     * @throws	IOException If a input/output error occurs.
     * 
     * @throws	TypeException If a parse error occurs (for example
     * with a function).
     */
    private static boolean parseIdentifierList(Lexer tokenStream,
                ParseContext context, ArrayList identifierList)
    throws IOException, TypeException
    {
        if (isDebug)
        {
            System.err.println("parseIdentifierList begin");
        }
        boolean isClass = false;
        int token = tokenStream.nextToken();
        if (isDebug)
        {
            System.err.println("parseIdentifierList 1 token: " + token
                        + " '" + tokenStream.getText() + "'");
        }
        // 15 is an identifier, 33 the period
        if (token == 15)
        {
            identifierList.add(tokenStream.getText());
            token = tokenStream.nextToken();
            if (isDebug)
            {
                System.err.println("parseIdentifierList 3 token: " + token
                            + " '" + tokenStream.getText() + "'");
            }
            // Token 74 after a period ends the list and marks it as a class reference, so nothing
            // after it is collected.
            while (token == 33 && !isClass)
            {
                token = tokenStream.nextToken();
                if (isDebug)
                {
                    System.err.println("parseIdentifierList 4 token: " + token
                                + " '" + tokenStream.getText() + "'");
                }
                if (token == 15)
                {
                    identifierList.add(tokenStream.getText());
                }
                else if (token == 74)
                {
                    isClass = true;
                }
                else
                {
                    // A period must be followed by a name or by token 74.
                    throw new ParseException(ExpressionParser.class.getName()
                                + ".NO_NAME_AFTER_PERIOD",
                                tokenStream.getPosition());
                }
                token = tokenStream.nextToken();
                if (isDebug)
                {
                    System.err.println("parseIdentifierList 5 token: " + token
                                + " '" + tokenStream.getText() + "'");
                }
            }
        }
        if (isDebug)
        {
            System.err.println("parseIdentifierList pushBack token: "
                        + token + " '" + tokenStream.getText() + "'");
        }
        // The token past the list is always pushed back. This includes the first token when it was
        // not an identifier, so an empty list leaves the stream where it was.
        tokenStream.pushBack();
        return isClass;
    }
    

    /**
     * This method parses the class that can represent all or the
     * beginning of a list of one or more identifiers.
     * 
     * @param	position The pointer to the tokenStream for position 
     * error strings.
     * 
     * @param	identifierList The returned id list if the method is successful.
     * 
     * @param	isClass True if the id list contains a class name.
     * 
     * @param	context The expression node generating context.
     * 
     * @returns	The class pointer, or null if not found.
     * 
     * @throws	IOException If a input/output error occurs.
     * 
     * @throws	TypeException If a parse error occurs (for example
     * with a function).
     */
    private static Class extractClass(ParsePosition position,
                ArrayList identifierList, boolean isClass,
                ParseContext context)
    throws IOException, TypeException
    {
        if (isDebug)
        {
            System.err.println("extractClass begin");
        }
        Class identifierClass = null;
        // For a class reference, a single name must come from the imports, while several names are
        // joined into a fully qualified name.
        if (isClass)
        {
            // If this is a class reference with a single identifier,
            // it must be the name of an explicitly imported class
            // or of a class in an imported package.
            if (identifierList.size() == 1)
            {
                // First try explicitly imported full class name.
                identifierClass = extractImportedFullClass(
                            (String) identifierList.get(0));
                // Explicit class imports are tried before package imports, so an explicit import
                // wins over a class with the same short name in an imported package.
                if (identifierClass == null)
                {
                    // Next try class in imported package.
                    identifierClass = extractImportedPackageClass(
                                (String) identifierList.get(0));
                }
                if (identifierClass == null)
                {
                    // The message arguments are the current token text, line, column, the whole
                    // source string and the name that failed to load.
                    Object[] argList = new Object[] {
                                position.getText(), new Integer(position.lineno()),
                                new Integer(position.column()),
                                position.getSourceString(),
                                identifierList.get(0)
                            };
                    throw new ParseException(ExpressionParser.class.getName()
                                + ".NO_SUCH_CLASS", argList,
                                new ClassNotFoundException((String) identifierList.get(0)));
                }
                // The class name is consumed, so the caller's list ends up empty.
                identifierList.remove(0);
            }
            else
            {
                // Concatenate everything together and
                // assume it is a full class name.
                StringBuffer buffer = new StringBuffer();
                Iterator iterator = identifierList.iterator();
                while (iterator.hasNext())
                {
                    buffer.append((String) iterator.next());
                    if (iterator.hasNext())
                    {
                        buffer.append('.');
                    }
                }
                // For [java, util, List] this yields "java.util.List".
                String className = buffer.toString();
                identifierList.clear();
                identifierClass = getClassByName(className);
                if (identifierClass == null)
                {
                    Object[] argList = new Object[] {
                                position.getText(), new Integer(position.lineno()),
                                new Integer(position.column()),
                                position.getSourceString(), className
                            };
                    throw new ParseException(ExpressionParser.class.getName()
                                + ".NO_SUCH_CLASS", argList,
                                new ClassNotFoundException(className));
                }
            }
        }
        else if (identifierList.size() > 0)
        {
            // This is a (possible) class.
            int classIndex = -1;
            if (identifierClass == null)
            {
                // First try explicitly imported full class name.
                identifierClass = extractImportedFullClass(
                            (String) identifierList.get(0));
                if (identifierClass != null)
                {
                    // Index 0 means only the first name was the class; the rest are field or
                    // method names.
                    classIndex = 0;
                }
            }
            if (identifierClass == null)
            {
                // Next try class in imported package.
                identifierClass = extractImportedPackageClass(
                            (String) identifierList.get(0));
                if (identifierClass != null)
                {
                    classIndex = 0;
                }
            }
            if (identifierClass == null)
            {
                // Next try unqualified class as package name
                // (with following identifiers being the class,
                // and the rest being assumed to be field and
                // method names).
                StringBuffer buffer = new StringBuffer();
                int identifierCount = identifierList.size();
                // Every growing prefix of the names is tried, and the last one that loads wins.
                // For [java, lang, System, out] the names "java", "java.lang", "java.lang.System"
                // and "java.lang.System.out" are tried, classIndex ends at 2, and only [out] is
                // left as a field name.
                for (int index = 0; (index < identifierCount); index++)
                {
                    if (index > 0)
                    {
                        buffer.append('.');
                    }
                    buffer.append((String) identifierList.get(index));
                    Class foundClass = getClassByName(buffer.toString());
                    if (foundClass != null)
                    {
                        identifierClass = foundClass;
                        classIndex = index;
                    }
                }
            }
            // Drops every name up to and including classIndex, since those named the package and
            // class. With classIndex 2 the first three entries go. When no class was found
            // classIndex stays -1 and the list is left whole.
            while (classIndex >= 0)
            {
                // Remove identifiers that were assumed to be class names
                // (actually called package names above).
                classIndex--;
                identifierList.remove(0);
            }
        }
        if (isDebug)
        {
            System.err.println("extractClass: return " + identifierClass);
        }
        return identifierClass;
    }
    
    /**
     * This method returns the class for the specified class name.
     * 
     * @param	className The full class name to find.
     * 
     * @return	The matching class, or null if none is found.
     */
    private static Class getClassByName(String className)
    {
        Class foundClass = null;
        // Names that failed to load are remembered, so a field or method name tried as a class is
        // not loaded again on later parses. Class.forName also initializes the class it loads, so
        // resolving a name can run its static initializers.
        if (!nonClassIdentifierSet.contains(className))
        {
            try
            {
                foundClass = Class.forName(className);
            }
            catch (ClassNotFoundException except)
            {
                // Only ClassNotFoundException is recorded; other errors from Class.forName reach
                // the caller.
                nonClassIdentifierSet.add(className);
            }
        }
        return foundClass;
    }
    

    /**
     * This method extracts the specified imported class name
     * (from the import list).
     * 
     * @param	identifier The class name to resolve.
     * 
     * @returns	The found class (if found) or
     * null (if not found).
     * 
     * @throws	IOException If a input/output error occurs.
     * 
     * @throws	TypeException If a parse error occurs (for example
     * with a function).
     */
    private static Class extractImportedFullClass(String identifier)
    throws IOException, TypeException
    {
        if (isDebug)
        {
            System.err.println("extractImportedFullClass begin");
        }
        Class identifierClass = null;
        // The short-name and full-name lists are walked in step, and classIndex must advance on
        // every pass, matched or not, to stay aligned.
        Iterator iterator = importClassLeafList.iterator();
        int classIndex = 0;
        while (identifierClass == null && iterator.hasNext())
        {
            // A short name that matches but fails to load does not stop the search, so a later
            // import with the same short name can still win.
            if (identifier.equals(iterator.next()))
            {
                identifierClass = getClassByName(
                            (String) importClassFullList.get(classIndex));
            }
            classIndex++;
        }
        return identifierClass;
    }
    

    /**
     * This method extracts the specified imported package class name
     * (from the import list).
     * 
     * @param	identifier The class name to resolve.
     * 
     * @returns	The found class (if found) or
     * null (if not found).
     * 
     * @throws	IOException If a input/output error occurs.
     * 
     * @throws	TypeException If a parse error occurs (for example
     * with a function).
     */
    private static Class extractImportedPackageClass(String identifier)
    throws IOException, TypeException
    {
        if (isDebug)
        {
            System.err.println("extractImportedPackageClass begin");
        }
        Class identifierClass = null;
        StringBuffer buffer = new StringBuffer();
        Iterator iterator = importPackageList.iterator();
        // Packages are tried in the order they were added, starting with java.lang, and the first
        // that loads wins. For example, "String" becomes "java.lang.String".
        while (identifierClass == null && iterator.hasNext())
        {
            buffer.append((String) iterator.next());
            buffer.append('.');
            buffer.append(identifier);
            identifierClass = getClassByName(buffer.toString());
            // Cleared so the next package starts a fresh name.
            buffer.setLength(0);
        }
        return identifierClass;
    }
    

    /**
     * This method parses a list of arguments for a method call.
     * 
     * @param	tokenStream The lexical analyzer that is returning tokens
     * for the expression.
     * 
     * @param	context The expression node generating context.
     * 
     * @param	token The current parsing token code.
     * 
     * @param	identifier The full method name being parsed.
     * 
     * @param	factor The object from which this method is called (or null).
     * 
     * @returns	The sub expression just parsed (this can be contained
     * by other sub-expressions).
     * 
     * @throws	IOException If a input/output error occurs.
     * 
     * @throws	TypeException If a parse error occurs (for example
     * with a function).
     */
    private static ExpressionNode parseArguments(Lexer tokenStream,
                ParseContext context, int token, String identifier, ExpressionNode factor)
    throws IOException, TypeException
    {
        if (isDebug)
        {
            System.err.println("parseArguments begin");
        }
        ExpressionNode primary = null;
        // 21 and 22 are the left and right parentheses
        if (token == 21)
        {
            // The '(' has already been read here; the arguments must be followed by a closing ')'.
            List parmList = parseParameterList(tokenStream, context);
            token = tokenStream.nextToken();
            if (isDebug)
            {
                System.err.println("parseArguments token: " + token
                            + " '" + tokenStream.getText() + "'");
            }
            if (token != 22)
            {
                throw new ParseException(ExpressionParser.class.getName()
                            + ".NO_CLOSE_PARENTHESIS", tokenStream.getPosition());
            }
            else
            {
                if (isDebug)
                {
                    System.err.println("parseArguments factor: "
                                + factor);
                }
                // factor is null for a call written without an object or class.
                primary = context.generateMethodNode(identifier, factor,
                            parmList, tokenStream);
            }
        }
        else
        {
            if (isDebug)
            {
                System.err.println("parseArguments pushBack token: " + token
                            + " '" + tokenStream.getText() + "'");
            }
            // Not a call: the token goes back, and null tells the caller to treat the name as a
            // field.
            tokenStream.pushBack();
        }
        if (isDebug)
        {
            System.err.println("parseArguments return: " + primary);
        }
        return primary;
    }

    /**
     * This method parses a list of parameters for a method call
     * and generates a list of expressions.
     * 
     * @param	tokenStream The lexical analyzer that is returning tokens
     * for the expression.
     * 
     * @param	context The expression node generating context.
     * 
     * @returns	The list of parsed parameter expressions.
     * 
     * @throws	IOException If a input/output error occurs.
     * 
     * @throws	TypeException If a parse error occurs (for example
     * with a function).
     */
    private static List parseParameterList(Lexer tokenStream,
                ParseContext context)
    throws IOException, TypeException
    {
        if (isDebug)
        {
            System.err.println("parseParameterList begin");
        }
        // The loop runs once before any comma is seen, because token starts as the comma code.
        ArrayList parameterList = new ArrayList();
        // 36 is the comma
        int token = 36;

        // Parse argument expressions (separated
        // by commas) until there are no more
        // arguments.
        while (token == 36)
        {
            if (isDebug)
            {
                System.err.println("parseParameterList: before parameter");
            }
            ExpressionNode expression =
                        parseConditionalExpression(tokenStream, context);
            if (isDebug)
            {
                System.err.println("parseParameterList: parameter "
                            + expression);
            }
            if (expression != null)
            {
                parameterList.add(expression);
                token = tokenStream.nextToken();
                if (isDebug)
                {
                    System.err.println("parseParameterList token: " + token
                                + " '" + tokenStream.getText() + "'");
                }
                if (isDebug)
                {
                    System.err.println(
                                "parseParameterList: after parameter");
                }
            }
            else
            {
                // A missing first argument means an empty list, as in "f()". A missing argument
                // after a comma, as in "f(a,)", is an error. Setting token to 0 ends the loop.
                token = 0;
                if (parameterList.size() > 0)
                {
                    throw new ParseException(ExpressionParser.class.getName()
                                + ".NO_PARM_AFTER_COMMA",
                                tokenStream.getPosition());
                }
            }
        }
        if (isDebug)
        {
            System.err.println("parseParameterList: after list");
        }
        // The token after the last argument, normally ')', is pushed back for parseArguments to
        // check.
        if (token != -1)
        {
            if (isDebug)
            {
                System.err.println("parseParameterList pushBack token: "
                            + token + " '" + tokenStream.getText() + "'");
            }
            tokenStream.pushBack();
        }
        return parameterList;
    }

    /**
     * This method parses a literal value
     * (i.e. a number, true, false)
     * 
     * @param	tokenStream The lexical analyzer that is returning tokens
     * for the expression.
     * 
     * @returns	The sub expression just parsed (this can be contained
     * by other sub-expressions).
     * 
     * @throws	IOException If a input/output error occurs.
     * 
     * @throws	TypeException If a parse error occurs (for example
     * with a function).
     */
    private static ExpressionNode parseLiteralPrimary(Lexer tokenStream,
                ParseContext context)
    throws IOException, TypeException
    {
        if (isDebug)
        {
            System.err.println("parseLiteralPrimary begin");
        }
        ExpressionNode primary = null;
        int token = tokenStream.nextToken();
        if (isDebug)
        {
            System.err.println("parseLiteralPrimary token: " + token
                        + " '" + tokenStream.getText() + "'");
        }
        if (token != -1)
        {
            // The context decides from the token whether it is a literal. Null means it is not,
            // and the token is pushed back.
            primary = context.generatePrimaryNode(token, tokenStream.getObject(), tokenStream);
            if (primary == null)
            {
                if (isDebug)
                {
                    System.err.println("parseLiteralPrimary pushBack token: " + token
                                + " '" + tokenStream.getText() + "'");
                }
                tokenStream.pushBack();
            }
        }
        if (isDebug)
        {
            System.err.println("parseLiteralPrimary return: " + primary);
        }
        return primary;
    }

    // Class Method
    
	public static void main(String[] argList)
	{
		// Arguments, in order: optional -debug, optional -trace, the expression (default "1+2")
		// and one optional import. The two switches are only recognized in that order.
		boolean printTrace = false;
		try
		{
			// Process optional debug switch.
			int argIndex = 0;
			if (argList.length > argIndex
						&& argList[argIndex].equals("-debug"))
			{
				setDebug(true);
				argIndex++;
			}
			if (argList.length > argIndex
						&& argList[argIndex].equals("-trace"))
			{
				printTrace = true;
				argIndex++;
			}
			
			// Get expression parse string (or use default).
        	String parseString = "1+2";
        	if (argList.length > argIndex)
        	{
        		parseString = argList[argIndex];
        		argIndex++;
        	}
			System.err.println("Parse string: '" + parseString +"'");
			
			// Get optional import string (i.e. package or class).
			if (argList.length > argIndex)
			{
				addImport(argList[argIndex]);
				argIndex++;
			}
			
			// Parse and evaluate the expression.
			ExpressionNode expression = parse(parseString,
						new DefaultParseContext());
			System.err.println("Parsed expression: " + expression);
			if (expression != null)
			{
				System.err.println("Evaluates to ("
							+ expression.getType()
							+ ") "
							+ expression.evaluate(null));
			}
		}
		catch (TypeException except)
		{
			if (printTrace)
			{
				// With -trace, the nested cause's stack trace is printed when there is one;
				// otherwise the exception's own trace is printed.
				Throwable nestedException = except.getNestedException();
				if (nestedException != null)
				{
					nestedException.printStackTrace(System.err);
				}
				else
				{
	        		except.printStackTrace(System.err);
				}
			}
			else
			{
				System.err.println(except);
			}
		}
		catch (NumberFormatException except)
		{
			if (printTrace)
			{
    			except.printStackTrace(System.err);
			}
			else
			{
				System.err.println(except);
			}
		}
		catch (Exception except)
		{
           	except.printStackTrace(System.err);
		}
	}
}
