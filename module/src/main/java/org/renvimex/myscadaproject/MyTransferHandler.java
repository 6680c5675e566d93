/*
 * Makes a JTree a drag source of plain text. Leaf nodes give their code field, branches give an
 * empty string, and the selection path's label is used when no node is reported selected.
 */
package org.renvimex.myscadaproject;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;

import org.renvimex.datamodule.MyMutableTreeNode;

class MyTransferHandler extends TransferHandler 
{

     @Override
     public int getSourceActions(JComponent c) 
     {
          // Only copying is offered, so a drop never removes nodes from the source tree.
          return TransferHandler.COPY;
     }

     
     @Override
     protected Transferable createTransferable(JComponent c) 
     {
          JTree tree = (JTree)c;
          MyMutableTreeNode node = (MyMutableTreeNode)tree.getLastSelectedPathComponent();
          // This falls back to the last node of the selection path and drags the text of its user
          // object.
          if(node == null)
          {
              DefaultMutableTreeNode node1 = (DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent();
              Object oblabel  = node1.getUserObject();
              String label = oblabel.toString(); 
              return new StringSelection(label);
          }
          // Dragging a folder node yields an empty string, so the drop target receives no text.
          if (node.isLeaf()) 
          {
              return new StringSelection(node.code);
          } 
          else 
          {
              return new StringSelection("");
          }
     }
}
