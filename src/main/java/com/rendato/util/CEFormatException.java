package com.rendato.util;

/**
 * Signals that invalid CE format has been encountered.
 *
 */
public class CEFormatException
    extends java.io.IOException {
  /**
   * Constructs a <code>CEFormatException</code> instance with the specified detail message.
   * A detail message is a String that describes this particular exception.
   *
   * @param detail detail message.
   */
  public CEFormatException(String detail) {
    super(detail);
  }
}
