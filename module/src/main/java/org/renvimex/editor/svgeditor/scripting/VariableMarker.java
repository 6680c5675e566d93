/*
 * Declares a public class with no fields, methods or constructors.
 */
package org.renvimex.editor.svgeditor.scripting;

public class VariableMarker {

}
