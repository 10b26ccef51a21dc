package com.rendato.util.expression.parse;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;

/**
 * This class splits the text of an expression into the tokens that
 * ExpressionParser reads. The operator codes are those the parser
 * uses (-1 is the end of the input, 15 an identifier); literals have
 * the codes below, and any other character is token 0.
 * 
 */
public class Lexer implements ParsePosition
{
    // Public Class Data Members

    /** Literal token codes; getObject returns the literal's value. */
    public static final int INTEGER_LITERAL = 40;
    public static final int LONG_LITERAL = 41;
    public static final int FLOAT_LITERAL = 42;
    public static final int DOUBLE_LITERAL = 43;
    public static final int CHARACTER_LITERAL = 44;
    public static final int BOOLEAN_LITERAL = 45;
    public static final int STRING_LITERAL = 46;
    public static final int NULL_LITERAL = 47;
    public static final int THIS_LITERAL = 48;

    // Private Data Members

    private Reader reader;
    /**
     * The whole input, read on the first call of nextToken.
     */
    private String input;
    private int index = 0;
    private int line = 1;
    private int lineStart = 0;
    private int tokenStart = 0;
    private int token = 0;
    private String text = "";
    private Object object;
    private String sourceString;
    private boolean isPushedBack = false;
    private boolean isUnaryMinus = false;
    private boolean isUnaryMinusConsumed = false;

    // Constructors

    /**
     * Constructor that reads the expression from the specified reader.
     * 
     * @param    newReader The source of the expression text.
     */
    public Lexer(Reader newReader)
    {
        reader = newReader;
    }

    // Public Methods

    /**
     * This method sets the source text quoted in error messages.
     * 
     * @param    newSourceString The text being parsed.
     */
    public void setSourceString(String newSourceString)
    {
        sourceString = newSourceString;
    }

    public String getSourceString()
    {
        return sourceString;
    }

    public String getText()
    {
        return text;
    }

    public int lineno()
    {
        return line;
    }

    public int column()
    {
        return tokenStart - lineStart + 1;
    }

    /**
     * This method returns the value of the current literal token.
     * 
     * @returns  The literal value, or null for every other token.
     */
    public Object getObject()
    {
        return object;
    }

    /**
     * This method returns the place of the current token.
     * 
     * @returns  This lexer, which tells its current place.
     */
    public ParsePosition getPosition()
    {
        return this;
    }

    /**
     * This method makes the next call of nextToken return the current
     * token again. Pushing back twice has no further effect.
     */
    public void pushBack()
    {
        isPushedBack = true;
    }

    /**
     * This method makes a number literal read next take a minus sign
     * (already read as token 2) into its value.
     */
    public void setUnaryMinus()
    {
        isUnaryMinus = true;
        isUnaryMinusConsumed = false;
    }

    /**
     * This method tells whether a number literal took the minus sign
     * since setUnaryMinus.
     * 
     * @returns  True if the minus sign is part of the literal.
     */
    public boolean isUnaryMinusConsumed()
    {
        return isUnaryMinusConsumed;
    }

    /**
     * This method ends the unary minus mode.
     */
    public void resetUnaryMinus()
    {
        isUnaryMinus = false;
        isUnaryMinusConsumed = false;
    }

    /**
     * This method reads the next token.
     * 
     * @returns  The token code (-1 at the end of the input, then on
     * every later read).
     * 
     * @throws   IOException If the input cannot be read, or ends
     * inside a literal.
     * 
     * @throws   NumberFormatException If a number literal is out of
     * range or malformed.
     */
    public int nextToken()
    throws IOException
    {
        if (isPushedBack)
        {
            isPushedBack = false;
            return token;
        }
        if (input == null)
        {
            StringBuffer buffer = new StringBuffer();
            char[] chars = new char[1024];
            for (int count = reader.read(chars); count >= 0; count = reader.read(chars))
            {
                buffer.append(chars, 0, count);
            }
            input = buffer.toString();
        }
        while (index < input.length() && Character.isWhitespace(input.charAt(index)))
        {
            if (input.charAt(index++) == '\n')
            {
                line++;
                lineStart = index;
            }
        }
        tokenStart = index;
        object = null;
        if (index >= input.length())
        {
            token = -1;
        }
        else
        {
            char first = input.charAt(index++);
            if (Character.isJavaIdentifierStart(first))
            {
                token = readWord();
            }
            else if (Character.isDigit(first))
            {
                token = readNumber(first);
            }
            else if (first == '"')
            {
                StringBuffer buffer = new StringBuffer();
                while (peek() != '"')
                {
                    buffer.append(readChar());
                }
                index++;
                // Equal string literals are one object, as in Java.
                object = buffer.toString().intern();
                token = STRING_LITERAL;
            }
            else if (first == '\'')
            {
                object = Character.valueOf(readChar());
                if (peek() != '\'')
                {
                    throw new IOException("Unclosed character literal at column " + column());
                }
                index++;
                token = CHARACTER_LITERAL;
            }
            else
            {
                token = readOperator(first);
            }
        }
        text = input.substring(tokenStart, index);
        return token;
    }

    // Private Methods

    /**
     * Returns the next character without reading it.
     */
    private char peek()
    throws EOFException
    {
        if (index >= input.length())
        {
            throw new EOFException("Unterminated literal at column " + column());
        }
        return input.charAt(index);
    }

