/*
 * Four constants, NONSCARICATO, SCARICATO, SCARICANDO and ELIMINANDO, with ordinals 0 to 3.
 */
package me.pushapp.edises.models;

public enum statoDownload {
    NONSCARICATO,
    SCARICATO,
    SCARICANDO,
    ELIMINANDO;
}
