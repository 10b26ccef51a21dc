package com.rendato.util.expression.type;

/**
 * Generic Exception for the type classes.
 */

public class TypeException extends Exception {

  /** The default message tag. */
  protected static final String DEFAULT_TAG =
  "com.rendato.util.expression.type.TypeException.DEFAULT";
  
  /** Exception message tag.  */
  protected String tag;

  /** Nested exception. */
  protected Throwable nestedException;

  /** Arguments for above tag. */
  protected Object[] argList;
  

  /**
   * Constructor for TypeException.
   * @param newTag resource key to be used when the exception is printed.
   */
  public TypeException(String newTag) {
    // The tag is a resource key, not a message. No message is passed to Exception, so getMessage
    // returns null.
    tag = newTag;
    nestedException = null;
    argList = null;
  }

  /**
   * Constructor for TypeException that wraps an existing exception.
   * @param newTag resource key to be used when the exception is printed.
   * @param newNestedException nested exception
   */
  public TypeException(String newTag, Throwable newNestedException) {
    tag = newTag;
    nestedException = newNestedException;
    argList = null;
  }

  /**
   * Constructor for TypeException with message arguments.
   * @param newTag resource key to be used when the exception is printed.
   * @param newArgList array of objects to be used as arguments in the resource message.
   */
  public TypeException(String newTag, Object[] newArgList) {
    tag = newTag;
    argList = newArgList;
    nestedException = null;
  }

  /**
   * Constructor for TypeException that wraps an existing exception.
   * @param newTag resource key to be used when the exception is printed.
   * @param newArgList array of objects to be used as arguments in the resource message.
   * @param newNestedException nested exception, possibly null.
   */
  public TypeException(String newTag, Object[] newArgList, Throwable newNestedException) {
    tag = newTag;
    nestedException = newNestedException;
    argList = newArgList;
  }


  /**
   * Get the nested exception.
   * @return Throwable
   */
  public Throwable getNestedException() {
    return nestedException;
  }

  /**
   * Return the tag, arguments and nested exception as a string.
   * @return String
   */
  public String toString() {
    // The output looks like tag " args: " a, b " Detailed exception: " nested. For example,
    // "...INCOMPATIBLE_TYPE args: double, long".
    StringBuffer buffer = new StringBuffer();
    buffer.append(tag);
    if (argList != null) {
      buffer.append(" args: ");
      for (int index=0; index<argList.length; index++) {
	if (index > 0) {
	  buffer.append(", ");
	}
	// Null arguments print as "null". Class arguments print with Class.toString.
	buffer.append(argList[index]);
      }
    }
    // The nested exception is appended via its own toString.
    if (nestedException != null) {
      buffer.append(" Detailed exception: ");
      buffer.append(nestedException);
    }
    return buffer.toString();
  }


}
