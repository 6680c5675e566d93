/*
 * Validates the settings from the connection edit panels: one overload checks PLC connection data,
 * the other database connection data. Each overload runs its checks in a fixed order and stops at
 * the first failure. On failure it shows a localized message dialog with a 'bad' icon, passing the
 * given parent, and returns false; true means every check passed. Both overloads compare the alias
 * with the project's non-hidden connections, skipping the list index given as not, so an edited
 * connection does not clash with itself. For the Toyopuc PLC type, the PLC overload also calls
 * getToyopucLinkError to check the link and exchange numbers.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.Component;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.util.ImageUtilities;

/**
 * connection data checks
 *
 */
public class CheckData {

    /**
     * Holds no state; both checks are static and need no instance.
     */
    public CheckData() {
    }

    /**
     * check panel data
     *
     * @param parent parent container
     * @param cls caller class, not used
     * @param spojPlc panel data
     * @param project for exist alias test
     * @param not index of the connection skipped in the alias test
     * @return false if param bad
     */
    public static boolean checkData(Component parent, Class cls, ProjectData.spojeniPlc spojPlc, Project project, int not) {
        // A null data object fails at once, without a dialog and before the icon is loaded.
        if (spojPlc == null) {
            return false;
        }
        // The SVG icon is tried first; if loading or converting it throws, the PNG icon of the
        // same name is loaded from the class path instead.
        Icon icon;
        try {
            icon = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/bad100.svg"));
        } catch (Exception ex) {
            icon = new ImageIcon(CheckData.class.getResource("/org/renvimex/myscadaproject/icon/bad100.png"));
        }

        // The empty check must come first, because the later checks call methods on alias and
        // would throw on null.
        if (spojPlc.alias == null || spojPlc.alias.isEmpty()) {
            // alias must be filled
            new OptionPaneDialogs().MessageDialog(parent,
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("CONN-ALIAS-MUST-BY-FILLED"),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("EDIT-CONNECTION-ERROR"),
                    JOptionPane.INFORMATION_MESSAGE,
                    icon);
            return false;
        }
        // Case is ignored, so 'Script' and 'SCRIPT' are refused too; the alias is passed to
        // String.format to fill in the message.
        if (spojPlc.alias.equalsIgnoreCase("script")) {
            // alias cann't be script
            new OptionPaneDialogs().MessageDialog(parent,
                    String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("CONNECTION-NAME-CANN'T-BE-S-DON'T-ADD-CONNECTION"), spojPlc.alias),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("EDIT-CONNECTION-ERROR"),
                    JOptionPane.INFORMATION_MESSAGE,
                    icon);
            return false;
        }
        // Length is counted in Java chars: an alias of 30 passes, one of 31 is refused.
        if (spojPlc.alias.length() > 30) {
            // alias cann't be longer then 30 characters
            new OptionPaneDialogs().MessageDialog(parent,
                    String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("CONNECTION-NAME-CANN'T-BE-LONGER-THEN-30-CHARACTERS-DON'T-ADD-CONNECTION"), spojPlc.alias),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("EDIT-CONNECTION-ERROR"),
                    JOptionPane.INFORMATION_MESSAGE,
                    icon);
            return false;
        }
        // The scan compares exactly and is case-sensitive, so 'Line1' and 'line1' may coexist.
        // Index not is skipped; a value outside 0..size-1, such as -1, skips nothing.
        boolean findAlias = false;
        // Every element is cast to ProjectData.spojeniAll, so any other element type would throw
        // ClassCastException; project must not be null.
        List spojeni = project.getData().getSpojeNonHide();
        for (int i = 0; i < spojeni.size(); i++) {
            if (i == not) {
                continue;
            }
            if (spojPlc.alias.equals(((ProjectData.spojeniAll) spojeni.get(i)).getAlias())) {
                findAlias = true;
                break;
            }
        }
        // A '$' anywhere in the alias is refused with the same already-exists message as a
        // duplicate alias.
        if (findAlias || spojPlc.alias.contains("$")) {
            // alias already exists or contains '$'
            new OptionPaneDialogs().MessageDialog(parent,
                    String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("CONNECTION-WITH-NAME-S-ALREADY-EXISTS-DON'T-EDIT-CONNECTION"), spojPlc.alias),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("EDIT-CONNECTION-ERROR"),
                    JOptionPane.INFORMATION_MESSAGE,
                    icon);
            return false;
        }
        // Only the Toyopuc type gets the link test; an empty string from the helper means the link
        // data passed.
        if (spojPlc.plcType == ProjectData.TYPE_Toyopuc.no) {
            // test toyopuc links
            String info = getToyopucLinkError(spojPlc);
            if (!info.isEmpty()) {
                // bad toyopuc link data
                new OptionPaneDialogs().MessageDialog(parent,
                        info,
                        ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("EDIT-CONNECTION-ERROR"),
                        JOptionPane.INFORMATION_MESSAGE,
                        icon);
                return false;
            }
        }
        return true;
    }

    /**
     * check database panel data
     *
     * @param parent parent container
     * @param cls caller class, not used
     * @param spoj panel data
     * @param project for exist alias test
     * @param not index of the connection skipped in the alias test
     * @return false if param bad
     */
    public static boolean checkData(Component parent, Class cls, ProjectData.spojeniDb spoj, Project project, int not) {
        if (spoj == null) {
            return false;
        }
        // Same icon fallback as the PLC overload: the SVG icon first, the PNG icon if that throws.
        Icon icon;
        try {
            icon = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/bad100.svg"));
        } catch (Exception ex) {
            icon = new ImageIcon(CheckData.class.getResource("/org/renvimex/myscadaproject/icon/bad100.png"));
        }

        // The alias rules and their order match the PLC overload: non-empty, not 'script' in any
        // case, at most 30 chars, no duplicate.
        if (spoj.alias == null || spoj.alias.isEmpty()) {
            // alias must be filled
            new OptionPaneDialogs().MessageDialog(parent,
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("CONN-ALIAS-MUST-BY-FILLED"),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("EDIT-CONNECTION-ERROR"),
                    JOptionPane.INFORMATION_MESSAGE,
                    icon);
            return false;
        }
        if (spoj.alias.equalsIgnoreCase("script")) {
            // alias cann't be script
            new OptionPaneDialogs().MessageDialog(parent,
                    String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("CONNECTION-NAME-CANN'T-BE-S-DON'T-ADD-CONNECTION"), spoj.alias),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("EDIT-CONNECTION-ERROR"),
                    JOptionPane.INFORMATION_MESSAGE,
                    icon);
            return false;
        }
        if (spoj.alias.length() > 30) {
            // alias cann't be longer then 30 characters
            new OptionPaneDialogs().MessageDialog(parent,
                    String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("CONNECTION-NAME-CANN'T-BE-LONGER-THEN-30-CHARACTERS-DON'T-ADD-CONNECTION"), spoj.alias),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("EDIT-CONNECTION-ERROR"),
                    JOptionPane.INFORMATION_MESSAGE,
                    icon);
            return false;
        }
        boolean findAlias = false;
        List spojeni = project.getData().getSpojeNonHide();
        for (int i = 0; i < spojeni.size(); i++) {
            if (i == not) {
                continue;
            }
            if (spoj.alias.equals(((ProjectData.spojeniAll) spojeni.get(i)).getAlias())) {
                findAlias = true;
                break;
            }
        }
        // Unlike the PLC overload, a '$' in the alias is not refused here; only a duplicate fails.
        if (findAlias) {
            // alias already exists
            new OptionPaneDialogs().MessageDialog(parent,
                    String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("CONNECTION-WITH-NAME-S-ALREADY-EXISTS-DON'T-EDIT-CONNECTION"), spoj.alias),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("EDIT-CONNECTION-ERROR"),
                    JOptionPane.INFORMATION_MESSAGE,
                    icon);
            return false;
        }
        // A null host, DSN file or file name skips its check, while a non-null value that is blank
        // after trim fails; for example ip = null passes, but ip = "  " is refused.
        if (spoj.ip != null && spoj.ip.trim().isEmpty()) {
            // host must be filled
            new OptionPaneDialogs().MessageDialog(parent,
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("CONN-HOST-MUST-BY-FILLED"),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("EDIT-CONNECTION-ERROR"),
                    JOptionPane.INFORMATION_MESSAGE,
                    icon);
            return false;
        }
        if (spoj.DSN_file != null && spoj.DSN_file.trim().isEmpty()) {
            // DSN file must be filled
            new OptionPaneDialogs().MessageDialog(parent,
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("CONN-DSNFILE-MUST-BY-FILLED"),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("EDIT-CONNECTION-ERROR"),
                    JOptionPane.INFORMATION_MESSAGE,
                    icon);
            return false;
        }
        // The file name is checked last, so when several fields are blank only the first failing
        // one (host, then DSN file) is reported.
        if (spoj.fileName != null && spoj.fileName.trim().isEmpty()) {
            // file name must be filled
            new OptionPaneDialogs().MessageDialog(parent,
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("CONN-FILENAME-MUST-BY-FILLED"),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("EDIT-CONNECTION-ERROR"),
                    JOptionPane.INFORMATION_MESSAGE,
                    icon);
            return false;
        }
        return true;
    }

    /**
     * test toyopuc links and exchange data
     *
     * @param spojPlc plc connection data
     * @return error message, empty if data ok
     */
    private static String getToyopucLinkError(ProjectData.spojeniPlc spojPlc) {
        // Checks relation levels 1 up to relLevel, and at most four of them. For level n it reads
        // index n-1 of both arrays, and a level where link and exchange are both 0 sets the
        // message. Example: with relLevel 2, link {0,3} and exchange {0,0}, level 1 sets the
        // message and level 2 passes because its link is 3; the result is the message.
        String powerInfo = "";
        try {
            // If either array is null, no level is checked and the empty string is returned.
            if (spojPlc.toyopuc_link != null && spojPlc.toyopuc_exchange != null) {
                // test level 1
                if (spojPlc.relLevel > 0) {
                    if (spojPlc.toyopuc_link[0] == 0 && spojPlc.toyopuc_exchange[0] == 0) {
                        powerInfo = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("LINK-NO-AN-EXCHANGE-NO-CAN'T-BE-BOTH-ZEROES");
                    }
                }
                // test level 2
                if (spojPlc.relLevel > 1) {
                    if (spojPlc.toyopuc_link[1] == 0 && spojPlc.toyopuc_exchange[1] == 0) {
                        powerInfo = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("LINK-NO-AN-EXCHANGE-NO-CAN'T-BE-BOTH-ZEROES");
                    }
                }
                // test level 3
                if (spojPlc.relLevel > 2) {
                    if (spojPlc.toyopuc_link[2] == 0 && spojPlc.toyopuc_exchange[2] == 0) {
                        powerInfo = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("LINK-NO-AN-EXCHANGE-NO-CAN'T-BE-BOTH-ZEROES");
                    }
                }
                // test level 4
                if (spojPlc.relLevel > 3) {
                    if (spojPlc.toyopuc_link[3] == 0 && spojPlc.toyopuc_exchange[3] == 0) {
                        powerInfo = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("LINK-NO-AN-EXCHANGE-NO-CAN'T-BE-BOTH-ZEROES");
                    }
                }
            }
        } catch (Exception ex) {
        }
        // An exception during the scan, such as an array shorter than relLevel, ends the scan and
        // returns the message as set so far, which may be empty.
        return powerInfo;
    }

}
