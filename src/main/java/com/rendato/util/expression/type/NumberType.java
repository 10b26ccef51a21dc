package com.rendato.util.expression.type;

/**
 * The abstract numerical type class.
 */

public abstract class NumberType extends Type {

  /** Table to hold the number types. */
  private static NumberType[] numberMap = null;

  /** Initialize the class map with the number types. */
  private static void initMap() {
    // The array is built on first use. A static initializer could run while a subclass such as
    // LongType is still initializing, and its TYPE would then read null. Concurrent first calls
    // may each build an identical array.
    if (numberMap == null) {
      NumberType[] newNumberMap = {
	ByteType.TYPE,
	ShortType.TYPE, 
	CharacterType.TYPE, 
	IntegerType.TYPE, 
	LongType.TYPE, 
	FloatType.TYPE, 
	DoubleType.TYPE 
      };
      numberMap = newNumberMap;
    }
  }

  /**
   * Get a primitive type object for the argument class.
   * Valid classes are Byte, Short, Character, ... , Float, Double.
   * @return the corresponding NumberType-derived type object.
   * @throws TypeException if the class is not one of the above.
   */
  public static Type getPrimitiveType(Class typeClass) throws TypeException {
    initMap();
    Type type = null;
    // The lookup matches wrapper classes such as Long.class. A primitive class such as long.class
    // finds nothing and throws NOT_PRIMITIVE.
    for (int index=0;  type == null && index < numberMap.length; index++){
      if (typeClass == numberMap[index].getObjectClass()) {
	type = numberMap[index];
      }
    }
    if (type == null) {
      final Object[] argList = {
	typeClass.getName()
      };
      // Boolean is not in this table. Type.getPrimitiveType checks for it before calling here.
      throw new TypeException(NumberType.class.getName() + ".NOT_PRIMITIVE", argList);
    }
    return type;
  }

  /**
   * Determine whether the type is assignable to the argument type.
   * @param  type The source type.
   * @return true if the types are assignable.
   */
  public boolean isAssignableFrom(Type type) {
    boolean isAssignableFrom = false;
    if (this == type) {
      isAssignableFrom = true;
    } else if (type instanceof NumberType) {
      final NumberType numberType = (NumberType)type;
      // Assignability depends on range bits alone. A wider type accepts a narrower one, and types
      // with equal ranges accept each other both ways.
      if (getRange() >= numberType.getRange()) {
	isAssignableFrom = true;
      }
    }
    return isAssignableFrom;
  }

  /**
   * Select the result type for a binary arithmetic operation.
   * @param  leftType       The type of the left object.
   * @param  rightType      The type of the right object.
   * @return 		    Number value.
   */
  public static Type selectArithmeticType(Type leftType, Type rightType) throws TypeException {
    NumberType type = null;
    // leftType must not be null, because building the message calls getTypeClass on it.
    if (!(leftType  instanceof NumberType)) {
      final Object[] argList = {
	leftType.getTypeClass(),
	double.class
      };
      throw new TypeException(NumberType.class.getName() + ".INCOMPATIBLE_TYPE", argList);
    }
    if (!(rightType  instanceof NumberType)) {
      final Object[] argList2 = {
	rightType.getTypeClass(),
	double.class
      };
      throw new TypeException(NumberType.class.getName() + ".INCOMPATIBLE_TYPE", argList2);
    }
    final NumberType  leftNumberType = (NumberType)leftType;
    final NumberType rightNumberType = (NumberType)rightType;
    // The comparison uses the assigned types, not the declared ones. When the ranges are equal,
    // the left type wins.
    if (leftNumberType.getAssignedType().getRange() >= rightNumberType.getAssignedType().getRange()) {
      type = leftNumberType.getAssignedType();
    } else {
      type = rightNumberType.getAssignedType();
    }
    return type;
  }

  /**
   * Select the result type for a unary arithmetic operation.
   * @param  leftType       The type of the left object.
   * @return 		    Number value.
   */
  public static Type selectArithmeticType(Type leftType) throws TypeException {
    // leftType must not be null, because building the message calls getTypeClass on it.
    if (!(leftType  instanceof NumberType)) {
      final Object[] argList2 = {
	leftType.getTypeClass(),
	double.class
      };
      throw new TypeException(NumberType.class.getName() + ".INCOMPATIBLE_TYPE", argList2);
    }
    return ((NumberType)leftType).getAssignedType();
  }


