package com.rendato.util.expression.type;

/**
 * Type class for 64 bit integers.
 */

public class LongType extends IntegralType {

  /**
   * The single type instance object.
   */
  public static final LongType TYPE = new LongType();

  /**
   * Constructor of LongType.
   */
  private LongType() {
  }


  /**
   * Get number of represented range bits.
   */
  protected int getRange() {
    // This is the count of value bits, excluding the sign. NumberType compares it to decide
    // widening, so LongType (63) accepts ShortType (15), but ShortType does not accept LongType.
    return 63;
  }


  /**
   * Return the class of the objects represented by this type.
   * @return the object class of the represented objects.
   */
  public Class getObjectClass() {
    // NumberType.getPrimitiveType matches on this wrapper class, so Long.class resolves to this
    // type.
    return Long.class;
  }

  /**
   * Return the class of the objects represented by this type.
   * @return the object class of the represented objects.
   */
  protected Class getPrimitiveClass() {
    // getTypeClass returns this, so the Type table stores this type under long.class.
    return long.class;
  }


  /**
   * cast one type to another.
   * @param  object The source object.
   * @param  type   The type to cast to.
   * @return The result object.
   */
  public Object cast(Object object, Type type) {
    if (object == null) {
      // A null value casts to null instead of failing.
      return null;
    } else {
      // The source type extracts the value, so any NumberType can be the source. With the default
      // longValue, a Double 2.9 becomes 2.
      return new Long(((NumberType)type).longValue(object));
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
    // Compare directly, a subtraction could overflow.
    final long leftValue = leftType.longValue(leftObject);
    // Operands must be non-null here. With the default longValue, a null object fails with
    // NullPointerException.
    final long rightValue = rightType.longValue(rightObject);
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
    // A null on either side gives null instead of an exception, so null carries through the
    // expression.
    if (checkNull(leftObject, rightObject)) {
      return null;
    }
    // Overflow wraps silently: Long.MAX_VALUE + 1 gives Long.MIN_VALUE.
    final long sum =
      leftType.longValue(leftObject) +
      rightType.longValue(rightObject);
    return new Long(sum);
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
    // Underflow wraps as well: Long.MIN_VALUE - 1 gives Long.MAX_VALUE.
    final long difference =
      leftType.longValue(leftObject) -
      rightType.longValue(rightObject);
    return new Long(difference);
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
    // The product wraps modulo 2^64. No overflow is reported.
    final long product =
      leftType.longValue(leftObject) *
      rightType.longValue(rightObject);
    return new Long(product);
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
    // Division truncates toward zero, so -7 / 2 is -3. A zero divisor throws ArithmeticException,
    // and Long.MIN_VALUE / -1 gives Long.MIN_VALUE.
    final long division =
      leftType.longValue(leftObject) /
      rightType.longValue(rightObject);
    return new Long(division);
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
    // The sign follows the dividend, so -7 % 2 is -1. A zero divisor throws ArithmeticException.
    final long remainder =
      leftType.longValue(leftObject) %
      rightType.longValue(rightObject);
    return new Long(remainder);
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
    // Negating Long.MIN_VALUE gives Long.MIN_VALUE again.
    return new Long(-type.longValue(object));
  }
  
  /**
   * Calculate the bitwise-and of the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public Object bitwiseAnd(Object leftObject, BitwiseType leftType, Object rightObject, BitwiseType rightType) {
    // Both BitwiseType arguments must also be NumberType instances, otherwise the cast throws
    // ClassCastException. Unlike the arithmetic methods, there is no null check.
    final long result =
      ((NumberType)leftType).longValue(leftObject) &
      ((NumberType)rightType).longValue(rightObject);
    return new Long(result);
  }

  /**
   * Calculate the bitwise-or of the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public Object bitwiseOr(Object leftObject, BitwiseType leftType, Object rightObject, BitwiseType rightType) {
    final long result =
      ((NumberType)leftType).longValue(leftObject) |
      ((NumberType)rightType).longValue(rightObject);
    return new Long(result);
  }

  /**
   * Calculate the bitwise-xor of the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public Object bitwiseXor(Object leftObject, BitwiseType leftType, Object rightObject, BitwiseType rightType) {
    final long result =
      ((NumberType)leftType).longValue(leftObject) ^
      ((NumberType)rightType).longValue(rightObject);
    return new Long(result);
  }

  /**
   * Calculate the bitwise shift-left of the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public Object bitwiseShiftLeft(Object leftObject, NumberType leftType, Object rightObject, NumberType rightType) {
    // The count is cut to int, then Java uses only its low 6 bits. A count of 64 shifts by 0, and
    // 65 shifts by 1.
    final long result =
      leftType.longValue(leftObject) <<
      (int)rightType.longValue(rightObject);
    return new Long(result);
  }

  /**
   * Calculate the bitwise shift-right of the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public Object bitwiseShiftRight(Object leftObject, NumberType leftType, Object rightObject, NumberType rightType) {
    // This shift copies the sign bit, so -8 >> 1 is -4.
    final long result =
      leftType.longValue(leftObject) >>
      (int)rightType.longValue(rightObject);
    return new Long(result);
  }

  /**
   * Calculate the bitwise shift-right-clear of the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public Object bitwiseShiftRightClear(Object leftObject, NumberType leftType, Object rightObject, NumberType rightType) {
    // This shift fills with zeros, so -1 >>> 60 is 15.
    final long result =
      leftType.longValue(leftObject) >>>
      (int)rightType.longValue(rightObject);
    return new Long(result);
  }

  /**
   * Calculate the bitwise not of the object.
   * @param  object  The source object.
   * @param  type    The type of the source object.
   * @return the result object.
   */
  public Object bitwiseNot(Object object, NumberType type) {
    // ~x equals -x - 1, so ~5 is -6.
    final long result =
      ~type.longValue(object);
    return new Long(result);
  }

  /**
   * Convert the object to a language string.
   * @param  object  The source object.
   * @return the result string.
   */
  public String toString(Object object) {
    // The L suffix makes the text read back as a long literal, so 42 becomes "42L".
    return object + "L";
  }


}
