/*
 * Runnable queued by NewProjectDialog's open button. run builds no dialog itself but calls
 * Utility.openProject, passing the bad100 and info100 icons from OptionPaneDialogs.
 */
package org.renvimex.myscadaproject.dialogs;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

final class OpenProjectLauncher implements Runnable {
    
    OpenProjectLauncher(NewProjectDialog owner)
    {
        
    }
    
        public void run()
        {    
                  (new Utility()).openProject((new OptionPaneDialogs()).getIcon("bad100"), (new OptionPaneDialogs()).getIcon("info100"));
        }
   
}
