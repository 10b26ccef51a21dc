package com.rendato.util;

import java.lang.ref.Reference;

import org.apache.commons.collections4.map.AbstractReferenceMap;

/**
 * A Map whose keys and values are each held by a {@link #HARD}, {@link #SOFT} or {@link #WEAK} reference, chosen
 * separately at construction. An entry whose key or value has been garbage collected is dropped from the map.
 * <p>
 * Key equality and hashing go through {@link #equals(Object, Object)} and {@link #getHashCode(Object)}, which use
 * <code>equals</code> and <code>hashCode</code> here and can be overridden, as IdentityReferenceMap does.
 * Null keys and values are not allowed.
 * </p>
 *
 */
public class ReferenceMap extends AbstractReferenceMap<Object, Object> {

    /** Reference type for a strongly held key or value. */
    public static final int HARD = 0;
    /** Reference type for a key or value held by a SoftReference. */
    public static final int SOFT = 1;
    /** Reference type for a key or value held by a WeakReference. */
    public static final int WEAK = 2;

    /**
     * Creates a reference map with hard keys and soft values.
     */
    public ReferenceMap() {
        this(HARD, SOFT);
    }

    /**
     * Creates a reference map with the specified reference types.
     *
     * @param keyType
     *     the reference type for keys. Must be one of {@link #HARD}, {@link #SOFT}, {@link #WEAK}.
     * @param valueType
     *     the reference type for values. Must be one of {@link #HARD}, {@link #SOFT}, {@link #WEAK}.
     */
    public ReferenceMap(int keyType, int valueType) {
        this(keyType, valueType, DEFAULT_CAPACITY, DEFAULT_LOAD_FACTOR);
    }

    /**
     * Creates a reference map with the specified reference types, load factor and initial capacity.
     *
     * @param keyType
     *     the reference type for keys. Must be one of {@link #HARD}, {@link #SOFT}, {@link #WEAK}.
     * @param valueType
     *     the reference type for values. Must be one of {@link #HARD}, {@link #SOFT}, {@link #WEAK}.
     * @param capacity
     *     the initial capacity for the map
     * @param loadFactor
     *     the load factor for the map
     */
    public ReferenceMap(int keyType, int valueType, int capacity, float loadFactor) {
        super(ReferenceStrength.resolve(keyType), ReferenceStrength.resolve(valueType), capacity, loadFactor, false);
    }

    /**
     * Compares two keys using <code>equals</code>.
     *
     * @param key1
     *     the first key to compare, never null.
     * @param key2
     *     the second key to compare.
     *
     * @return true if the keys are equal.
     */
    protected boolean equals(Object key1, Object key2) {
        return key1 == key2 || key1.equals(key2);
    }

    /**
     * Returns the hash code of a key.
     *
     * @param key
     *     the key, never null.
     *
     * @return key.hashCode().
     */
    protected int getHashCode(Object key) {
        return key.hashCode();
    }

    /**
     * Hands the comparison to {@link #equals(Object, Object)}. key2 is the key as stored in an entry, so it is first
     * taken out of its reference unless keys are held hard.
     */
    protected boolean isEqualKey(Object key1, Object key2) {
        return equals(key1, isKeyType(ReferenceStrength.HARD) ? key2 : ((Reference<?>) key2).get());
    }

    /**
     * Hands the hashing to {@link #getHashCode(Object)}.
     */
    protected int hash(Object key) {
        return getHashCode(key);
    }

}
