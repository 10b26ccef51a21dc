package com.rendato.util.expression.type;

/**
 * Type class for 32 bit integers.
 */

public class IntegerType extends IntegralType {

  /**
   * The single type instance object.
   */
  public static final IntegerType TYPE = new IntegerType();

  /**
   * Constructor of IntegerType.
   */
  protected IntegerType() {
    // Protected, so the ByteType, ShortType and CharacterType subclasses can call it.
  }


  /**
   * Get number of represented range bits.
   */
  protected int getRange() {
    return 31;
  }


  /**
   * Return the class of the objects represented by this type.
   * @return the object class of the represented objects.
   */
  public Class getObjectClass() {
    return Integer.class;
  }

  /**
   * Return the class of the objects represented by this type.
   * @return the object class of the represented objects.
   */
  protected Class getPrimitiveClass() {
    return int.class;
  }

  /**
   * Get the assigned type for local operations result.
   * @return the type.
   */
  public NumberType getAssignedType() {
    // Byte, short and char subclasses inherit this, so their operands promote to int as in Java.
    return TYPE;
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
      return new Integer(((NumberType)type).intValue(object));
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
    final int leftValue = leftType.intValue(leftObject);
    final int rightValue = rightType.intValue(rightObject);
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
    // Overflow wraps silently: Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
    final int sum =
      leftType.intValue(leftObject) +
      rightType.intValue(rightObject);
    return new Integer(sum);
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
    final int difference =
      leftType.intValue(leftObject) -
      rightType.intValue(rightObject);
    return new Integer(difference);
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
    final int product =
      leftType.intValue(leftObject) *
      rightType.intValue(rightObject);
    return new Integer(product);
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
    // Division truncates toward zero, so 1 / 2 is 0. A zero divisor throws ArithmeticException.
    final int division =
      leftType.intValue(leftObject) /
      rightType.intValue(rightObject);
    return new Integer(division);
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
    final int remainder =
      leftType.intValue(leftObject) %
      rightType.intValue(rightObject);
    return new Integer(remainder);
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
    return new Integer(-type.intValue(object));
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
    final int result =
      ((NumberType)leftType).intValue(leftObject) &
      ((NumberType)rightType).intValue(rightObject);
    return new Integer(result);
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
    final int result =
      ((NumberType)leftType).intValue(leftObject) |
      ((NumberType)rightType).intValue(rightObject);
    return new Integer(result);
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
    final int result =
      ((NumberType)leftType).intValue(leftObject) ^
      ((NumberType)rightType).intValue(rightObject);
    return new Integer(result);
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
    // Java uses only the low 5 bits of the count, so a count of 32 shifts by 0.
    final int result =
      leftType.intValue(leftObject) <<
      rightType.intValue(rightObject);
    return new Integer(result);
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
    final int result =
      leftType.intValue(leftObject) >>
      rightType.intValue(rightObject);
    return new Integer(result);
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
    final int result =
      leftType.intValue(leftObject) >>>
      rightType.intValue(rightObject);
    return new Integer(result);
  }

  /**
   * Calculate the bitwise not of the object.
   * @param  object  The source object.
   * @param  type    The type of the source object.
   * @return the result object.
   */
  public Object bitwiseNot(Object object, NumberType type) {
    final int result =
      ~type.intValue(object);
    return new Integer(result);
  }


}
