package com.rendato.util.expression.parse;

import com.rendato.util.expression.type.TypeException;

/**
 * This exception is thrown when an expression cannot be parsed. Its
 * tag is a resource key, as for every TypeException.
 * 
 */
public class ParseException extends TypeException
{
    /**
     * Constructor for a fault at a place in the source text.
     * 
     * @param    newTag The message tag.
     * 
     * @param    position The place of the fault; the message arguments
     * are its token text, line, column and source string.
     */
    public ParseException(String newTag, ParsePosition position)
    {
        super(newTag, new Object[] {
                    position.getText(), Integer.valueOf(position.lineno()),
                    Integer.valueOf(position.column()),
                    position.getSourceString()
                });
    }

    /**
     * Constructor that wraps an existing exception.
     * 
     * @param    newTag The message tag.
     * 
     * @param    newNestedException The nested exception.
     */
    public ParseException(String newTag, Throwable newNestedException)
    {
        super(newTag, newNestedException);
    }

    /**
     * Constructor with message arguments that wraps an existing exception.
     * 
     * @param    newTag The message tag.
     * 
     * @param    newArgList The message arguments.
     * 
     * @param    newNestedException The nested exception.
     */
    public ParseException(String newTag, Object[] newArgList,
                Throwable newNestedException)
    {
        super(newTag, newArgList, newNestedException);
    }
}
