/*
 * Builds a modal dialog that creates a new PLC connection record in a project or edits an existing
 * one, and can also save a record without ever showing the dialog. The constructor takes either
 * the record at position sel among the non-hidden connections or a fresh record, and hands it to
 * configurePanel. configurePanel puts in the device-specific editor panel and sets up the shared
 * options row. When a panel reports a type change, the shared listener reads the current values
 * with collectPanelData and rebuilds the panel with them. Both OK buttons go through
 * saveConnection, which collects, validates with CheckData, stores, writes the connection list and
 * sets isAdd or isEdit for the caller.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Frame;
import java.io.File;

import javax.swing.SpinnerNumberModel;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.dialogs.panels.CheckData;
import org.renvimex.myscadaproject.dialogs.panels.GenisysPanel;
import org.renvimex.myscadaproject.dialogs.panels.GenisysSerialPanel;
import org.renvimex.myscadaproject.dialogs.panels.KnxPanel;
import org.renvimex.myscadaproject.dialogs.panels.MelsecPanel;
import org.renvimex.myscadaproject.dialogs.panels.ModbusesPanel;
import org.renvimex.myscadaproject.dialogs.panels.OpcUaPanel;
import org.renvimex.myscadaproject.dialogs.panels.RockwellPanel;
import org.renvimex.myscadaproject.dialogs.panels.SiemensS7Panel;
import org.renvimex.myscadaproject.dialogs.panels.ToyopucPanel;
import org.renvimex.myscadaproject.dialogs.panels.WagoPanel;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEventListener;
import org.openide.util.HelpCtx;

/**
 * getHelpCtx supplies no help context, so help is reached only through the online-help button.
 */
public class AddConnectionJDialog extends javax.swing.JDialog implements HelpCtx.Provider
{
    /**
     * Set only in edit mode, so that the first configurePanel call keeps the stored values. That
     * call clears the flag, so every later rebuild after a type change resets the panel to its
     * defaults.
     */
    private boolean blockDefault = false;                        // blokování resetu default parametrů

    /**
     * Index into getSpojeNonHide(); any negative value means add mode. It also picks which OK
     * button is shown, and aliasUsedByOther uses it to leave the edited record out.
     */
    private int sel = -1;                                        // zadana selektovana pozice
    /**
     * Supplies the connection lists, the place saves are written to, and the project folder that
     * holds the per-alias .cer and .key files.
     */
    private Project project = null;

    /**
     * The panel now inside jPanelEdit, or null before the first match. Each dispatch on it tests
     * for exact class equality, so a subclass of one of the listed panel classes would fall
     * through every branch.
     */
    private PanelClass panel = null;
    /**
     * Holds the stored alias in edit mode and null in add mode. Each successful collectPanelData
     * replaces it with the panel's current alias, so it always holds the alias from the latest
     * read.
     */
    private String aliasOld = null;

    /**
     * The caller reads this after the dialog closes. It is true only when saveConnection appended
     * a new record.
     */
    public boolean isAdd = false;
    /**
     * Set when saveConnection replaced the data of an existing record. If the dialog is cancelled
     * or closed, both flags stay false.
     */
    public boolean isEdit = false;

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    /**
     * One listener instance is shared by every panel. setPanel registers it, and configurePanel
     * removes it from the old panel before a new one is built, so a detached panel can no longer
     * trigger a rebuild.
     */
    private PanelEventListener panelListener = null;

