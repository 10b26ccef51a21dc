package com.rendato.util;

/**
 * This is a specialization of ReferenceMap which uses object identity to test key equality (Map entries are unique
 * relative to one another). See ReferenceMap for a full description.
 * </p>
 * For example, this is useful in cases where the keys of the map are of the type String, but one wishes to use many
 * copies of equal keys in the map which are not ==.
 * <p>
 * This class allows configuring the semantics of key and value references separately. For example, values may be
 * weakly referenced, and therefore garbage collected, irrespective of whether or not the corresponding
 * <code>key</code> is weakly referenced.
 * </p>
 *
 */
public class IdentityReferenceMap extends ReferenceMap {

    /**
     * Creates an identity reference map with the default reference types.
     */
    public IdentityReferenceMap() {
        super();
    }

    /**
     * Creates an identity reference map with the specified reference types.
     *
     * @param keyType
     *     the reference type for keys. Must be one of {@link #HARD}, {@link #SOFT}, {@link #WEAK}.
     * @param valueType
     *     the reference type for values. Must be one of {@link #HARD}, {@link #SOFT}, {@link #WEAK}.
     */
    public IdentityReferenceMap(int keyType, int valueType) {
        super(keyType, valueType);
    }

    /**
     * Creates an identity reference map with the specified reference types, load factor and initial capacity.
     *
     * @param keyType
     *     the reference type for keys.  Must be one of {@link #HARD}, {@link #SOFT}, {@link #WEAK}.
     * @param valueType
     *     the reference type for values. Must be one of {@link #HARD}, {@link #SOFT}, {@link #WEAK}.
     * @param capacity
     *     the initial capacity for the map
     * @param loadFactor
     *     the load factor for the map
     */
    public IdentityReferenceMap(int keyType, int valueType,
        int capacity, float loadFactor
    ) {
        super(keyType, valueType, capacity, loadFactor);
    }

    /*---------------------------------------------------------------*/
    /*--Identity Semantics---------------------------------------*/
    /*---------------------------------------------------------------*/

    /**
     * Compares using <code>==</code>.
     *
     * @param key1
     *     the first key to compare.
     * @param key2
     *     the second key to compare.
     *
     * @return <code>keyl == key2</code>.
     */
    protected boolean equals(Object key1, Object key2) {
        // Two equal but distinct keys, such as two separately built Strings with the same
        // characters, stay separate entries. A null key matches only null.
        return key1 == key2;
    }

    /**
     * Delegates to {@link System#identityHashCode(Object)}.
     *
     * @param key
     *     the key.
     *
     * @return System.identityHashCode(key).
     */
    protected int getHashCode(Object key) {
        // This must stay consistent with equals above. An identity hash does not depend on the
        // key's contents, so it does not change when a key's state changes.
        return System.identityHashCode(key);
    }

}
