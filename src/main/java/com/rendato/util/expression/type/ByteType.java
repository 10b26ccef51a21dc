package com.rendato.util.expression.type;

/**
 * Type class for signed 8 bit integers.
 */

public class ByteType extends IntegerType {

  /**
   * The single type instance object.
   */
  public static final ByteType TYPE = new ByteType();

  /**
   * Constructor of ByteType.
   */
  private ByteType() {
  }


  /**
   * Get number of represented range bits.
   */
  protected int getRange() {
    // This is 7 value bits, excluding the sign.
    return 7;
  }


  /**
   * Return the class of the objects represented by this type.
   * @return the object class of the represented objects.
   */
  public Class getObjectClass() {
    return Byte.class;
  }

  /**
   * Return the primitive class of the objects represented by this type.
   * @return the primitive class of the represented objects.
   */
  protected Class getPrimitiveClass() {
    return byte.class;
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
      // Narrowing keeps the low 8 bits, so 300 becomes 44.
      return new Byte(((NumberType)type).byteValue(object));
    }
  }


}
