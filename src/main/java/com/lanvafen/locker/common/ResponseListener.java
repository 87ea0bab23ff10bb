/*
 * Merges Volley's success and error listeners so one object serves both roles.
 */
package com.lanvafen.locker.common;

import com.android.volley.Response;

public interface ResponseListener<T> extends Response.ErrorListener, Response.Listener<T> {
}
