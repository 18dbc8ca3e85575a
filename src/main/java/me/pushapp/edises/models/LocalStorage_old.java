/*
 * Declares for AndroidAnnotations a preference set kept in one file named after this interface,
 * with a key and default per method. The defaults here must match those LocalStorage_old_ passes
 * for the same keys, and every key ends in 2.
 */
package me.pushapp.edises.models;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface LocalStorage_old {
    @DefaultString("{}")
    String token2();
    @DefaultString("{}")
    String localExam2();
    @DefaultInt(0)
    int lestQuestion2();
    @DefaultString("[]")
    String localAcquired2();
    @DefaultString("{}")
    String user2();
    @DefaultInt(0)
    int downloading2();
    @DefaultInt(0)
    int deleting2();
    @DefaultInt(0)
    int unreadnot2();
    @DefaultBoolean(false)
    boolean showTutorial2();
    @DefaultString("[]")
    String cookies2();
    @DefaultString("[]")
    String eserLocals2();
}