    // konstruktor dialogového okna
    // mode: 0 = pouze zobrazit, 1 = uložit aktuální spojení bez zobrazení, 2 = uložit výchozí spojení bez zobrazení
    public AddConnectionJDialog(Frame parent, boolean modal, int sel, Project project, ProjectData.TypeDev dev, int mode) {
        // mode selects the path: 0 only builds the dialog for display, 1 saves the record as it is
        // loaded, and 2 first resets the type defaults and then saves. For modes 1 and 2 the
        // constructor disposes the dialog itself.
        super(parent, modal);

        // Has to run before anything else, because every widget field used below is created here.
        initComponents();

        this.project = project;
        this.sel = sel;

        // ikonka
        org.renvimex.datamodule.Utility.setEditorIcon(this);

        this.setFocusable(true);

        // u zmeny se nechci overovat default hodnoty (pokud se s typem zařízení může měnit)
        if (sel>=0) this.blockDefault = true;

        // listener pro PanelEvent (sdílen všemi panely)
        this.panelListener = new PanelEventListener() {
            // Java evaluates collectPanelData() before configurePanel runs, so values typed into
            // the old panel are read before jPanelEdit is cleared and are carried into the new
            // panel.
            public void panelEventOccurred(org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent evt) {
                configurePanel(evt.getEventType(), collectPanelData()); // při změně typu panel znovu sestavit s aktuálními daty
            }
        };

        // inicializace polozky prenebranych dat (ziskani data z projektu podle sekvence nebo nova data)
        ProjectData.spojeniPlc spojPlc;

        Integer optwindow;

        if (sel>=0)
        {
            // uprava zapisu - ziskani dat podle sel
            spojPlc=project.getData().getSpojeNonHide().get(sel).spojPlc;

            java.util.ResourceBundle bundle=java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
            this.setTitle(String.format(bundle.getString("EDIT-CONNECTION-S"),spojPlc.alias));

            // Taken before configurePanel runs, so the first collectPanelData compares against the
            // alias that is stored on disk.
            aliasOld=spojPlc.alias;
            // A boxed Integer that may be null. SpinnerNumberModel.setValue rejects null with an
            // IllegalArgumentException, and the catch around the spinner update swallows it, so
            // the type default stays.
            optwindow=spojPlc.optwindow;
        }
        else
        {
            // pridavani novych dat
            spojPlc=new ProjectData.spojeniPlc();

            java.util.ResourceBundle bundle=java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
            this.setTitle(bundle.getString("ADD-NEW-CONNECTION"));

            // In add mode the spinner starts from the device type's own default.
            optwindow=dev.optWinDef;    // defaulta pro tento typ
        }

        // zobrazeni prislušného OK tlacitka (editace/pridani)
        jButtonAdd.setVisible(sel<0);
        // Only one of the Add and Edit buttons is visible. Both end in saveConnection, which uses
        // sel to tell an append from an update.
        jButtonEdit.setVisible(sel>=0);

        // konfigurace panelu podle typu zarizeni (pro dany konektor)
        configurePanel(dev, spojPlc);

        // This must come after configurePanel, because that call replaces the spinner model and
        // sets dev.optWinDef. Running it afterwards puts the stored or default window value back
        // on top.
        try { this.jSpinnerOptWindow.setValue(optwindow); } catch (Exception ex) {} // nastavit hodnotu optimalizačního okna

        // uložit bez zobrazení dialogu?
        if (mode>0)
        {
            // resetovat default?
            if (mode==2) this.setDdefault();

            // pridat spojení a zavřít akruální okno?
            saveConnection();
            // Disposal happens whether or not saveConnection succeeded. The caller has to check
            // isAdd or isEdit to find out whether the record was actually stored.
            this.dispose();
        }
    }

