package com.rendato.util;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * Helper class that converts value strings into appropriate object types
 * (e.g. Long, Integer, etc), based on the type string.
 */
public class ValueHelper {
   
    public static final String DEFAULT_DELIM      = ","; 
    /**
     * valueToString falls back to this first character of DEFAULT_DELIM.
     */
    public static final char DEFAULT_DELIM_CHAR   = DEFAULT_DELIM.charAt(0); // Arbitrary
    
    private static final String ARRAY             = "[]";
    private static final String HEX_PREFIX        = "0x";
    /**
     * Keeps the low 32 bits of a parsed long.
     */
    private static final long ULONGID_MASK        = 0xFFFFFFFFL;
    
    /*
     * For boolean parsing
     */
    private static final String TRUE = "true";
    private static final String FALSE = "false";
    private static final String T_FOR_TRUE = "t";
    private static final String F_FOR_FALSE = "f";
    private static final String YES = "yes";
    private static final String NO = "no";
    private static final String Y_FOR_YES = "y";
    private static final String N_FOR_NO = "n";

    /**
     * Determines whether the given string contains a boolean value.
     * 
     * @param text
     *            a string
     * @return boolean value of the string
     * @throws ParseException
     *            if <tt>text</tt> is null or could not be parsed into a boolean
     * 
     */
    public static boolean parseBoolean(String text) throws ParseException {
        // Matching ignores case but not surrounding blanks: "YES" and "n" parse, while " true" and
        // "" throw.
        boolean result = false;
        if (text != null) {
            if (text.equalsIgnoreCase(TRUE) || text.equalsIgnoreCase(T_FOR_TRUE) ||
                text.equalsIgnoreCase(YES) || text.equalsIgnoreCase(Y_FOR_YES)) {
                result = true;
            } else if (text.equalsIgnoreCase(FALSE) || text.equalsIgnoreCase(F_FOR_FALSE) ||
                    text.equalsIgnoreCase(NO) || text.equalsIgnoreCase(N_FOR_NO)) {
                result = false;
            } else {
                throw new ParseException("value is not a boolean", 0);
            }
        } else {
            throw new ParseException("no value specified", 0);
        }
        return result;
    }
    
    
    
    /**
     * Converts a string value to unsigned long integer. Handles hex notation
     * indicated by 0x prefix.
     */
    public static int parseULongID(String text) throws ParseException {
        // The result is the low 32 bits reinterpreted as an int, so unsigned values above
        // Integer.MAX_VALUE turn negative. "4294967295" and "0xFFFFFFFF" give -1, and "4294967296"
        // gives 0.
        int value = 0;
        
        if (text == null) {
           throw new ParseException("text is empty", 0);
        }
        
        // Only the lowercase prefix counts. "0X1F" falls to decimal parsing and throws
        // NumberFormatException, as does an empty string or a value outside the long range.
        if (text.startsWith(HEX_PREFIX)) {
           value = (int)
           (
              ULONGID_MASK & 
              Long.parseLong(text.substring(HEX_PREFIX.length()), 16)
           );
        }
        else {
           value = 
              (int)(ULONGID_MASK & Long.parseLong(text));
        }
        return value;
    }
    
    /**
     * Converts a single string to an object of a specified value type.
     * 
     * @param strValue
     *           The string value to convert
     * @param type
     *           The value type. If null or zero length, its treated as String. Otherwise
     *           it should be the FQCN of one of the wrapper classes (not including the
     *           trailing [])
     * 
     * @return
     *           Object. Either String, Integer, Short, Long, Double, Float, or Boolean
     * 
     * @throws IllegalArgumentException
     *           If type is unrecognized
     * @throws NumberFormatException 
     *           If value parsing exception occurs
     */
    private static Object parseValue(String strValue, String type) 
                        throws IllegalArgumentException, NumberFormatException {
        // With a null, empty or String type, strValue is returned as it is, null included.
        Object value = null;
            
        // A ParseException from parseBoolean or parseULongID is rethrown as NumberFormatException.
        // Since that extends IllegalArgumentException, catching IllegalArgumentException covers
        // every failure here.
        try {
            // NULLS AND STRINGS
            if (type == null || type.length() == 0 || type.equals(String.class.getName())) {
                // Null or blank type == string.
                value = strValue;
            }
            
            // INTEGERS
            else if (type.equals(Integer.class.getName())) {
               // Integers go through parseULongID, so they accept the 0x prefix and unsigned
               // 32-bit values. The other types use their wrapper's decimal parsing.
               value = new Integer(parseULongID(strValue));
            }
            
            // LONGS
            else if (type.equals(Long.class.getName())) {
                // A null strValue throws NumberFormatException here and for Short, but
                // NullPointerException for Double and Float.
                value = new Long(strValue); 
            }
            
            // SHORTS
            else if (type.equals(Short.class.getName())) {
                value = new Short(strValue); 
            }
            
            // DOUBLES
            else if (type.equals(Double.class.getName())) {
                value = new Double(strValue); 
            }
            
            // FLOATS
            else if (type.equals(Float.class.getName())) {
                value = new Float(strValue); 
            }
            
            // BOOLEANS
            else if (type.equals(Boolean.class.getName())) {
                value = new Boolean(parseBoolean(strValue)); 
            }
            
            // UNRECOGNIZED
            else {
                throw new IllegalArgumentException(); 
            }
        }
        catch (ParseException ex) {
           // Convert to NumberFormatException to look more like primitive wrapper class
           // parse methods.
           throw new NumberFormatException(ex.getMessage()); 
        }
        return value;
    }
    
