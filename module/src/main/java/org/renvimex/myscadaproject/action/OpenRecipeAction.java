/*
 * Swing action that opens one recipe: the constructor labels it from the cookie's name, and each
 * invocation hands the cookie's project and name to Utility.openRecipe.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.OpenRecipeCookie;

public final class OpenRecipeAction extends AbstractAction implements java.awt.event.ActionListener
{
    private final OpenRecipeCookie context;

    public OpenRecipeAction(final OpenRecipeCookie context)
    {
        this.context = context;
        // The OPEN-S bundle entry is used as a format pattern, with the cookie's name as its only
        // argument.
        putValue(NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-S"), this.context.name));
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        Utility utils = new Utility();
        utils.openRecipe(this.context.project, this.context.name);
    }
}
