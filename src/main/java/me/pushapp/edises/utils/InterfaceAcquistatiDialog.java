/*
 * Callbacks for two actions of an AcquistatiDialog, each passed the dialog that raised it.
 */
package me.pushapp.edises.utils;

public interface InterfaceAcquistatiDialog {
    void onClickEsercitati(AcquistatiDialog dialog);
    void onClickDeleteDB(AcquistatiDialog dialog);

}