  /**
   * Return the class of the objects represented by this type.
   * @return the primitive class of the represented objects.
   */
  public Class getTypeClass() {
    // Numeric types report their primitive class (long.class, not Long.class), so the type table
    // stores them under that key.
    return getPrimitiveClass();
  }

  /**
   * Return the primitive class of the objects represented by this type.
   * @return the primitive class of the represented objects.
   */
  protected abstract Class getPrimitiveClass();


  /**
   * Get number of represented range bits.
   */
  protected abstract int getRange();


  /**
   * Check the operands for null.
   * @return If either argument is null.
   */
  protected boolean checkNull(Object leftObject, Object rightObject) {
    // The arithmetic methods use this to return null instead of failing when either operand is
    // null.
    return leftObject == null || rightObject == null;
  }

  /**
   * Get the assigned type for local operations result.
   * @return the type.
   */
  public NumberType getAssignedType() {
    // The default keeps each type's own width. Subclasses may override this to promote results.
    return this;
  }


  /**
   * Compare two objects of the type.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return true if the objects are equivalent.
   */
  public boolean equals(
    Object leftObject, 
    Type leftType, 
    Object rightObject, 
    Type rightType) {
    // Both types must be NumberType instances, otherwise the cast throws ClassCastException.
    // Equality means compareTo returned 0.
    return compareTo(leftObject, ((NumberType)leftType), rightObject, ((NumberType)rightType)) == 0;
  }
  
  /** get byte value of the object. 
   * @param  object The source object. 
   * @return the byte value.
   */
  public byte byteValue(Object object) {
    final Number number = (Number)object;
    // Narrowing keeps the low 8 bits, so an Integer 300 gives 44.
    return number.byteValue();
  }

  /** get short value of the object. 
   * @param  object The source object. 
   * @return the short value.
   */
  public short shortValue(Object object) {
    Number number = (Number)object;
    return number.shortValue();
  }

  /** get char value of the object. 
   * @param  object The source object. 
   * @return the char value.
   */
  public char charValue(Object object) {
    final Number number = (Number)object;
    return (char)number.intValue();
  }

  /** get int value of the object. 
   * @param  object The source object. 
   * @return the int value.
   */
  public int intValue(Object object) {
      Number number = (Number)object;
    return number.intValue();
  }

  /** get long value of the object. 
   * @param  object The source object. 
   * @return the long value.
   */
  public long longValue(Object object) {
    Number number = (Number)object;
    // For a Double the fraction is truncated, so 2.9 gives 2.
    return number.longValue();
  }

  /** get float value of the object. 
   * @param  object The source object. 
   * @return the float value.
   */
  public float floatValue(Object object) {
    Number number = (Number)object;
    return number.floatValue();
  }

  /** get double value of the object. 
   * @param  object The source object. 
   * @return the double value.
   */
  public double doubleValue(Object object) {
    Number number = (Number)object;
    return number.doubleValue();
  }

  /**
   * Compare two objects of the type.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return -1 if left is less then right, 0 if equal, and 1 if left is greater.
   */
  public abstract int compareTo(Object leftObject, NumberType leftType, Object rightObject, NumberType rightType);

  /**
   * Add the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public abstract Object add(Object leftObject, NumberType leftType, Object rightObject, NumberType rightType);

  /**
   * Subtract the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public abstract Object subtract(Object leftObject, NumberType leftType, Object rightObject, NumberType rightType);
  
  /**
   * Multiply the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public abstract Object multiply(Object leftObject, NumberType leftType, Object rightObject, NumberType rightType);

  /**
   * Divide the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public abstract Object divide(Object leftObject, NumberType leftType, Object rightObject, NumberType rightType);

  /**
   * Take the remainder of the divide operation on the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public abstract Object remainder(Object leftObject, NumberType leftType, Object rightObject, NumberType rightType);

  /**
   * Negate the object.
   * @param  object  The source object.
   * @param  type    The type of the source operand.
   * @return the result object.
   */
  public abstract Object negate(Object object, NumberType type);

  /**
   * Convert the type to a language string.
   * @return the result string.
   */
  public String toString() {
    return getPrimitiveClass().getName();
  }


}
