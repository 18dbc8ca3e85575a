package me.pushapp.edises.views.in.activities;

/**
 * Kind of test being run. name() is shown to the user ("ESAME COMPLETATO!").
 */
public enum Tipologia {
    ESAME, DEMO, ESERCITAZIONE
}
