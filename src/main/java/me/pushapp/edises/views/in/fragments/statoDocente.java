/*
 * Package-private enumeration of two constants, ListaCorsoDocente and AggiungiCorsoDocente, with
 * no fields or methods.
 */
package me.pushapp.edises.views.in.fragments;

enum statoDocente {
    ListaCorsoDocente,
    AggiungiCorsoDocente,
}
