/*
 * Stand-in for the LoadView library (com.gyf.loadview), which no registry serves: the states a
 * LoadView shows. UNDO (nothing asked yet) and SUCCESS hide it.
 */
package com.gyf.loadview;

public enum LoadStatus {
    UNDO,
    LOADING,
    SUCCESS,
    EMPTY,
    FAIL,
    ERROR_NET
}
