/*
 * Mutable pair with public fields; setValue assigns both at once.
 */
package com.jingmeng.sdk.android.base.tools;

public class KVPair<K, V> {
    public K key;
    public V value;

    public void setValue(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