    /**
     * Tells whether the next character is one of the specified ones, and reads it if so.
     */
    private boolean match(String chars)
    {
        boolean isMatch = index < input.length() && chars.indexOf(input.charAt(index)) >= 0;
        if (isMatch)
        {
            index++;
        }
        return isMatch;
    }

    /**
     * Reads one character of a char or string literal, with Java escapes.
     */
    private char readChar()
    throws IOException
    {
        char character = peek();
        index++;
        if (character == '\\')
        {
            character = peek();
            index++;
            int escapeIndex = "btnfr\"'\\".indexOf(character);
            if (escapeIndex >= 0)
            {
                character = "\b\t\n\f\r\"'\\".charAt(escapeIndex);
            }
            else if (character == 'u')
            {
                while (match("u"))
                {
                }
                String hex = input.substring(index, Math.min(index + 4, input.length()));
                index += hex.length();
                character = (char) Integer.parseInt(hex, 16);
            }
            else if (character >= '0' && character <= '7')
            {
                // At most three digits, and three only when the first is 0 to 3.
                int value = character - '0';
                for (int count = character <= '3' ? 2 : 1; count > 0 && index < input.length()
                            && input.charAt(index) >= '0' && input.charAt(index) <= '7'; count--)
                {
                    value = value * 8 + input.charAt(index++) - '0';
                }
                character = (char) value;
            }
            else
            {
                throw new IOException("Bad escape \\" + character + " at column " + column());
            }
        }
        return character;
    }

    /**
     * Reads an identifier or keyword whose first character is already read.
     */
    private int readWord()
    {
        while (index < input.length() && Character.isJavaIdentifierPart(input.charAt(index)))
        {
            index++;
        }
        String word = input.substring(tokenStart, index);
        int wordToken = 15;
        if (word.equals("instanceof"))
        {
            wordToken = 56;
        }
        else if (word.equals("class"))
        {
            wordToken = 74;
        }
        else if (word.equals("true") || word.equals("false"))
        {
            object = Boolean.valueOf(word);
            wordToken = BOOLEAN_LITERAL;
        }
        else if (word.equals("null"))
        {
            wordToken = NULL_LITERAL;
        }
        else if (word.equals("this"))
        {
            wordToken = THIS_LITERAL;
        }
        return wordToken;
    }

    /**
     * Reads a number literal whose first digit is already read. In unary minus mode the
     * value is negative.
     */
    private int readNumber(char first)
    {
        boolean isFloating = false;
        if (first == '0' && match("xX"))
        {
            while (match("0123456789abcdefABCDEF"))
            {
            }
        }
        else
        {
            while (match("0123456789"))
            {
            }
            if (match("."))
            {
                isFloating = true;
                while (match("0123456789"))
                {
                }
            }
            if (match("eE"))
            {
                isFloating = true;
                match("+-");
                while (match("0123456789"))
                {
                }
            }
        }
        String number = input.substring(tokenStart, index);
        // Hex and octal literals are unsigned bit patterns, so they are parsed without the sign
        // and negated after.
        int radix = number.length() > 1 && first == '0' && !isFloating
                    ? (Character.toLowerCase(number.charAt(1)) == 'x' ? 16 : 8) : 10;
        String digits = number.substring(radix == 16 ? 2 : radix == 8 ? 1 : 0);
        if (isUnaryMinus)
        {
            number = "-" + number;
            isUnaryMinusConsumed = true;
        }
        int numberToken;
        if (!isFloating && match("lL"))
        {
            long value = radix == 10 ? Long.parseLong(number) : Long.parseUnsignedLong(digits, radix);
            object = Long.valueOf(radix == 10 || !isUnaryMinus ? value : -value);
            numberToken = LONG_LITERAL;
        }
        else if (match("fF"))
        {
            object = Float.valueOf(number);
            numberToken = FLOAT_LITERAL;
        }
        else if (match("dD") || isFloating)
        {
            object = Double.valueOf(number);
            numberToken = DOUBLE_LITERAL;
        }
        else
        {
            int value = radix == 10 ? Integer.parseInt(number) : Integer.parseUnsignedInt(digits, radix);
            object = Integer.valueOf(radix == 10 || !isUnaryMinus ? value : -value);
            numberToken = INTEGER_LITERAL;
        }
        return numberToken;
    }

    /**
     * Reads an operator or punctuation token whose first character is already read.
     */
    private int readOperator(char first)
    {
        int operatorToken = 0;
        switch (first)
        {
            case '+': operatorToken = 1; break;
            case '-': operatorToken = 2; break;
            case '*': operatorToken = 3; break;
            case '/': operatorToken = 4; break;
            case '%': operatorToken = 5; break;
            case '<': operatorToken = match("<") ? 27 : match("=") ? 8 : 6; break;
            case '>':
                operatorToken = match(">") ? (match(">") ? 29 : 28) : match("=") ? 9 : 7;
                break;
            case '=': operatorToken = match("=") ? 10 : 0; break;
            case '!': operatorToken = match("=") ? 11 : 23; break;
            case '|': operatorToken = match("|") ? 12 : 25; break;
            case '&': operatorToken = match("&") ? 13 : 24; break;
            case '^': operatorToken = 26; break;
            case '~': operatorToken = 30; break;
            case '(': operatorToken = 21; break;
            case ')': operatorToken = 22; break;
            case '?': operatorToken = 31; break;
            case ':': operatorToken = 32; break;
            case '.': operatorToken = 33; break;
            case '[': operatorToken = 34; break;
            case ']': operatorToken = 35; break;
            case ',': operatorToken = 36; break;
        }
        return operatorToken;
    }
}