    /**
     * Nastaví panel pro daný typ zařízení
     * @param dev typ zařízení
     * @param spojPlc data připojeného zařízení
     */
    private void configurePanel(ProjectData.TypeDev dev, ProjectData.spojeniPlc spojPlc)
    {
        // odstraneni panelu z listeneru
        if (this.panel!=null)
        {
            // Removal casts to the concrete class in the same order the panels are built below. A
            // panel whose class is not listed keeps the listener.
            if (panel.getClass().equals(RockwellPanel.class)) ((RockwellPanel)panel).removePanelEventListener(panelListener);
            else if (panel.getClass().equals(SiemensS7Panel.class)) ((SiemensS7Panel)panel).removePanelEventListener(panelListener);
            else if (panel.getClass().equals(ModbusesPanel.class)) ((ModbusesPanel)panel).removePanelEventListener(panelListener);
            else if (panel.getClass().equals(WagoPanel.class)) ((WagoPanel)panel).removePanelEventListener(panelListener);
            else if (panel.getClass().equals(MelsecPanel.class)) ((MelsecPanel)panel).removePanelEventListener(panelListener);
            else if (panel.getClass().equals(ToyopucPanel.class)) ((ToyopucPanel)panel).removePanelEventListener(panelListener);
            else if (panel.getClass().equals(OpcUaPanel.class)) ((OpcUaPanel)panel).removePanelEventListener(panelListener);
            else if (panel.getClass().equals(KnxPanel.class)) ((KnxPanel)panel).removePanelEventListener(panelListener);
            else if (panel.getClass().equals(GenisysPanel.class)) ((GenisysPanel)panel).removePanelEventListener(panelListener);
            else if (panel.getClass().equals(GenisysSerialPanel.class)) ((GenisysSerialPanel)panel).removePanelEventListener(panelListener);
        }

        // nastavení hraničních hodnot okna pro OptWindow
        this.jSpinnerOptWindow.setModel(new MySpinnerNumberModel(dev));

        // odebrání panelů
        this.jPanelEdit.removeAll();

        // obecný typ Rockwell nahradit typem Compact
        if (dev.no==ProjectData.TYPE_Rockwell.no) dev=ProjectData.TYPE_Compact;

        // připravit panel
        jCheckBoxSeparateWrites.setVisible(dev.showSeparateWrites);

        // vybrat panel podle typu zařízení
        int height = 420;

        // Six device types share one panel class, and the generic type was already mapped to
        // TYPE_Compact above by its no field. Every other type gets its own panel, and TYPE_OPCUA
        // also raises the dialog height from 420 to 610. A type with no match adds no panel and
        // gives the spinner the TYPE_Unknown bounds.
        if ((dev.equals(ProjectData.TYPE_Control))||
            (dev.equals(ProjectData.TYPE_Compact))||
            (dev.equals(ProjectData.TYPE_Micro))||
            (dev.equals(ProjectData.TYPE_Micro800))||
            (dev.equals(ProjectData.TYPE_SLC500))||
            (dev.equals(ProjectData.TYPE_PLC5))) setPanel(new RockwellPanel(this, dev, spojPlc));
        else if (dev.equals(ProjectData.TYPE_S7)) setPanel(new SiemensS7Panel(spojPlc, sel>=0,project));
        else if (dev.equals(ProjectData.TYPE_S7New)) setPanel(new SiemensS7Panel(spojPlc, sel>=0,project));
        else if ((dev.equals(ProjectData.TYPE_MB))||(dev.equals(ProjectData.TYPE_MBSer))) setPanel(new ModbusesPanel(this, spojPlc, project));
        else if (dev.equals(ProjectData.TYPE_WAGO)) setPanel(new WagoPanel(spojPlc));
        else if (dev.equals(ProjectData.TYPE_MELSEC)) setPanel(new MelsecPanel(spojPlc));
        else if (dev.equals(ProjectData.TYPE_Toyopuc)) setPanel(new ToyopucPanel(spojPlc));
        else if (dev.equals(ProjectData.TYPE_OPCUA)) { setPanel(new OpcUaPanel(spojPlc,project)); height = 610; }
        else if (dev.equals(ProjectData.TYPE_KNX)) setPanel(new KnxPanel(spojPlc));
        else if (dev.equals(ProjectData.TYPE_Genisys)) setPanel(new GenisysPanel(spojPlc));
        else if (dev.equals(ProjectData.TYPE_GenisysSer)) setPanel(new GenisysSerialPanel(spojPlc));
        else this.jSpinnerOptWindow.setModel(new MySpinnerNumberModel(ProjectData.TYPE_Unknown));                 // nastavení neznámého zařízeni a jeho default hodnot

        // nastavit default hodnoty OptWindow
        this.jSpinnerOptWindow.setValue(dev.optWinDef);

        // spojPlc is null when the listener's collectPanelData found no panel. The option widgets
        // then keep their current state.
        if (spojPlc!=null)
        {
            // disable writes
            this.jCheckBoxDisableWrites.setSelected(spojPlc.disableWrites);
            // This overrides the visibility that was set from dev.showSeparateWrites a few lines
            // earlier. Any setDdefault call further down then sets it again from the type's flag.
            updateSeparateWritesVisibility();

            // The whole options row is hidden only when the type offers no separate writes and its
            // window is fixed at min = max = 1. In that case the disable-writes checkbox is hidden
            // too.
            if (!dev.showSeparateWrites && dev.optWinMin==dev.optWinMax && dev.optWinMin==1)
            {
                jPanelOptions.setVisible(false);
            }
            else
            {
                // Either condition alone keeps the row visible. For example, a window fixed at 1
                // with showSeparateWrites true shows the row without the spinner and its label.
                jPanelOptions.setVisible(true);

                // check optWindow
                if (dev.optWinMin==dev.optWinMax && dev.optWinMin==1) { jLabelOptWin.setVisible(false); jSpinnerOptWindow.setVisible(false); }
                else { jLabelOptWin.setVisible(true); jSpinnerOptWindow.setVisible(true); }

                // vybrat/nevybrat Separate writes (null nechat defaultní výběr)
                if (spojPlc.separateWrites!=null) jCheckBoxSeparateWrites.setSelected(spojPlc.separateWrites);
            }
        }

        // pripadne default hodnoty?
        if (blockDefault) this.blockDefault=false;
        else setDdefault();

        // nastavit výšku dialogu podle typu panelu (OPC UA je vyšší)
        if (this.getHeight()!=height) this.setSize(this.getWidth(), height);

        // Required because children were removed from and added to jPanelEdit after it was laid
        // out. Without this the old layout would stay on screen.
        this.validate();
    }

