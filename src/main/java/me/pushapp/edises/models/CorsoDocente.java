/*
 * An empty class: it has no fields, methods or constructors of its own.
 */
package me.pushapp.edises.models;

public class CorsoDocente {
}
