package com.rendato.util.expression.type;

/**
 * Type class for 64 bit floating point numbers.
 */

public class DoubleType extends NumberType {

  /**
   * The single type instance object.
   */
  public static final DoubleType TYPE = new DoubleType();

  /**
   * Constructor of DoubleType.
   */
  private DoubleType() {
  }


  /**
   * Get number of represented range bits.
   */
  protected int getRange() {
    // The largest binary exponent. It is above FloatType (127), so float with double
    // gives double as in Java.
    return Double.MAX_EXPONENT;
  }


  /**
   * Return the class of the objects represented by this type.
   * @return the object class of the represented objects.
   */
  public Class getObjectClass() {
    return Double.class;
  }

  /**
   * Return the class of the objects represented by this type.
   * @return the object class of the represented objects.
   */
  protected Class getPrimitiveClass() {
    return double.class;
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
      return new Double(((NumberType)type).doubleValue(object));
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
    final double leftValue = leftType.doubleValue(leftObject);
    final double rightValue = rightType.doubleValue(rightObject);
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
    final double sum =
      leftType.doubleValue(leftObject) +
      rightType.doubleValue(rightObject);
    return new Double(sum);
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
    final double difference =
      leftType.doubleValue(leftObject) -
      rightType.doubleValue(rightObject);
    return new Double(difference);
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
    final double product =
      leftType.doubleValue(leftObject) *
      rightType.doubleValue(rightObject);
    return new Double(product);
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
    final double division =
      leftType.doubleValue(leftObject) /
      rightType.doubleValue(rightObject);
    return new Double(division);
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
    final double remainder =
      leftType.doubleValue(leftObject) %
      rightType.doubleValue(rightObject);
    return new Double(remainder);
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
    return new Double(-type.doubleValue(object));
  }


}