    /**
     * The selection of the separate-writes checkbox is left alone. Only its visibility follows the
     * disable-writes box, so the choice comes back when writes are enabled again.
     */
    private void updateSeparateWritesVisibility() {
        // check selected
        this.jCheckBoxSeparateWrites.setVisible(!jCheckBoxDisableWrites.isSelected());
    }

    /**
     * Nastaví včetně přidání listeneru
     * @param panel druh panelu
     */
    private void setPanel(PanelClass panel)
    {
        // Registration goes through the PanelClass interface, and the panel is added to a
        // horizontal BoxLayout so it fills the edit area.
        this.panel=panel;
        this.panel.addPanelEventListener(panelListener);
        this.jPanelEdit.add(panel);
    }

    /**
     * Vrátí objekt s aktuálně nastavenými hodnotami dle panelu
     * @return aktuální nastavení
     */
    private ProjectData.spojeniPlc collectPanelData()
    {
        // Stays null when no panel is installed or its class is not listed. saveConnection then
        // hands null to CheckData.checkData.
        ProjectData.spojeniPlc spojPlc=null;

        if (panel!=null)
        {
            // Only the OPC UA panel keeps the certificate and key files of the previous alias.
            boolean isOpcUa = false;

            // ziskat data pro zapis (z panelu)
            if (panel.getClass().equals(RockwellPanel.class)) { spojPlc=((RockwellPanel)panel).getData(); }
            else if (panel.getClass().equals(SiemensS7Panel.class)) { spojPlc=((SiemensS7Panel)panel).getData(); }
            else if (panel.getClass().equals(ModbusesPanel.class)) { spojPlc=((ModbusesPanel)panel).getData(); }
            else if (panel.getClass().equals(WagoPanel.class)) { spojPlc=((WagoPanel)panel).getData(); }
            else if (panel.getClass().equals(MelsecPanel.class)) { spojPlc=((MelsecPanel)panel).getData(); }
            else if (panel.getClass().equals(ToyopucPanel.class)) { spojPlc=((ToyopucPanel)panel).getData(); }
            else if (panel.getClass().equals(OpcUaPanel.class)) { spojPlc=((OpcUaPanel)panel).getData(); isOpcUa = true; }
            else if (panel.getClass().equals(KnxPanel.class)) { spojPlc=((KnxPanel)panel).getData(); }
            else if (panel.getClass().equals(GenisysPanel.class)) { spojPlc=((GenisysPanel)panel).getData(); }
            else if (panel.getClass().equals(GenisysSerialPanel.class)) { spojPlc=((GenisysSerialPanel)panel).getData(); }

            // The shared option widgets overwrite whatever the panel reported for hide,
            // disableWrites, separateWrites and optwindow.
            if (spojPlc!=null)
            {
                // spojení ve výchozím stavu zobrazíme
                spojPlc.hide=false;

                // disableWrites
                spojPlc.disableWrites=this.jCheckBoxDisableWrites.isSelected();

                // separátní zápisy
                if (jCheckBoxSeparateWrites.isSelected()) spojPlc.separateWrites=true;
                else spojPlc.separateWrites=null;

                // The spinner models here are built from int arguments, so the value comes back as
                // an Integer. Leaving separate writes unchecked stores null rather than false,
                // which configurePanel reads as keeping the default selection.
                spojPlc.optwindow=(Integer)this.jSpinnerOptWindow.getValue();

                // pokud nejde o OPC UA, smazat soubory certifikátu a klíče starého aliasu
                if ((!isOpcUa)&&(!spojPlc.alias.isEmpty())&&(!aliasUsedByOther(aliasOld)))
                {
                    // Certificate and key files of the previous alias are deleted when the panel
                    // is not OPC UA, the alias is non-empty and no other connection has the
                    // previous alias. This runs on every call,
                    // including the type-change listener, so switching a connection away from OPC
                    // UA removes its files from disk before anything is saved. If aliasOld is
                    // still null, the path becomes "null.cer" in the project folder.
                    File fl = new File(project.getPathProj() + File.separator + aliasOld + ".cer");
                    // File.delete signals failure by returning false, not by throwing, and the
                    // result is ignored, so a missing file is simply skipped.
                    try { fl.delete(); } catch (Exception ex) { }
                    fl = new File(project.getPathProj() + File.separator + aliasOld + ".key");
                    try { fl.delete(); } catch (Exception ex) { }
                }

                // new alias
                aliasOld = spojPlc.alias;
            }
        }

        // In edit mode aliasOld now matches the returned alias, so later reads compare against
        // this value.
        return spojPlc;
    }

