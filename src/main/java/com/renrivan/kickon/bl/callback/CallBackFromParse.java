/*
 * Generic callback passing a context value and a response to done.
 */
package com.renrivan.kickon.bl.callback;

public abstract class CallBackFromParse<T, X>{
    public abstract void done (T t, X response);
}
