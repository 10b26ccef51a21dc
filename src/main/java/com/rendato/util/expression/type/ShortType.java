package com.rendato.util.expression.type;

/**
 * Type class for signed 16 bit integers.
 */

public class ShortType extends IntegerType {

  /**
   * The single type instance object.
   */
  public static final ShortType TYPE = new ShortType();

  /**
   * Constructor of ShortType.
   */
  private ShortType() {
  }


  /**
   * Get number of represented range bits.
   */
  protected int getRange() {
    // This is 15 value bits, excluding the sign. LongType (63) accepts this type, but ShortType
    // does not accept LongType.
    return 15;
  }


  /**
   * Return the class of the objects represented by this type.
   * @return the object class of the represented objects.
   */
  public Class getObjectClass() {
    return Short.class;
  }

  /**
   * Return the primitive class of the objects represented by this type.
   * @return the primitive class of the represented objects.
   */
  protected Class getPrimitiveClass() {
    return short.class;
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
      // Narrowing keeps the low 16 bits, so with the default shortValue 40000 becomes -25536.
      return new Short(((NumberType)type).shortValue(object));
    }
  }


}