    /**
     * True when a connection other than the edited one has this alias (its certificate files stay).
     */
    private boolean aliasUsedByOther(String alias)
    {
        // The edited record is excluded by reference identity. In add mode own is null, so every
        // record is counted.
        Object own = (sel>=0) ? project.getData().getSpojeNonHide().get(sel) : null;
        // Hidden connections are searched too, because getSpoje is used here instead of
        // getSpojeNonHide. A null alias on either side never counts as a match.
        for (ProjectData.spojeniAll s : project.getData().getSpoje()) if (s!=own && s.getAlias()!=null && s.getAlias().equals(alias)) return true;
        return false;
    }

    /**
     * Uloží aktuálně nastavené spojení do projektu (podle sel)
     */
    private boolean saveConnection()
    {
        // získat aktuální hodnotu z panelu
        ProjectData.spojeniPlc spojPlc=collectPanelData();

        // zkontrolovat, jestli je všechno OK
        if (!CheckData.checkData(this, this.getClass(), spojPlc, project, sel)) return false;

        // ziskat data projektu plc
        ProjectData.spojeniAll act = null;

        // ziskat definovaný objekt podle polohy v listu
        if (sel>=0) act=project.getData().getSpojeNonHide().get(sel);

        // pokud nejde o úpravu existujícího spojení nebo nemá data, vytvořit nový
        if (act==null || act.spojPlc==null) act=new ProjectData.spojeniAll();

        // uložit do litu nové aktuální data
        act.spojPlc=spojPlc;

        // nové spojení
        if (sel<0)
        {
            // přidat do projektu
            project.getData().addSpoj(act);
            // The earlier steps, in order, are: collect, return false if CheckData rejects the
            // data, then find or create the record and replace its spojPlc in place. Only a new
            // record is appended through addSpoj, so in edit mode every list position stays the
            // same.
            isAdd = true;                         // indikace přidání položky
        }
        else isEdit = true;                         // indikace změny položky

        // pokud se změnilo jméno připojení, tak smazat staré klíče
        if (aliasOld!=null && !aliasOld.equals(act.getAlias()))
        {
            // The files are named alias plus .cer or .key in the project folder. At this point
            // aliasOld holds the alias that collectPanelData stored at its end.
            File fl = new File(project.getPathProj() + File.separator + aliasOld + ".cer");
            try { fl.delete(); } catch (Exception ex) { }
            fl = new File(project.getPathProj() + File.separator + aliasOld + ".key");
            try { fl.delete(); } catch (Exception ex) { }
        }

        // uložit spojení
        project.getData().writeSPOJe();

        // Returning true makes confirmAdd and confirmEdit close the dialog. A false return from
        // the CheckData rejection leaves the dialog open for corrections.
        return true;
    }

