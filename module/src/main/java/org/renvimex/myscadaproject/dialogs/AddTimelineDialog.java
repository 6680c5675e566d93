/*
 * Collects a timeline name in a small Swing dialog and, if it passes validation, adds a timeline
 * with that name to the project's data. The Add button and the Enter key in the name field both
 * call addTimeline, so both take the same path: tidy the name, optionally strip special characters
 * after asking the user, reject empty or duplicate names, then store, persist, select and open the
 * new timeline. Any failed check returns early and leaves the dialog open for another try. Only a
 * successful add or the Close button disposes it.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.util.NbBundle;

/**
 * Диалог создания нового таймлайна.
 */
public class AddTimelineDialog extends JDialog {
	/**
	 * The components are built before project is assigned, which works because project is read
	 * only from event handlers. Those handlers run after the constructor has finished.
	 */
	public AddTimelineDialog(java.awt.Frame parent, boolean modal, Project project) {
		super(parent, modal);
		initComponents();
		this.project = project;		
		Utility.setEditorIcon(this);		
	}
	
	private void onAddButtonClicked() {
		addTimeline();
	}	
	
	private void addTimeline() {
		// The name is trimmed first and then passed through removeDoubleSpace, so every later
		// check and the stored name use this tidied value.
		String strName = new org.renvimex.myscadaproject.Utility().removeDoubleSpace(jTextFieldName.getText().trim());
		String bad_chars = "^[^,;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|]*$"; //специальные символы
		if(!strName.matches(bad_chars)){
			// This is the readable list of forbidden characters shown to the user in the
			// confirmation message. It is not used for matching.
			String chars = ",;:@#$%^&*=+<>?\\/|";
			
			// Any answer other than Yes, including closing the prompt, returns focus to the field
			// and adds nothing.
			if(new OptionPaneDialogs().ConfirmDialog(this, 
					String.format(bundle.getString("TIMELINE-NAME-S-CONTAINS-BAD-CHARACTER-S"), strName , chars), //Название таймлайна содержит недопустимый символ
					bundle.getString("AddTimelineDialog.title"),JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, 
					new OptionPaneDialogs().getIcon("info100")) !=  JOptionPane.YES_OPTION){
				jTextFieldName.requestFocus();
				return;
			}
				

			// After the user agrees, every run of forbidden characters is deleted. For example,
			// "Pump#1" becomes "Pump1". The result is not checked against the pattern again.
			strName = strName.replaceAll("[,|;|:|@|#|\\$|%|\\^|\\&|\\*|=|\\+|<|>|\\?|\\\\|/|\\|]+", "");
		}
		// This catches blank input and also names that consisted only of forbidden characters. For
		// example, "///" is confirmed and stripped to "", and is then rejected here.
		if (strName.isEmpty()) {
			new OptionPaneDialogs().MessageDialog(this, 
					bundle.getString("TIMELINE-HAS-EMPTY-NAME"), //Таймлайн имеет пустое имя
					bundle.getString("ADD-TIMELINE-ERROR"), //Ошибка добавления таймлайна
					JOptionPane.INFORMATION_MESSAGE, 
					new OptionPaneDialogs().getIcon("bad100"));
			return;
		}
		
		/**
		 * Проверяем. чтобы не было таймлайнов с таким же именем 
		 */
		for (ProjectData.Timeline timeline : (List<ProjectData.Timeline>) (List) project.getData().timeline) {
			// The comparison ignores case, so an existing "Main" blocks adding "main". The loop
			// stops and the dialog stays open at the first clash.
			if (timeline.name.equalsIgnoreCase(strName)) {
				new OptionPaneDialogs().MessageDialog(this, 
						String.format(bundle.getString("TIMELINE-WITH-NAME-S-ALREADY-EXISTS"), strName), //Таймлайн с таким именем уже существует
						bundle.getString("ADD-TIMELINE-ERROR"), //Ошибка добавления таймлайна
						JOptionPane.INFORMATION_MESSAGE, 
						new OptionPaneDialogs().getIcon("bad100"));
				return;
			}
		}

		// The timeline is added to the in-memory list before writeTimeline is called, so the write
		// includes the new entry. The tree is then shown and the new node selected by its name.
		project.getData().timeline.add(new ProjectData.Timeline(strName));
		project.getData().writeTimeline();
		org.renvimex.myscadaproject.Utility util = new org.renvimex.myscadaproject.Utility();
		util.showElement(project, "Timeline");
		util.selectNode(project, "Timeline", strName, null, null, ProjectData.TypeProject);
		// The name is copied to a final local so the anonymous Runnable below can capture it,
		// since strName is reassigned above.
		final String timelineName = strName;
		// Opening the timeline is queued with invokeLater, so it runs after the current event
		// handling ends, which is after dispose on the next line.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				new org.renvimex.myscadaproject.Utility().openTimeline(project, timelineName);
			}
		});
		this.dispose();
	}
		
	private static void showOnlineHelp() {
		// The argument is the help topic key that is passed to openHelp unchanged.
		openHelp.openHelp("208");
	}
	
	/**
	 * This is attached to keyReleased, and keys other than Enter are ignored. Enter runs the same
	 * validation as the Add button.
	 */
	private void handleEnterKey(KeyEvent evt) {
		if(evt.getKeyCode() == KeyEvent.VK_ENTER)
			addTimeline();	
	}
	
