package com.rendato.util.expression.type;

import java.util.HashMap;

/**
 * The abstract type class, which is extended by all specific type classes.
 */

public abstract class Type {

  /** The static table of types. */
  private static HashMap typeTable = new HashMap();
			

  /** Initialize the type table with the common type objects. */
  private static void initTable() {
    // The table is filled on first use to avoid reading subclass TYPE fields during class
    // initialization. It is only called while getType holds the lock.
    if (typeTable.isEmpty()) {
      addType(ObjectType.NULL_TYPE);
      addType(ObjectType.OBJECT_TYPE);
      addType(ObjectType.STRING_TYPE);
      addType(ObjectType.CLASS_TYPE);
      addType(BooleanType.TYPE);
      addType(ByteType.TYPE);
      addType(CharacterType.TYPE);
      addType(DoubleType.TYPE);
      addType(FloatType.TYPE);
      addType(ShortType.TYPE);
      addType(LongType.TYPE);
      // Entries are keyed by getTypeClass, which is the primitive class for numeric types.
      // NULL_TYPE is stored under the null key.
      addType(IntegerType.TYPE);
    }
  }

  /** Add the type to the table. */
  private static void addType(Type newType) {
    // A later type with the same class replaces the earlier entry.
    typeTable.put(newType.getTypeClass(), newType);
  }


  /**
   * Get a type object for the argument class.
   * If a type is not found then a new one is created and added to the table.
   * @return the corresponding Type object.
   */
  public static Type getType(Class typeClass) {
    Type type;
    // The lock covers both the lookup and the insert, so concurrent calls for one class get the
    // same instance.
    synchronized(typeTable) {
      initTable();
      type = (Type)typeTable.get(typeClass);
      if (type == null) {
	if (typeClass.isArray()) {
	  type = new ArrayType(typeClass);
	} else {
	  type = new ObjectType(typeClass);
	}
	addType(type);
      }
    }
    return type;
  }

  /**
   * Get a primitive type object for the argument class.
   * Valid classes are Boolean, Byte, Short, Character, ... , Float, Double.
   * @return the corresponding Type object.
   * @throws TypeException if the class is not one of the above.
   */
  public static Type getPrimitiveType(Class typeClass) throws TypeException {
    Type type = null;
    // Boolean is handled here because NumberType's table does not list it.
    if (typeClass == Boolean.class) {
      type = BooleanType.TYPE;
    } else {
      type = NumberType.getPrimitiveType(typeClass);
    }
    return type;
  }

  /**
   * Return the class of the objects represented by this type.
   * @return the object class of the represented objects.
   */
  public abstract Class getTypeClass();

  /**
   * Return the class of the objects represented by this type.
   * @return the object class of the represented objects.
   */
  public abstract Class getObjectClass();


  /**
   * Determine whether the type is assignable to the argument type.
   * @param  type The source type.
   * @return true if the types are assignable.
   */
  public abstract boolean isAssignableFrom(Type type);


  /**
   * cast one type to another.
   * @param  object The source object.
   * @param  type   The type to cast to.
   * @return The result object.
   */
  public abstract Object cast(Object object, Type type);

  /**
   * Select the result type for a cast expression.
   * @param  leftType       The type to cast to 
   * @param  rightType      The type of the cast expression
   * @return 		    The type to cast to.
   */
  public static Type selectCastType(Type leftType, Type rightType) throws TypeException {
    // The cast is allowed if either direction is assignable. So long to short passes, since
    // LongType accepts ShortType. Any number casts to any other, char to byte included.
    if (!leftType.isAssignableFrom(rightType) && !rightType.isAssignableFrom(leftType)
        && !(leftType instanceof NumberType && rightType instanceof NumberType)) {
      final Object[] argList = {
	leftType.getTypeClass(),
	rightType.getTypeClass()
      };
      throw new TypeException(Type.class.getName() + ".INCOMPATIBLE_TYPE", argList);
    }
    return leftType;
  }
  
  /**
   * Compare two objects of the type.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return true if the objects are equivalent.
   */
  public abstract boolean equals(
    Object leftObject, 
    Type leftType, 
    Object rightObject, 
    Type rightType);

  /**
   * Select the result type for a compare expression.
   * @param  leftType The type to compare to 
   * @param  rightType      The compare type
   * @return 		    Equals type.
   */
  public static Type selectEqualsType(Type leftType, Type rightType) throws TypeException {
    Type compareType = null;    
    // If either type is null, no check is made and null is returned.
    if (leftType != null && rightType != null)  {
      // NULL_TYPE is an ObjectType, so comparing null with any object type succeeds here.
      if (leftType instanceof ObjectType && rightType instanceof ObjectType) {
	// Any object can be compared, since equvalence is by reference only.
	compareType = ObjectType.OBJECT_TYPE;
      } else if (leftType instanceof BooleanType && rightType instanceof BooleanType) {
	compareType = BooleanType.TYPE;
      } else  if (leftType instanceof NumberType && rightType instanceof NumberType) {
	compareType = NumberType.selectArithmeticType(leftType, rightType);
      }
      if (compareType == null) {
	final Object[] argList = {
	  leftType.getTypeClass(),
	  rightType.getTypeClass()
	};
	throw new TypeException(Type.class.getName() + ".INCOMPATIBLE_TYPE", argList);
      }
    }
    return compareType;
  }

  /**
   * Convert the object to a language string.
   * @param  object  The source object.
   * @return the result string.
   */
  public String toString(Object object) {
    // A null object throws NullPointerException here. ObjectType overrides this to print "null".
    return object.toString();
  }


  /** Return the string representation of the type. */
  public String toString() {
    String name = null;
    Class typeClass = getTypeClass();
    // NULL_TYPE has no class, so its name is null.
    if (typeClass != null) {
      name = typeClass.getName();
    }
    return name;
  }

}
