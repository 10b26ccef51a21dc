package com.rendato.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Hash generation functions for different primitive datatypes.
 *
 * The general contract for hashCode() is: "If two objects are equal according 
 * to the equals() method, then calling the hashCode method on each of the two 
 * objects must produce the same hashCode if sets, maps or other data structures 
 * use this value to organize their elements."

 * Simply extending java.lang.Object and relying on its hashCode() method
 * to determine the uniqueness of the object would not return the same value for 
 * two separate instances, even if they hold identical data.
 */
public class Hash {
    /** Computes a hash for the specified integer value.
     *
     * @param value the value to hash.
     * @return the hash value for the value.
     */
    public static int hashCode(int value) { return value * 0x9e3779b9; }

    /** Computes a hash for the specified long value.
     *
     * @param value the value to hash.
     * @return the hash value for the value.
     */
    public static int hashCode(long value) {
        // The cast keeps the low 32 bits, and those depend only on the low 32 bits of value. So 5L
        // hashes like the int 5, and 1L<<32 hashes to 0 like 0L.
        return (int) (value * 0x9e3779b9L);
    }

    /** Computes a hash for the specified float value.
     *
     * @param value the value to hash.
     * @return the hash value for the value.
     */
    public static int hashCode(float value) {
        // Raw bits with no mixing. 0.0f and -0.0f hash differently, and all NaNs hash alike
        // because floatToIntBits collapses them.
        return Float.floatToIntBits(value);
    }

    /** Computes a hash for the specified double value.
     *
     * @param value the value to hash.
     * @return the hash value for the value.
     */
    public static int hashCode(double value) {
        // Goes through the long version, so only the low 32 bits of the IEEE bits count. 1.0 and
        // 2.0 have all-zero low words and both hash to 0.
        return Hash.hashCode(Double.doubleToLongBits(value));
    }

    /** Computes a hash for the specified boolean value.
     *
     * @param value the value to hash.
     * @return the hash value for the value.
     */
    public static int hashCode(boolean value) { return value ? 1231 : 1237; }

    /** Computes a hash for the specified short value.
     *
     * @param value the value to hash.
     * @return the hash value for the value.
     */
    public static int hashCode(short value) { return hashCode((int) value); }

    /**
     * Computes a hash for the specified byte value.
     *
     * @param value the value to hash.
     * @return the hash value for the value.
     */
    public static int hashCode(byte value) { return hashCode((int) value); }

    /** Computes a hash for the specified char value.
     *
     * @param value the value to hash.
     * @return the hash value for the value.
     */
    public static int hashCode(char value) { return hashCode((int) value); }

    /** Computes a hash for part of the specified byte array.  If length is less 
     *  than zero or length is greater than the array length, then the full 
     *  array is hashed.
     *
     * @param values the values to hash.
     * @param length the number of values to hash.
     * @return the hash value for the values.
     */
    public static int hashCode(byte[] values, int length) {
        // Each step feeds the running hash plus the next element back through hashCode(int), so
        // order matters and {1,2} differs from {2,1}. Bytes are signed, so 0xFF adds -1.
        int hashValue = 0;

        if (values != null) {
            // An out-of-range length falls back to the whole array instead of throwing. A length
            // of 0 hashes nothing and gives 0.
            if ((length > values.length) || (length < 0))
                length = values.length;

            for (int i = 0; i < length; i++)
                hashValue = hashCode(hashValue + values[i]);
        }
        return hashValue;
    }

    /** Computes a hash for the specified byte array.
     *
     * @param values the values to hash.
     * @return the hash value for the values.
     */
    public static int hashCode(byte[] values) {
        // null gives 0, the same as an empty array.
        return((values != null) ? hashCode(values, values.length) : 0);
    }

    /**
     * Computes a hash for part of the specified int array.  If length is less 
     * than zero or length is greater than the array length, then the full 
     * array is hashed.
     *
     * @param values the values to hash.
     * @param length the number of values to hash.
     * @return the hash value for the values.
     */
    public static int hashCode(int[] values, int length) {
        int hashValue = 0;

        if (values != null) {
            if ((length > values.length) || (length < 0))
                length = values.length;

            for (int i = 0; i < length; i++)
                hashValue = hashCode(hashValue + values[i]);
        }
        return hashValue;
    }

    /** 
     * Computes a hash for the specified int array.
     *
     * @param values the values to hash.
     * @return the hash value for the values.
     */
    public static int hashCode(int[] values) {
        return((values != null) ? hashCode(values, values.length) : 0);
    }

    /**
     * Computes a hash for part of the specified long array.  If length is less 
     * than zero or length is greater than the array length, then the full array
     * is hashed.
     *
     * @param values the values to hash.
     * @param length the number of values to hash.
     * @return the hash value for the values.
     */
    public static int hashCode(long[] values, int length) {
        // The sum hashValue + values[i] is a long, so each step uses hashCode(long) and drops the
        // high 32 bits.
        int hashValue = 0;

        if (values != null) {
            if ((length > values.length) || (length < 0))
                length = values.length;

            for (int i = 0; i < length; i++)
                hashValue = hashCode(hashValue + values[i]);
        }
        return hashValue;
    }

