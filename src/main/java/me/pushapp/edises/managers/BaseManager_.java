/*
 * Supplies BaseManager instances bound to a Context. The superclass constructor builds the HTTP
 * client first, then the context is copied into the field c that the 401 interceptor uses.
 */
package me.pushapp.edises.managers;

import android.content.Context;

public final class BaseManager_
    extends BaseManager
{

    private Context context_;

    private BaseManager_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Creates a new instance on each call, so each call also rebuilds the static Retrofit.
     */
    public static BaseManager_ getInstance_(Context context) {
        return new BaseManager_(context);
    }

    private void init_() {
        c = context_;
    }

    /**
     * Replaces the context later; the interceptors read c when a response arrives, so they use the
     * new one.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
