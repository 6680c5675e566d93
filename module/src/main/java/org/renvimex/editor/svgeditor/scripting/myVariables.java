/*
 * Keeps a raw HashMap of variables, and on construction creates the given file if it does not
 * exist yet.
 */
package org.renvimex.editor.svgeditor.scripting;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.renvimex.datamodule.data;

/**
 * trida pro hromadne zpracovani promennych
 * 
 */
public class myVariables{
  public HashMap vars = new HashMap();

  public myVariables(File f) {
    if (!f.exists()){
      try {
        f.createNewFile();
      }catch (IOException s){
        // The IOException is not rethrown, so construction still completes.
        data.printStackTrace(s);
      }
    }
  }

  public void loadVars(File f){

  }

  public void saveVars(){


  }
}
