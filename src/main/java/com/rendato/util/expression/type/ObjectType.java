package com.rendato.util.expression.type;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Type class for objects.
 */

public class ObjectType extends Type {

  /**
   * The single null type instance for defining null objects.
   */
  public static final ObjectType NULL_TYPE = new ObjectType(null);

  /**
   * The single Type instance for for defining Object variables.
   */
  public static final ObjectType OBJECT_TYPE = new ObjectType(Object.class);

  /**
   * The single String instance for defining String variables.
   */
  public static final ObjectType STRING_TYPE = new ObjectType(String.class);

  /**
   * The single String instance for for defining Class variables.
   */
  public static final ObjectType CLASS_TYPE = new ObjectType(Class.class);


  /** The Java class of the objects. */
  private Class objectClass;

  /**
   * Constructor.
   */
  ObjectType(Class newObjectClass) {
    // This constructor is package-level. Type.getType creates and registers instances for other
    // classes.
    objectClass = newObjectClass;
  }


  /**
   * Determine whether the type is assignable to the argument type.
   * @param  type The source type.
   * @return true if the types are assignable.
   */
  public boolean isAssignableFrom(Type type) {
    // NULL_TYPE is checked first because its type class is null. NULL_TYPE itself accepts only
    // NULL_TYPE. Numeric types report primitive classes, so even OBJECT_TYPE does not accept them.
    return
    type == NULL_TYPE // null can be assigned to all object types
    ||
    objectClass != null && objectClass.isAssignableFrom(type.getTypeClass());
  }


  /**
   * Return the class of the objects represented by this type.
   * @return the object class of the represented objects.
   */
  public Class getTypeClass() {
    return objectClass;
  }


  /**
   * Return the class of the objects represented by this type.
   * @return the object class of the represented objects.
   */
  public Class getObjectClass() {
    return objectClass;
  }


  /**
   * Determine wether left types are compatible with the right type in an 
   * instanceof expression.
   * @param  objectType Object type to check for isInstance.
   * @param  classType  The compatable Class.
   * @return The result object type.
   */
  public static ObjectType selectInstanceOfType(Type objectType, Type classType) throws TypeException {
    // The objectType must be compatible the OBJECT_TYPE.
    if (objectType != null && !(objectType instanceof ObjectType)) {
      final Object[] argList = {
	objectType.getTypeClass(),
	OBJECT_TYPE.getTypeClass()
      };
      throw new TypeException(ObjectType.class.getName() + ".INCOMPATIBLE_TYPE", argList);
    }
    // The classType must be compatible the CLASS_TYPE.
    if (classType != null && (!(classType instanceof ObjectType) || !(classType.getTypeClass() instanceof Class) || classType == NULL_TYPE)) {
      final Object[] argList2 = {
	classType.getTypeClass(),
	CLASS_TYPE.getTypeClass()
      };
      throw new TypeException(ObjectType.class.getName() + ".INCOMPATIBLE_TYPE", argList2);
    }
    // A null objectType passes both checks and is returned as null.
    return (ObjectType)objectType;
  }

  /**
   * Select the result type for an object operation.
   * @param  leftType       The type of the left object.
   * @return 		    Object value.
   */
  public static ObjectType selectObjectType(Type leftType) throws TypeException {
    if (leftType != null && !(leftType instanceof ObjectType)) {
      final Object[] argList2 = {
	leftType.getTypeClass(),
	OBJECT_TYPE.getTypeClass()
      };
      throw new TypeException(ObjectType.class.getName() + ".INCOMPATIBLE_TYPE", argList2);
    }
    // A null leftType passes the check and is returned as null.
    return (ObjectType)leftType;
  }

  /**
   * cast one type to another.
   * @param  object The source object.
   * @param  type   The type to cast to.
   * @return The result object.
   */
  public Object cast(Object object, Type type) {
    // A null object always passes, whatever the target type.
    if (object != null && !getTypeClass().isInstance(object)) {
      throw new ClassCastException(object.getClass().getName() + " to " + getTypeClass());
    }
    return object;
  }

  /**
   * Compare two objects of the type. Compare using identity only since
   * we have no knowledge of the class type.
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
    // Check for reference equality
    return leftObject == rightObject;
  }

  /**
   * Determine wether an object is an instance compatible type.
   * @param  leftObject  The left source object.
   * @param  leftType    The type of the left source object.
   * @param  rightObject The right source object.
   * @param  rightType   The type of the right source object.
   * @return The result of the instanceof operation.
   */
  public boolean instanceOf(
    Object leftObject, 
    Type leftType, 
    Object rightObject, 
    Type rightType) {
    // rightObject must be a Class. A null leftObject gives false.
    Class isInstanceClass = (Class)rightObject;
    return isInstanceClass.isInstance(leftObject);
  }

  /**
   * Get Java object field.
   * @param  object The object instance.
   * @param  field  The field object.
   * @return The field value.
   */
  public static Object getField(Object object, Field field) throws IllegalAccessException {
    // For a static field the object argument is ignored.
    return field.get(object);
  }
  
  /**
   * Invoke Java object method.
   * @param  object The object instance.
   * @param  method The method object.
   * @param  args   Object array of arguments.
   * @return The result of the method, or null if the object is null.
   */
  public Object invokeMethod(Object object, Method method, Object[] args) 
    throws IllegalAccessException, InvocationTargetException {
    // A null receiver returns null without invoking the method, static methods included.
    return object != null ? method.invoke(object, args) : null;
  }

  /**
   * Concatenate two objects.
   * @param  leftObject  The left operand.
   * @param  rightObject The right operand.
   * @return the result object.
   */
  public Object concatenate(Object leftObject, Object rightObject) {
    final String leftString = leftObject == null ? null : leftObject.toString();
    final String rightString = rightObject == null ? null : rightObject.toString();
    // A null operand becomes "null", so null concatenated with "x" gives "nullx".
    return leftString + rightString;
  }

  /** 
   * Escape a string's special characters.
   * @param  string  The source string.
   * @return The new escape string.
   */
  public static String escapeString(String string) {
    final StringBuffer buffer = new StringBuffer();
    for (int index=0; index<string.length(); index++) {
      // Each character is escaped separately by CharacterType.escapeChar.
      buffer.append(CharacterType.escapeChar(string.charAt(index)));
    }
    return buffer.toString();
  }
  
  /**
   * Convert the object to a language string.
   * @param  object  The source object.
   * @return the result string.
   */
  public String toString(Object object) {
    // NULL_TYPE always prints as null, whatever object it is given.
    if (object == null || this == NULL_TYPE) {
      return "null";
    }
    if (this == STRING_TYPE) {
      // Quoting and escaping make the text read back as a string literal.
      return '"' + escapeString((String)object) + '"';
    }
    return object.toString();
  }

}