    /** 
     * Computes a hash for the specified long array.
     *
     * @param values the values to hash.
     * @return the hash value for the values.
     */
    public static int hashCode(long[] values) {
        return((values != null) ? hashCode(values, values.length) : 0);
    }

    /** 
     * Computes a hash for part of the specified short array.  If length is less
     * than zero or length is greater than the array length, then the full array
     * is hashed.
     *
     * @param values the values to hash.
     * @param length the number of values to hash.
     * @return the hash value for the values.
     */
    public static int hashCode(short[] values, int length) {
        int hashValue = 0;

        if (values != null) {
            if ((length > values.length) || (length < 0))
                length = values.length;
            // short plus int is an int, so this matches the int array version: {(short)3} and {3}
            // hash alike.
            for (int i = 0; i < length; i++)
                hashValue = hashCode(hashValue + values[i]);
        }
        return hashValue;
    }

    /**
     * Computes a hash for the specified short array.
     *
     * @param values the values to hash.
     * @return the hash value for the values.
     */
    public static int hashCode(short[] values) {
        return((values != null) ? hashCode(values, values.length) : 0);
    }

    /**
     * Computes a hash for part of the specified float array.  If length is less 
     * than zero or length is greater than the array length, then the full array
     * is hashed.
     *
     * @param values the values to hash.
     * @param length the number of values to hash.
     * @return the hash value for the values.
     */
    public static int hashCode(float[] values, int length) {
        int hashValue = 0;

        if (values != null) {
            if ((length > values.length) || (length < 0))
                length = values.length;
            // int plus float is a float, so each step uses the unmixed float hash, and the running
            // value is rounded to float precision before the add.
            for (int i = 0; i < length; i++)
                hashValue = Hash.hashCode(hashValue + values[i]);
        }
        return hashValue;
    }

    /**
     * Computes a hash for the specified float array.
     *
     * @param values the values to hash.
     * @return the hash value for the values.
     */
    public static int hashCode(float[] values) {
        return((values != null) ? hashCode(values, values.length) : 0);
    }

    /**
     * Computes a hash for part of the specified double array.  If length is 
     * less than zero or length is greater than the array length, then the full
     * array is hashed.
     *
     * @param values the values to hash.
     * @param length the number of values to hash.
     * @return the hash value for the values.
     */
    public static int hashCode(double[] values, int length) {
        int hashValue = 0;

        if (values != null) {
            if ((length > values.length) || (length < 0))
                length = values.length;
            // int plus double is a double, so each step goes through hashCode(double) and keeps
            // only the low word of its bits.
            for (int i = 0; i < length; i++)
                hashValue = Hash.hashCode(hashValue + values[i]);
        }
        return hashValue;
    }

    /** 
     * Computes a hash for the specified double array.
     *
     * @param values the values to hash.
     * @return the hash value for the values.
     */
    public static int hashCode(double[] values) {
        return((values != null) ? hashCode(values, values.length) : 0);
    }

    /**
     * Computes a hash for part of the specified object array.  If length is 
     * less than zero or length is greater than the array length, then the full
     * array is hashed.  Null elements are skipped.
     *
     * @param objs the objects to hash.
     * @param length the number of values to hash.
     * @return the hash value for the objects.
     */
    public static int hashCode(Object[] objs, int length) {
        int hashValue = 0;

        if (objs != null) {
            if ((length > objs.length) || (length < 0))
                length = objs.length;
            // XOR combines the elements, so order does not matter and equal elements cancel. {a,
            // a} hashes to 0, like an empty array, and null elements add nothing.
            for (int i = 0; i < length; i++)
                if (objs[i] != null)
                    hashValue ^= objs[i].hashCode();
        }
        return hashValue;
    }

    /**
     * Computes a hash for the specified object array.
     *
     * @param objs the objects to hash.
     * @return the hash value for the objects.
     */
    public static int hashCode(Object[] objs) {
        return((objs != null) ? hashCode(objs, objs.length) : 0);
    }

    /**
     * Computes a hash for part of the specified collection of objects.  If 
     * size is less than zero or size is greater than the object set magnitude,
     * then the entire set of objects is hashed.
     *
     * @param collection the collection of objects.
     * @param size the number of objects to hash from the collection.
     * @return the hash value for the objects.
     */
    public static int hashCode(Collection collection, int size) {
        int hashValue = 0;

        if (collection != null) {
            if ((size > collection.size()) || (size < 0))
                size = collection.size();

            int i = 0;
            Iterator iter = collection.iterator();
            // Takes the first size elements in iteration order. Which elements are hashed
            // therefore depends on that order when size is smaller than the collection.
            while (iter.hasNext() && (i < size)) {
                Object obj = iter.next();
                // Null elements count toward size even though they add nothing to the hash.
                i++;

                if (obj != null)
                    hashValue ^= obj.hashCode();
            }
        }
        return hashValue;
    }

    /**
     * Computes a hash for the specified collection of objects.
     *
     * @param collection the objects to hash.
     * @return the hash value for the objects.
     */
    public static int hashCode(Collection collection) {
        // null gives 0, the same as an empty collection.
        return((collection != null) ? hashCode(collection, collection.size()) : 0);
    }
}
