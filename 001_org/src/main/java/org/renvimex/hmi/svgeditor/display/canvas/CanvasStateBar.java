package org.renvimex.hmi.svgeditor.display.canvas;

public class CanvasStateBar extends javax.swing.JPanel {
}