    /**
     * Converts a value text into an object containing a value of the specified type. For 
     * array types (e.g. type ends in "[]"), the return value will be an array type (e.g. Integer[]),
     * otherwise it'll be a wrapped value (e.g. Integer). If the type is null or zero-length
     * it is treated as a String so it is not parsed.
     * 
     * @param valueStr
     *           Value string to convert
     * @param typeStr
     *           Value type. Null or zero-length treated as just String. Otherwise could be
     *           wrapper class FQCN (e.g.: "java.lang.Integer"), an array of wrapper class
     *           FQCN (e.g. Integer[] == "java.lang.Integer[]"). Note that typeStr is case-sensitive.
     * @param delimStr
     *           Delimiter string to use when parsing values in array parse mode. If parsing
     *           a single value type this is ignored. If null or zero-length string we
     *           use the DEFAULT_DELIM
     * 
     * @return
     *           Object containing value of requested type. IF typeStr ends in [] then it'll
     *           be an array, otherwise it'll be something like an Integer, or Long, etc.
     *           
     * @throws IllegalArgumentException
     *            valueType is unrecognized
     * @throws NumberFormatException 
     *            value parsing exception occurs
     */
    public static Object parseValueText(   String valueStr, 
                                           String typeStr,
                                           String delimStr ) 
                                       throws IllegalArgumentException, 
                                              NumberFormatException { 
        Object obj = null;
        
        int arrayIndex = -1;
        if (typeStr != null) {
           // "[]" may appear anywhere and everything from it on is dropped. So "java.lang.Long[]"
           // selects Long, and "[]" alone selects String.
           arrayIndex = typeStr.indexOf(ARRAY);
        }
        
        if (arrayIndex < 0) {
           // For null or zero-length string, all types are treated as a simple
           // string value (e.g. "actual value type" was null).
           obj = parseValue(valueStr, typeStr);
        }
        else {
           // Default delimiter
           if (delimStr == null || delimStr.length() == 0) {
              // Each character of delimStr is a separate delimiter for StringTokenizer, so ", "
              // splits on comma and on space.
              delimStr = DEFAULT_DELIM;
           }
           
           // Only array types are trimmed; a scalar type with blanks is unrecognized.
           typeStr = typeStr.substring(0, arrayIndex).trim();
           // Empty tokens are skipped: "1,,2" yields two elements and "" yields a zero-length
           // array. A null valueStr throws NullPointerException.
           StringTokenizer st = new StringTokenizer(valueStr, delimStr);
           ArrayList list = new ArrayList(10);
           
           while (st.hasMoreTokens()) {
              // Tokens are not trimmed, so "1, 2" as java.lang.Long fails on " 2".
              list.add(parseValue(st.nextToken(), typeStr));
           }
           
           // Build array from collection.
           if (typeStr.equals(Integer.class.getName())) {
              // The component type must match what parseValue returned, or arraycopy throws
              // ArrayStoreException. An unknown type with no tokens never reaches parseValue and
              // yields an empty String[].
              obj = new Integer[list.size()];
           } else if (typeStr.equals(Long.class.getName())) {
              obj = new Long[list.size()];
           } else if (typeStr.equals(Short.class.getName())) {
              obj = new Short[list.size()];
           } else if (typeStr.equals(Double.class.getName())) {
              obj = new Double[list.size()];
           } else if (typeStr.equals(Float.class.getName())) {
              obj = new Float[list.size()];
           } else if (typeStr.equals(Boolean.class.getName())) {
              obj = new Boolean[list.size()];
           } else {
              // Default to String;
              obj = new String[list.size()];
           }
           
           // Copy collection elements to the array
           System.arraycopy(list.toArray(), 0, obj, 0, list.size());
        }
        return obj;
    }
    
