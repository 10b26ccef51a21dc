package com.rendato.util;

public class CEStreamExhausted
    extends java.io.IOException {
  /**
   * Constructs a <code>CEStreamExhausted</code> instance with no detail message.
   */
  public CEStreamExhausted() {
    super();
  }
}
