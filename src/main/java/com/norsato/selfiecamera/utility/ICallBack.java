/*
 * Callback interface whose single method receives an untyped Object result.
 */
package com.norsato.selfiecamera.utility;

public interface ICallBack {
    void onComplete(Object object);
}
