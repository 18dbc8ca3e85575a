/*
 * Three constants, PIENO, VUOTO and AMMETA, whose ordinals follow that order.
 */
package me.pushapp.edises.models;

public enum Stato {
    PIENO,
    VUOTO,
    AMMETA;
}
