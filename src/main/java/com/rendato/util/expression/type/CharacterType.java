package com.rendato.util.expression.type;

/**
 * Type class for unsigned 16 bit characters.
 */

public class CharacterType extends IntegerType {

  /**
   * The single type instance object.
   */
  public static final CharacterType TYPE = new CharacterType();

  /**
   * Constructor of CharacterType.
   */
  private CharacterType() {
  }


  /**
   * Get number of represented range bits.
   */
  protected int getRange() {
    // All 16 bits hold the value, since char has no sign.
    return 16;
  }


  /**
   * Determine whether the type is assignable to the argument type.
   * @param  type The source type.
   * @return true only for char, since no other number type widens to char.
   */
  public boolean isAssignableFrom(Type type) {
    return this == type;
  }


  /**
   * Return the class of the objects represented by this type.
   * @return the object class of the represented objects.
   */
  public Class getObjectClass() {
    return Character.class;
  }

  /**
   * Return the primitive class of the objects represented by this type.
   * @return the primitive class of the represented objects.
   */
  protected Class getPrimitiveClass() {
    return char.class;
  }


  /**
   * cast one type to another.
   * @param  object The source object.
   * @param  type   The type to cast to.
   * @return The result object.
   */
  public Object cast(Object object, Type type) {
    if (object == null) {
      return null;
    } else {
      // Narrowing keeps the low 16 bits, so -1 becomes the char 65535.
      return new Character(((NumberType)type).charValue(object));
    }
  }

  // A Character is not a Number, so the value getters read the char themselves.

  /** get byte value of the object. 
   * @param  object The source object. 
   * @return the byte value.
   */
  public byte byteValue(Object object) {
    return (byte)charValue(object);
  }

  /** get short value of the object. 
   * @param  object The source object. 
   * @return the short value.
   */
  public short shortValue(Object object) {
    return (short)charValue(object);
  }

  /** get char value of the object. 
   * @param  object The source object. 
   * @return the char value.
   */
  public char charValue(Object object) {
    return ((Character)object).charValue();
  }

  /** get int value of the object. 
   * @param  object The source object. 
   * @return the int value.
   */
  public int intValue(Object object) {
    return charValue(object);
  }

  /** get long value of the object. 
   * @param  object The source object. 
   * @return the long value.
   */
  public long longValue(Object object) {
    return charValue(object);
  }

  /** get float value of the object. 
   * @param  object The source object. 
   * @return the float value.
   */
  public float floatValue(Object object) {
    return charValue(object);
  }

  /** get double value of the object. 
   * @param  object The source object. 
   * @return the double value.
   */
  public double doubleValue(Object object) {
    return charValue(object);
  }

  /** 
   * Escape a character for a string or char literal.
   * @param  character  The source character.
   * @return The Java escape of quotes, backslash and control characters, else the character.
   */
  public static String escapeChar(char character) {
    switch (character) {
    case '\b': return "\\b";
    case '\t': return "\\t";
    case '\n': return "\\n";
    case '\f': return "\\f";
    case '\r': return "\\r";
    case '"':  return "\\\"";
    case '\'': return "\\'";
    case '\\': return "\\\\";
    }
    if (Character.isISOControl(character)) {
      // Other control characters get a four-digit unicode escape.
      return String.format("\\u%04x", (int)character);
    }
    return String.valueOf(character);
  }

  /**
   * Convert the object to a language string.
   * @param  object  The source object.
   * @return the result string.
   */
  public String toString(Object object) {
    // Quoting and escaping make the text read back as a char literal, so a quote prints as '\''.
    return "'" + escapeChar(((Character)object).charValue()) + "'";
  }


}
