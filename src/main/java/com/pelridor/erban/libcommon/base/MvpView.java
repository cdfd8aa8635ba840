/*
 * Marker interface for views a presenter attaches to; it declares no methods.
 */
package com.pelridor.erban.libcommon.base;

public interface MvpView {
}