//<editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {
    	// The three buttons come from CustomButton factory methods. Their icons and localized
    	// texts are then set below.
    	jButtonClose = new CustomButton().Cancel();
    	jButtonOnlineHelp = new CustomButton().OnlineHelp();
    	jButtonAdd = new CustomButton().Add();
        jLabel1 = new JLabel();
        jTextFieldName = new JTextField();

        // Closing the window with the frame's close control disposes the dialog in the same way as
        // the Close button.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(AddTimelineDialog.class, "AddTimelineDialog.title")); // NOI18N
        setResizable(false);

        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, NbBundle.getMessage(AddTimelineDialog.class, "AddTimelineDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, NbBundle.getMessage(AddTimelineDialog.class, "AddTimelineDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(NbBundle.getMessage(AddTimelineDialog.class, "AddTimelineDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        jButtonAdd.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, NbBundle.getMessage(AddTimelineDialog.class, "AddTimelineDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onAddButtonClicked();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(AddTimelineDialog.class, "AddTimelineDialog.jLabel1.text")); // NOI18N

        // The field starts with the text from the bundle entry for it, so any default name is set
        // there.
        jTextFieldName.setText(NbBundle.getMessage(AddTimelineDialog.class, "AddTimelineDialog.jTextFieldName.text")); // NOI18N
        jTextFieldName.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                handleEnterKey(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 258, Short.MAX_VALUE)
                        .addComponent(jButtonAdd)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jTextFieldName))
                .addContainerGap())
        );

        // The Add and Close buttons are forced to the same width, whichever of their localized
        // labels is longer.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonAdd, jButtonClose});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jTextFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 16, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineHelp)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonAdd)))
                .addContainerGap())
        );

        // All three buttons share one height, which keeps the narrow help button level with the
        // other two.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonAdd, jButtonClose, jButtonOnlineHelp});

        // pack sizes the dialog to the layout's preferred sizes. With resizing turned off, that
        // size stays fixed.
        pack();
    }                        

    private void jButtonOnlineHelpActionPerformed(ActionEvent evt) {                                                  
        showOnlineHelp();
    }                                                 

    private void jButtonCloseActionPerformed(ActionEvent evt) {                                             
        this.dispose();
    }                                            

    // Variables declaration - do not modify                     
    private JButton jButtonAdd;
    private JButton jButtonClose;
    private JButton jButtonOnlineHelp;
    private JLabel jLabel1;
    private JTextField jTextFieldName;
    // End of variables declaration                   
//</editor-fold>
	
	private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
	/**
	 * The project is set once in the constructor. Its data holds the timeline list that is checked
	 * for duplicates and extended with the new timeline.
	 */
	private final Project project;
}
