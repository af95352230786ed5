/*
 * Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge), which no registry serves: a
 * WebView that passes named messages between the app and its page.
 *
 * Protocol (the bundled pages implement the page side):
 * - Page to app: the page navigates to  jsbridge://<handlerName>/<encodeURIComponent(data)>.
 *   BridgeWebViewClient.shouldOverrideUrlLoading hands it to the handler registered under
 *   handlerName; an answer through its CallBackFunction is dropped.
 * - App to page: callHandler(name, data, callback) evaluates
 *   WebViewJavascriptBridge._handle(name, data)  (name and data as JS string literals) once the
 *   page has finished loading (calls made earlier wait for onPageFinished); the value _handle
 *   returns, if a string, is passed to callback.onCallBack.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String SCHEME = "jsbridge://";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final List<String[]> pendingCalls = new ArrayList<>();
    private final Map<String, CallBackFunction> pendingCallbacks = new HashMap<>();
    private boolean pageReady;
    private int callCount;

    public BridgeWebView(Context context) {
        super(context);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Calls the page's handler handlerName with data; the page's answer goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = String.valueOf(++callCount);
        if (callBack != null) {
            pendingCallbacks.put(id, callBack);
        }
        String[] call = {id, handlerName, data};
        if (pageReady) {
            dispatch(call);
        } else {
            pendingCalls.add(call);
        }
    }

    void setPageReady(boolean ready) {
        pageReady = ready;
        if (ready) {
            List<String[]> calls = new ArrayList<>(pendingCalls);
            pendingCalls.clear();
            for (String[] call : calls) {
                dispatch(call);
            }
        }
    }

    private void dispatch(String[] call) {
        String script = "WebViewJavascriptBridge._handle(" + JSONObject.quote(call[1]) + ","
                + JSONObject.quote(call[2] == null ? "" : call[2]) + ")";
        CallBackFunction callBack = pendingCallbacks.remove(call[0]);
        evaluateJavascript(script, value -> {
            if (callBack != null) {
                callBack.onCallBack(decodeResult(value));
            }
        });
    }

    private static String decodeResult(String value) {
        if (value == null) {
            return null;
        }
        try {
            Object result = new JSONTokener(value).nextValue();
            return result == JSONObject.NULL ? null : result.toString();
        } catch (JSONException e) {
            return value;
        }
    }

    /** Handles one jsbridge://name/data message from the page. */
    void handleMessage(String url) {
        String[] parts = url.substring(SCHEME.length()).split("/", -1);
        BridgeHandler handler = handlers.get(parts[0]);
        if (handler == null) {
            return;
        }
        String data = parts.length > 1 ? Uri.decode(parts[1]) : "";
        handler.handler(data, answer -> {
        });
    }
}
