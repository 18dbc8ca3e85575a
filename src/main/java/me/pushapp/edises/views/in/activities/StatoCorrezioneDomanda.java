package me.pushapp.edises.views.in.activities;

/**
 * State of a question under immediate correction: still asking, or already corrected.
 */
public enum StatoCorrezioneDomanda {
    ASKING, CORRECTED
}
