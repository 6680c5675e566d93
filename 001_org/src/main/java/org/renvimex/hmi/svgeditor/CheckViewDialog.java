package org.renvimex.hmi.svgeditor;

public class CheckViewDialog extends javax.swing.JDialog {
}
