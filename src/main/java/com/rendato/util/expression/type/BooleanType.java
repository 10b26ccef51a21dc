package com.rendato.util.expression.type;

/**
 * Type class for booleans.
 */

public class BooleanType extends Type implements BitwiseType {

  /**
   * The single type instance object.
   */
  public static final BooleanType TYPE = new BooleanType();

  /**
   * Constructor of BooleanType.
   */
  private BooleanType() {
  }


  /**
   * Return the class of the objects represented by this type.
   * @return the primitive class of the represented objects.
   */
  public Class getTypeClass() {
    // The Type table stores this type under boolean.class.
    return boolean.class;
  }

  /**
   * Return the class of the objects represented by this type.
   * @return the object class of the represented objects.
   */
  public Class getObjectClass() {
    return Boolean.class;
  }


  /**
   * Determine whether the type is assignable to the argument type.
   * @param  type The source type.
   * @return true if the types are assignable.
   */
  public boolean isAssignableFrom(Type type) {
    // Only a boolean is assignable to a boolean.
    return type instanceof BooleanType;
  }

  /**
   * Select the result type for a binary boolean operation.
   * @param  leftType       The type of the left object.
   * @param  rightType      The type of the right object.
   * @return 		    Boolean value.
   */
  public static Type selectBooleanType(Type leftType, Type rightType) throws TypeException {
    selectBooleanType(leftType);
    return selectBooleanType(rightType);
  }

  /**
   * Select the result type for a unary boolean operation.
   * @param  leftType       The type of the left object.
   * @return 		    Boolean value.
   */
  public static Type selectBooleanType(Type leftType) throws TypeException {
    // leftType must not be null, because building the message calls getTypeClass on it.
    if (!(leftType instanceof BooleanType)) {
      final Object[] argList = {
	leftType.getTypeClass(),
	boolean.class
      };
      throw new TypeException(BooleanType.class.getName() + ".INCOMPATIBLE_TYPE", argList);
    }
    return TYPE;
  }

  /**
   * Select the result type for a conditional (test ? true : false) operation.
   * @param  testType       The type of the test object, must be boolean.
   * @param  trueType       The type of the object when the test is true.
   * @param  falseType      The type of the object when the test is false.
   * @return 		    The common type of both branches.
   */
  public static Type selectConditionalType(Type testType, Type trueType, Type falseType) throws TypeException {
    selectBooleanType(testType);
    Type resultType = null;
    // The chosen branch's value is converted to the result type, which must cover both branch
    // types.
    if (trueType == falseType) {
      resultType = trueType;
    } else if (trueType instanceof NumberType && falseType instanceof NumberType) {
      resultType = NumberType.selectArithmeticType(trueType, falseType);
    } else if (trueType instanceof ObjectType && falseType instanceof ObjectType) {
      // The wider of the two object types, else Object. So null with a String gives String.
      if (trueType.isAssignableFrom(falseType)) {
	resultType = trueType;
      } else if (falseType.isAssignableFrom(trueType)) {
	resultType = falseType;
      } else {
	resultType = ObjectType.OBJECT_TYPE;
      }
    }
    if (resultType == null) {
      final Object[] argList = {
	trueType.getTypeClass(),
	falseType.getTypeClass()
      };
      throw new TypeException(BooleanType.class.getName() + ".INCOMPATIBLE_TYPE", argList);
    }
    return resultType;
  }

  /**
   * cast one type to another.
   * @param  object The source object.
   * @param  type   The type to cast to.
   * @return The result object.
   */
  public Object cast(Object object, Type type) {
    // Only a boolean can be cast to boolean, so the Boolean (or null) is returned as it is.
    return object;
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
    // The left object must not be null.
    return leftObject.equals(rightObject);
  }

  /**
   * Negate the object.
   * @param  object  The source object.
   * @param  type    The type of the source object.
   * @return the result object.
   */
  public Object booleanNot(Object object, BooleanType type) {
    if (object == null) {
      return null;
    }
    return Boolean.valueOf(!((Boolean)object).booleanValue());
  }

  /**
   * Calculate the logical and of the two operands, both evaluated.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public Object bitwiseAnd(Object leftObject, BitwiseType leftType, Object rightObject, BitwiseType rightType) {
    // Like the integral types, there is no null check, so a null operand fails here.
    final boolean result =
      ((Boolean)leftObject).booleanValue() &
      ((Boolean)rightObject).booleanValue();
    return Boolean.valueOf(result);
  }

  /**
   * Calculate the logical or of the two operands, both evaluated.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public Object bitwiseOr(Object leftObject, BitwiseType leftType, Object rightObject, BitwiseType rightType) {
    final boolean result =
      ((Boolean)leftObject).booleanValue() |
      ((Boolean)rightObject).booleanValue();
    return Boolean.valueOf(result);
  }

  /**
   * Calculate the logical xor of the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public Object bitwiseXor(Object leftObject, BitwiseType leftType, Object rightObject, BitwiseType rightType) {
    final boolean result =
      ((Boolean)leftObject).booleanValue() ^
      ((Boolean)rightObject).booleanValue();
    return Boolean.valueOf(result);
  }


}
