package com.rendato.util.expression.type;

import java.lang.reflect.Array;

/**
 * Type class for arrays.
 */

public class ArrayType extends ObjectType {

  /**
   * Constructor.
   */
  ArrayType(Class newArrayClass) {
    // This constructor is package-level. Type.getType creates and registers instances for array
    // classes.
    super(newArrayClass);
  }


  /**
   * Select the element type for an array index operation.
   * @param  arrayType      The type of the array, must be an array type.
   * @param  indexType      The type of the index, must be integral number.
   * @return 		    The element type.
   */
  public static Type selectArrayType(Type arrayType, Type indexType) throws TypeException {
    selectArrayType(arrayType);
    if (!(indexType instanceof IntegralType)) {
      final Object[] argList2 = {
	indexType.getTypeClass(),
	int.class
      };
      throw new TypeException(ArrayType.class.getName() + ".INCOMPATIBLE_TYPE", argList2);
    }
    // A primitive component class such as int.class finds the matching number type.
    return Type.getType(arrayType.getTypeClass().getComponentType());
  }

  /**
   * Select the result type for an array length operation.
   * @param  arrayType      The type of the array, must be an array type.
   * @return 		    The int type.
   */
  public static Type selectArrayType(Type arrayType) throws TypeException {
    // arrayType must not be null, because building the message calls getTypeClass on it.
    if (!(arrayType instanceof ArrayType)) {
      final Object[] argList = {
	arrayType.getTypeClass(),
	Object[].class
      };
      throw new TypeException(ArrayType.class.getName() + ".INCOMPATIBLE_TYPE", argList);
    }
    return IntegerType.TYPE;
  }

  /**
   * Get an element of the array.
   * @param  array      The array object.
   * @param  arrayType  The type of the array.
   * @param  index      The index object.
   * @param  indexType  The type of the index.
   * @return The element, with primitive values wrapped.
   */
  public Object get(Object array, Type arrayType, Object index, Type indexType) {
    // An index out of range throws ArrayIndexOutOfBoundsException.
    return Array.get(array, ((NumberType)indexType).intValue(index));
  }

  /**
   * Get the length of the array.
   * @param  array  The array object.
   * @return The array length.
   */
  public int getLength(Object array) {
    return Array.getLength(array);
  }

}
