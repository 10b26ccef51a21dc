package com.rendato.util.expression;

import com.rendato.util.expression.type.TypeException;

/**
 * The ExpressionException is a subclass of a TypeException and is thrown by the expression
 * framework whenever something goes wrong. It is associated with a tag which is really
 * a localizable key for the message key in your resource bundle. This allows the Expression
 * framework to support localizable error messages.
 *
 */
public class ExpressionException extends TypeException {

    /**
     * Constructor for specifying the tag.
     * @param newTag The tag.
     */
    public ExpressionException(String newTag) {
        // The tag is handed to TypeException unchanged, so it is looked up as a resource bundle
        // key there and not treated as literal message text.
        super(newTag);
    }

    /**
     * Constructor for specifying the tag and the nested exception being wrapped.
     * @param newTag The tag.
     * @param newNestedException The exception being wrapped.
     */
    public ExpressionException(String newTag, Throwable newNestedException) {
        // The wrapped exception is kept as the cause, so the original failure stays visible beside
        // the localized tag.
        super(newTag, newNestedException);
    }

    /**
     * Constructor for specifying the tag and an array of arguments to be used to plug variables
     * plugged in to the message associated with the tag.
     * @param newTag The tag.
     * @param newArgList The list of arguments for error message.
     */
    public ExpressionException(String newTag, Object[] newArgList) {
        // The arguments fill the placeholders of the message found for the tag, in array order.
        super(newTag, newArgList);
    }

    /**
     * Constructor for specifying the tag, a list of arguments, and a nested exception being
     * wrapped.
     * @param newTag The tag.
     * @param newArgList The list of arguments for error message.
     * @param newNestedException The exception being wrapped.
     */
    public ExpressionException(String newTag, Object[] newArgList, Throwable newNestedException) {
        // This is the same as the tag-and-arguments form, with the wrapped exception also kept as
        // the cause.
        super(newTag, newArgList, newNestedException);
    }

}
