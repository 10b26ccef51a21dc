package com.rendato.util.expression.type;

/**
 * Type class for 32 bit floating point numbers.
 */

public class FloatType extends NumberType {

  /**
   * The single type instance object.
   */
  public static final FloatType TYPE = new FloatType();

  /**
   * Constructor of FloatType.
   */
  private FloatType() {
  }


  /**
   * Get number of represented range bits.
   */
  protected int getRange() {
    // The largest binary exponent. It is above LongType (63), so long with float gives
    // float as in Java.
    return Float.MAX_EXPONENT;
  }


  /**
   * Return the class of the objects represented by this type.
   * @return the object class of the represented objects.
   */
  public Class getObjectClass() {
    return Float.class;
  }

  /**
   * Return the class of the objects represented by this type.
   * @return the object class of the represented objects.
   */
  protected Class getPrimitiveClass() {
    return float.class;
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
      return new Float(((NumberType)type).floatValue(object));
    }
  }
  
  /**
   * Compare two objects of the type.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return -1 if left is less then right, 0 if equal, and 1 if left is greater.
   */
  public int compareTo(Object leftObject, NumberType leftType, Object rightObject, NumberType rightType) {
    final float leftValue = leftType.floatValue(leftObject);
    final float rightValue = rightType.floatValue(rightObject);
    if (leftValue < rightValue) {
      return -1;
    } else if (leftValue > rightValue) {
      return 1;
    } 
    return 0;
  }

  /**
   * Add the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public Object add(Object leftObject, NumberType leftType, Object rightObject, NumberType rightType) {
    if (checkNull(leftObject, rightObject)) {
      return null;
    }
    final float sum =
      leftType.floatValue(leftObject) +
      rightType.floatValue(rightObject);
    return new Float(sum);
  }

  /**
   * Subtract the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public Object subtract(Object leftObject, NumberType leftType, Object rightObject, NumberType rightType) {
    if (checkNull(leftObject, rightObject)) {
      return null;
    }
    final float difference =
      leftType.floatValue(leftObject) -
      rightType.floatValue(rightObject);
    return new Float(difference);
  }

  /**
   * Multiply the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public Object multiply(Object leftObject, NumberType leftType, Object rightObject, NumberType rightType) {
    if (checkNull(leftObject, rightObject)) {
      return null;
    }
    final float product =
      leftType.floatValue(leftObject) *
      rightType.floatValue(rightObject);
    return new Float(product);
  }

  /**
   * Divide the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public Object divide(Object leftObject, NumberType leftType, Object rightObject, NumberType rightType) {
    if (checkNull(leftObject, rightObject)) {
      return null;
    }
    // A zero divisor gives an infinity or NaN rather than an exception.
    final float division =
      leftType.floatValue(leftObject) /
      rightType.floatValue(rightObject);
    return new Float(division);
  }

  /**
   * Take the remainder of the divide operation on the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public Object remainder(Object leftObject, NumberType leftType, Object rightObject, NumberType rightType) {
    if (checkNull(leftObject, rightObject)) {
      return null;
    }
    final float remainder =
      leftType.floatValue(leftObject) %
      rightType.floatValue(rightObject);
    return new Float(remainder);
  }

  /**
   * Negate the object.
   * @param  object  The source object.
   * @param  type    The type of the source operand.
   * @return the result object.
   */
  public Object negate(Object object, NumberType type) {
    if (object == null) {
      return null;
    }
    return new Float(-type.floatValue(object));
  }

  /**
   * Convert the object to a language string.
   * @param  object  The source object.
   * @return the result string.
   */
  public String toString(Object object) {
    // The F suffix makes the text read back as a float literal, so 1.5 becomes "1.5F".
    return object + "F";
  }


}