    /**
     * Nastaví výchozí hodnoty pro aktuální typ
     */
    public void setDdefault()
    {
        // výběr panelu
        if (panel!=null)
        {
            // Each branch resets the panel's own fields and then applies the type's default window
            // and separate-writes visibility. Disable-writes is not consulted here.
            if (panel.getClass().equals(RockwellPanel.class))
            {
                // zpřístupnit aktuální nastavení by default
                ((RockwellPanel)panel).setDefault();

                // nastavit aktuální optWindow
                String strSel=((RockwellPanel)panel).getRockwellType();
                // The panel's selected subtype name picks the matching type record. For example, a
                // name equal to TYPE_Micro.name sets TYPE_Micro.optWinDef. A name that matches
                // none of the six leaves the spinner and the checkbox unchanged.
                if (strSel.equals(ProjectData.TYPE_Control.name))
                {
                    this.jSpinnerOptWindow.setValue(ProjectData.TYPE_Control.optWinDef);
                    this.jCheckBoxSeparateWrites.setVisible(ProjectData.TYPE_Control.showSeparateWrites);
                }
                else if (strSel.equals(ProjectData.TYPE_Compact.name))
                {
                    this.jSpinnerOptWindow.setValue(ProjectData.TYPE_Compact.optWinDef);
                    this.jCheckBoxSeparateWrites.setVisible(ProjectData.TYPE_Compact.showSeparateWrites);
                }
                else if (strSel.equals(ProjectData.TYPE_Micro.name))
                {
                    this.jSpinnerOptWindow.setValue(ProjectData.TYPE_Micro.optWinDef);
                    this.jCheckBoxSeparateWrites.setVisible(ProjectData.TYPE_Micro.showSeparateWrites);
                }
                else if (strSel.equals(ProjectData.TYPE_Micro800.name))
                {
                    this.jSpinnerOptWindow.setValue(ProjectData.TYPE_Micro800.optWinDef);
                    this.jCheckBoxSeparateWrites.setVisible(ProjectData.TYPE_Micro800.showSeparateWrites);
                }
                else if (strSel.equals(ProjectData.TYPE_SLC500.name))
                {
                    this.jSpinnerOptWindow.setValue(ProjectData.TYPE_SLC500.optWinDef);
                    this.jCheckBoxSeparateWrites.setVisible(ProjectData.TYPE_SLC500.showSeparateWrites);
                }
                else if (strSel.equals(ProjectData.TYPE_PLC5.name))
                {
                    this.jSpinnerOptWindow.setValue(ProjectData.TYPE_PLC5.optWinDef);
                    this.jCheckBoxSeparateWrites.setVisible(ProjectData.TYPE_PLC5.showSeparateWrites);
                }
                // ostatní typy nechat stejné
            }
            else if (panel.getClass().equals(SiemensS7Panel.class))
            {
                ((SiemensS7Panel)panel).setDefault();
                // The panel for TYPE_S7 and TYPE_S7New takes its defaults from TYPE_S7 in both
                // cases.
                this.jSpinnerOptWindow.setValue(ProjectData.TYPE_S7.optWinDef);
                this.jCheckBoxSeparateWrites.setVisible(ProjectData.TYPE_S7.showSeparateWrites);
            }
            else if (panel.getClass().equals(ModbusesPanel.class))
            {
                ((ModbusesPanel)panel).setDefault();

                // Whether the panel is serial decides whether TYPE_MBSer or TYPE_MB supplies the
                // defaults, so switching mode inside the panel changes the window range used.
                if (((ModbusesPanel)panel).isSerial())
                {
                    this.jSpinnerOptWindow.setValue(ProjectData.TYPE_MBSer.optWinDef);
                    this.jCheckBoxSeparateWrites.setVisible(ProjectData.TYPE_MBSer.showSeparateWrites);
                }
                else
                {
                    this.jSpinnerOptWindow.setValue(ProjectData.TYPE_MB.optWinDef);
                    this.jCheckBoxSeparateWrites.setVisible(ProjectData.TYPE_MB.showSeparateWrites);
                }
            }
            else if (panel.getClass().equals(WagoPanel.class))
            {
                ((WagoPanel)panel).setDefault();
                this.jSpinnerOptWindow.setValue(ProjectData.TYPE_WAGO.optWinDef);
                this.jCheckBoxSeparateWrites.setVisible(ProjectData.TYPE_WAGO.showSeparateWrites);
            }
            else if (panel.getClass().equals(MelsecPanel.class))
            {
                ((MelsecPanel)panel).setDefault();
                this.jSpinnerOptWindow.setValue(ProjectData.TYPE_MELSEC.optWinDef);
                this.jCheckBoxSeparateWrites.setVisible(ProjectData.TYPE_MELSEC.showSeparateWrites);
            }
            else if (panel.getClass().equals(ToyopucPanel.class))
            {
                ((ToyopucPanel)panel).setDefault();
                this.jSpinnerOptWindow.setValue(ProjectData.TYPE_Toyopuc.optWinDef);
                this.jCheckBoxSeparateWrites.setVisible(ProjectData.TYPE_Toyopuc.showSeparateWrites);
            }
            else if (panel.getClass().equals(OpcUaPanel.class))
            {
                ((OpcUaPanel)panel).setDefault();
                this.jSpinnerOptWindow.setValue(ProjectData.TYPE_OPCUA.optWinDef);
                this.jCheckBoxSeparateWrites.setVisible(ProjectData.TYPE_OPCUA.showSeparateWrites);
            }
            else if (panel.getClass().equals(KnxPanel.class))
            {
                ((KnxPanel)panel).setDefault();
                this.jSpinnerOptWindow.setValue(ProjectData.TYPE_KNX.optWinDef);
                this.jCheckBoxSeparateWrites.setVisible(ProjectData.TYPE_KNX.showSeparateWrites);
            }
            else if (panel.getClass().equals(GenisysPanel.class))
            {
                ((GenisysPanel)panel).setDefault();
                // The last two branches leave the spinner value untouched and only update the
                // checkbox visibility.
                this.jCheckBoxSeparateWrites.setVisible(ProjectData.TYPE_Genisys.showSeparateWrites);
            }
            else if (panel.getClass().equals(GenisysSerialPanel.class))
            {
                ((GenisysSerialPanel)panel).setDefault();
                this.jCheckBoxSeparateWrites.setVisible(ProjectData.TYPE_GenisysSer.showSeparateWrites);
            }
        }
    }

