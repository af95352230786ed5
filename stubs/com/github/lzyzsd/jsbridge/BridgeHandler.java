/*
 * Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge), which no registry serves: a
 * native handler the page calls by name; answers through function are dropped.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
