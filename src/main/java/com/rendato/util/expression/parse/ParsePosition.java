package com.rendato.util.expression.parse;

/**
 * This interface gives the place in the source text that the
 * parser has reached, for error messages.
 * 
 */
public interface ParsePosition
{
    /**
     * This method returns the text of the current token.
     * 
     * @returns  The token text (empty at the end of the input).
     */
    public String getText();

    /**
     * This method returns the line of the current token.
     * 
     * @returns  The line number, counted from 1.
     */
    public int lineno();

    /**
     * This method returns the column where the current token starts.
     * 
     * @returns  The column number, counted from 1.
     */
    public int column();

    /**
     * This method returns the whole text being parsed.
     * 
     * @returns  The source string (null if none was set).
     */
    public String getSourceString();
}
