/*
 * An empty package-private final class with no members or behavior.
 */
package org.renvimex.datamodule.controls;

final class HexSpinnerClosure {}
