package com.rendato.util.expression.type;

/**
 * Type class for non-floating-point number types.
 */

public abstract class IntegralType extends NumberType implements BitwiseType {

  /**
   * Select the result type for a shift operation.
   * @param  leftType       The type of the operand, result same as type.
   * @param  rightType      The type of the shift, must be integral number.
   * @return 		    Number value.
   */
  public static Type selectShiftType(Type leftType, Type rightType) throws TypeException {
    // The right type only has to be integral; the result is always the left type's assigned type,
    // so a wider shift count never widens the result.
    if (!(leftType  instanceof IntegralType)) {
      final Object[] argList = {
	leftType.getTypeClass(),
	long.class
      };
      // The message arguments are the rejected class and long.class, the kind of operand a shift
      // expects.
      throw new TypeException(IntegralType.class.getName() + ".INCOMPATIBLE_TYPE", argList);
    }
    if (!(rightType  instanceof IntegralType)) {
      final Object[] argList2 = {
	rightType.getTypeClass(),
	long.class
      };
      throw new TypeException(IntegralType.class.getName() + ".INCOMPATIBLE_TYPE", argList2);
    }
    return ((IntegralType)leftType).getAssignedType();
  }

  /**
   * Select the result type for a logical operation.
   * @param  leftType       The type of the left object.
   * @param  rightType      The type of the right object.
   * @return 		    Boolean or number value.
   */
  public static Type selectBitwiseType(Type leftType, Type rightType) throws TypeException {
    Type resultType = null;    
    // If either type is null, no check is made and null is returned.
    if (leftType != null && rightType != null)  {
      // Two booleans give a boolean result for logical and/or/xor. Two integral types go through
      // arithmetic promotion. A mixed boolean and integral pair matches neither branch.
      if (leftType instanceof BooleanType && rightType instanceof BooleanType) {
	resultType = BooleanType.TYPE;
      } else  if (leftType instanceof IntegralType && rightType instanceof IntegralType) {
	// The result is the assigned type with the larger range, with ties going to the left. For
	// example, Short with Long gives Long because 15 < 63.
	resultType = NumberType.selectArithmeticType(leftType, rightType);
      }
      // Every other pairing lands here, including floating types and a boolean mixed with a
      // number.
      if (resultType == null) {
	final Object[] argList = {
	  leftType.getTypeClass(),
	  rightType.getTypeClass()
	};
	throw new TypeException(IntegralType.class.getName() + ".INCOMPATIBLE_TYPE", argList);
      }
    }
    return resultType;
  }
  
  /**
   * Select the result type for a bitwise operation.
   * @param  leftType       The type of the left object.
   * @return 		    Number value.
   */
  public static Type selectBitwiseType(Type leftType) throws TypeException {
    Type resultType = null;    
    // A null type skips the check and returns null.
    if (leftType != null)  {
      // Only integral types are accepted here, even though selectArithmeticType would also take
      // floating types.
      if (leftType instanceof IntegralType) {
	resultType = NumberType.selectArithmeticType(leftType);
      }
      if (resultType == null) {
	final Object[] argList2 = {
	  leftType.getTypeClass(),
	  long.class
	};
	throw new TypeException(IntegralType.class.getName() + ".INCOMPATIBLE_TYPE", argList2);
      }
    }
    return resultType;
  }

  /**
   * Calculate the bitwise-and of the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public abstract Object bitwiseAnd(Object leftObject, BitwiseType leftType, Object rightObject, BitwiseType rightType);

  /**
   * Calculate the bitwise-or of the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public abstract Object bitwiseOr(Object leftObject, BitwiseType leftType, Object rightObject, BitwiseType rightType);

  /**
   * Calculate the bitwise-xor of the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public abstract Object bitwiseXor(Object leftObject, BitwiseType leftType, Object rightObject, BitwiseType rightType);

  /**
   * Calculate the bitwise shift-left of the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public abstract Object bitwiseShiftLeft(Object leftObject, NumberType leftType, Object rightObject, NumberType rightType);

  /**
   * Calculate the bitwise shift-right of the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public abstract Object bitwiseShiftRight(Object leftObject, NumberType leftType, Object rightObject, NumberType rightType);

  /**
   * Calculate the bitwise shift-right-clear of the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public abstract Object bitwiseShiftRightClear(Object leftObject, NumberType leftType, Object rightObject, NumberType rightType);

  /**
   * Calculate the bitwise not of the object.
   * @param  object  The source object.
   * @param  type    The type of the source object.
   * @return the result object.
   */
  public abstract Object bitwiseNot(Object object, NumberType type);
}
