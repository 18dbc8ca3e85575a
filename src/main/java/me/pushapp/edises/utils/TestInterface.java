/*
 * Supplies a list of CorsoDocente objects to whoever holds an implementation.
 */
package me.pushapp.edises.utils;

import java.util.List;

import me.pushapp.edises.models.CorsoDocente;

public interface TestInterface {

   List<CorsoDocente> getcorsoDocenteList();
}
