/*
 * Each getInstance_ call builds a new EsecuzioneManager subclass bound to a Context, and rebind
 * swaps that Context and copies it into the inherited field c again.
 */
package me.pushapp.edises.managers.in;

import android.content.Context;

public final class EsecuzioneManager_
        extends EsecuzioneManager {
    private Context context_;

    private EsecuzioneManager_(Context context) {
        context_ = context;
        init_();
    }

    public static EsecuzioneManager_ getInstance_(Context context) {
        return new EsecuzioneManager_(context);
    }

    private void init_() {
        c = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