    /**
     * The bounds come from the device type, with a step of 1. SpinnerNumberModel throws
     * IllegalArgumentException if optWinDef lies outside [optWinMin, optWinMax]. A type with min =
     * max = def = 1 gives a fixed spinner, which is the case configurePanel hides.
     */
    private class MySpinnerNumberModel extends SpinnerNumberModel
    {
        public MySpinnerNumberModel(ProjectData.TypeDev dev)
        {
            super(dev.optWinDef, dev.optWinMin, dev.optWinMax, 1);
        }
    }

    /**
     * The dialog stays open when validation fails, so the user can correct the input.
     */
    private void confirmAdd()
    {
        // pridat spojení do tabulky
        if (saveConnection()) dispose();
    }

    /**
     * This is the same save path as confirmAdd. sel is what makes saveConnection update the record
     * instead of appending one.
     */
    private void confirmEdit()
    {
        // uložit upravené spojení
        if (saveConnection()) dispose();
    }

    /**
     * Works in both modes and on whichever panel is currently installed, so it also discards
     * values loaded for editing.
     */
    private void resetDefaults()
    {
        this.setDdefault();
    }

    /**
     * The help page id is passed unchanged to the project help opener.
     */
    private static void showOnlineHelp()
    {
        org.renvimex.datamodule.help.openHelp.openHelp("86");
    }

