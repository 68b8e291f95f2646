/*
 * A marker interface that declares no methods or constants.
 */
package com.jingmeng.sdk.android.base.listener;

public interface BaseInterface {
}
