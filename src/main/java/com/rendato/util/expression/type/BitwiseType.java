package com.rendato.util.expression.type;

/**
 * Interface for the types that take the bitwise and, or and xor operations.
 */

public interface BitwiseType {

  /**
   * Calculate the bitwise-and of the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public Object bitwiseAnd(Object leftObject, BitwiseType leftType, Object rightObject, BitwiseType rightType);

  /**
   * Calculate the bitwise-or of the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public Object bitwiseOr(Object leftObject, BitwiseType leftType, Object rightObject, BitwiseType rightType);

  /**
   * Calculate the bitwise-xor of the two operands.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return the result object.
   */
  public Object bitwiseXor(Object leftObject, BitwiseType leftType, Object rightObject, BitwiseType rightType);
}