    /**
     * Only user clicks reach this method. Programmatic setSelected calls do not fire ActionEvents,
     * which is why configurePanel calls the visibility update itself.
     */
    private void onDisableWritesChanged()
    {
        updateSeparateWritesVisibility();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanelEdit = new javax.swing.JPanel();
        jButtonAdd = new CustomButton().Add();
        jButtonEdit = new CustomButton().OK();
        jButtonCancel = new CustomButton().Cancel();
        jButtonDefault = new javax.swing.JButton();
        jPanelOptions = new javax.swing.JPanel();
        jCheckBoxSeparateWrites = new javax.swing.JCheckBox();
        jLabelOptWin = new javax.swing.JLabel();
        jSpinnerOptWindow = new javax.swing.JSpinner();
        jCheckBoxDisableWrites = new javax.swing.JCheckBox();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing the window acts like Cancel: nothing is saved, and isAdd and isEdit stay false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The 420 height matches the default height in configurePanel, so only the OPC UA type
        // triggers a resize.
        setMinimumSize(new java.awt.Dimension(542, 420));
        setPreferredSize(new java.awt.Dimension(605, 420));
        // Even with resizing off, configurePanel can still set the height with setSize.
        setResizable(false);

        jPanelEdit.setLayout(new javax.swing.BoxLayout(jPanelEdit, javax.swing.BoxLayout.LINE_AXIS));

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(AddConnectionJDialog.class, "AddConnectionJDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                confirmAdd();
            }
        });

        jButtonEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonEdit, org.openide.util.NbBundle.getMessage(AddConnectionJDialog.class, "AddConnectionJDialog.jButtonEdit.text")); // NOI18N
        jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                confirmEdit();
            }
        });

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(AddConnectionJDialog.class, "AddConnectionJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Cancel disposes without calling saveConnection, so the connection list is not
                // written.
                dispose();
            }
        });

        jButtonDefault.setFont(new java.awt.Font("Lucida Grande", 0, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDefault, org.openide.util.NbBundle.getMessage(AddConnectionJDialog.class, "AddConnectionJDialog.jButtonDefault.text")); // NOI18N
        jButtonDefault.setFocusPainted(false);
        jButtonDefault.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetDefaults();
            }
        });

        jPanelOptions.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(AddConnectionJDialog.class, "AddConnectionJDialog.jPanelOptions.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxSeparateWrites, org.openide.util.NbBundle.getMessage(AddConnectionJDialog.class, "AddConnectionJDialog.jCheckBoxSeparateWrites.text")); // NOI18N
        jCheckBoxSeparateWrites.setFocusPainted(false);

        org.openide.awt.Mnemonics.setLocalizedText(jLabelOptWin, org.openide.util.NbBundle.getMessage(AddConnectionJDialog.class, "AddConnectionJDialog.jLabelOptWin.text")); // NOI18N

        // This model is only temporary. configurePanel replaces it with the bounds of the device
        // type.
        jSpinnerOptWindow.setModel(new javax.swing.SpinnerNumberModel(50, 0, 1024, 1));

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxDisableWrites, org.openide.util.NbBundle.getMessage(AddConnectionJDialog.class, "AddConnectionJDialog.jCheckBoxDisableWrites.text")); // NOI18N
        jCheckBoxDisableWrites.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onDisableWritesChanged();
            }
        });

        javax.swing.GroupLayout jPanelOptionsLayout = new javax.swing.GroupLayout(jPanelOptions);
        jPanelOptions.setLayout(jPanelOptionsLayout);
        jPanelOptionsLayout.setHorizontalGroup(
            jPanelOptionsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelOptionsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelOptWin)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSpinnerOptWindow, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jCheckBoxDisableWrites)
                .addGap(10, 10, 10)
                .addComponent(jCheckBoxSeparateWrites)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelOptionsLayout.setVerticalGroup(
            jPanelOptionsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelOptionsLayout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(jPanelOptionsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jSpinnerOptWindow, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelOptWin)
                    .addComponent(jCheckBoxDisableWrites)
                    .addComponent(jCheckBoxSeparateWrites))
                .addGap(4, 4, 4))
        );

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(AddConnectionJDialog.class, "AddConnectionJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(AddConnectionJDialog.class, "AddConnectionJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showOnlineHelp();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelEdit, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 168, Short.MAX_VALUE)
                .addComponent(jButtonDefault)
                .addGap(18, 18, 18)
                .addComponent(jButtonAdd)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonEdit)
                .addGap(18, 18, 18)
                .addComponent(jButtonCancel)
                .addContainerGap())
            .addComponent(jPanelOptions, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // GroupLayout skips invisible components by default, so the hidden Add or Edit button
        // takes no space while the visible one keeps the shared width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonCancel, jButtonEdit});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jPanelEdit, javax.swing.GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
                .addGap(1, 1, 1)
                .addComponent(jPanelOptions, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineHelp)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonEdit)
                        .addComponent(jButtonAdd)
                        .addComponent(jButtonDefault))
                    .addComponent(jButtonCancel))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonCancel, jButtonDefault, jButtonEdit, jButtonOnlineHelp});

        // This packs to the preferred size. configurePanel then adjusts the height per panel type.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonDefault;
    private javax.swing.JButton jButtonEdit;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JCheckBox jCheckBoxDisableWrites;
    private javax.swing.JCheckBox jCheckBoxSeparateWrites;
    private javax.swing.JLabel jLabelOptWin;
    /**
     * Holds exactly one device panel at a time, which configurePanel swaps.
     */
    private javax.swing.JPanel jPanelEdit;
    /**
     * The options row is shared by all panel types. configurePanel may hide it.
     */
    private javax.swing.JPanel jPanelOptions;
    /**
     * Its model is rebuilt for each device type, and collectPanelData stores its value as
     * optwindow.
     */
    private javax.swing.JSpinner jSpinnerOptWindow;
    // End of variables declaration//GEN-END:variables
}