   /**
    * Convenience method that just calls: 
    *    parseValueText(String valueStr, String typeStr, String delimStr);
    * with a delimStr that is built from the delim.
    */
    public static Object parseValueText(   String valueStr, 
                                           String typeStr,
                                           char delim ) 
                                       throws IllegalArgumentException, 
                                              NumberFormatException { 
        // The char becomes a one-character delimiter string.
        return parseValueText(valueStr, typeStr, new String(new char[] { delim }));
    }
    
    
    
    /**
     * Converts a object that is either a scalar or array into a string. Use the delimiter if it
     * is an array.
     * 
     * @param value
     *           Object that describes either a scalar or array (e.g value.getClass().isArray())
     * @param delim
     *           Delimiter to use in between array elements
     *           
     * @return
     *           String representation. Calls toString() for primitive types. Arrays are inserted
     *           into toString buffer and their toString methods are called of the contained
     *           values (which means they should all be primitive types like Integer, etc).
     */
    public static String valueToString(Object value, char delim) {
       String str = null;
       if (value == null) {
          str = "null";
       }
       else if (value.getClass().isArray()) {
          final StringBuffer buf = new StringBuffer();
          // Primitive arrays such as int[] are not Object[] and throw ClassCastException.
          Object elements [] = (Object []) value;
          for (int i = 0; i < elements.length; i++) {
             if (i != 0) 
                buf.append(delim);
             // Null elements print as "null", and an empty array gives "". Elements containing the
             // delimiter will not split back the same way through parseValueText.
             buf.append(elements[i]);
          }
          str = buf.toString();
       }
       else {
          str = value.toString();
       }
       return str;
    }
    
    /**
     * Called using the delimStr of this class, which gets converted into a char (just use
     * the first char in the string).
     */
    public static String valueToString(Object value, String delimStr) {
       
       // Only the first character is used, so ", " joins with ',' alone. A multi-character
       // delimiter used for parsing may not round-trip.
       char delim = DEFAULT_DELIM_CHAR;
       if (delimStr != null && delimStr.length() > 0) {
          delim = delimStr.charAt(0);
       }
       return valueToString(value, delim);
    }
    
    /**
     * Determines whether the value objects are the same. Note that it attempts to handle
     * arrays and scalars but if one value is an array and the other isn't then its automatically
     * false. Also if the base component type of the arrays is diffent, we return false.
     * 
     * @return
     *          true if 1 && 2 == null or if value1.equals(value2) where both are not arrays.
     *          If they are arrays, we must be comparing Object[] component types, e.g. 
     *          String[] to Integer[] and return from Arrays.equals(value1, value2) with 
     *          safe cast. If its a String[] vs String[], we also return from Arrays.equals
     *          in that case. Non-equal types return false.
     */
    public static boolean valuesEqual(Object value1, Object value2) {
       boolean result = false;
       if (value1 == null && value2 == null) {
          // E.g. filter for unassigned field, etc (null values of specified
          // object type, e.g. Integer of null).
          result = true;
       }
       else if (value1 == null || value2 == null) {
          // One is null, other isn't outright false.
          result = false;
       }
       else if (value1.getClass().isArray() || value2.getClass().isArray()) {
          // Arrays
          if (value1.getClass().isArray() && value2.getClass().isArray()) {
             // Both arrays
             if (value1.getClass().getComponentType().equals(value2.getClass().getComponentType())) {
                // Component types must match exactly, so an Integer[] never equals an Object[]
                // holding the same Integers. Elements are compared with equals, one level deep.
                // Primitive arrays with the same component type fail the cast with
                // ClassCastException.
                result = Arrays.equals((Object []) value1, (Object []) value2);
             }
          }
          else {
             // One array other not, false
             result = false;
          }
       }
       else {
          // Scalars, result is determined by the .equals call.
          result = value1.equals(value2);
       }
       return result;
    }
    
    /**
     * Returns the Class string, but in the case of an array of an Object subclass, returns the name without the
     * reference or "L". If null, just returns "" empty string.
     */
    public static String valueClassToString(Object value) {
       String classStr = null;
       if (value == null) {
          // Null maps to "" here, unlike valueToString, which gives "null".
          classStr = "";
       }
       else {
          final Class valueClass = value.getClass();
          if (valueClass.isArray()) {
             // Arrays
             classStr = valueClass.getComponentType().getName() + "[]";
          }
          else {
             classStr = valueClass.getName();
          }
       }
       return classStr;
    }
}
