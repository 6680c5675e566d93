/*
 * Edits two project settings: the directory holding the Python interpreter and the directory into
 * which the generated connector is copied. It can also probe which Python command reports version
 * 3. The constructor fills the fields from the settings. Set writes both back with writeSettings
 * and closes the dialog, and Cancel closes it without saving. The browse buttons open a directory
 * chooser seeded with the current text. The check button runs "python3 -V", then, if that is not
 * accepted, "python -V". It stores in pythonIs3 which command answered with version 3 and saves
 * that at once, independently of Set.
 */
package org.renvimex.myscadaproject.python;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class PythonSettingJDialog extends JDialog {

	/**
	* Creates new form PythonSettingJDialog
	*/
	public PythonSettingJDialog(Frame parent,boolean modal,Project project) {
		super(parent,modal);
		initComponents();
		
		this.project=project;
		
		Utility.setEditorIcon(this);
		
		
		// Nastavení stávajícíh hodnot
		jTextFieldPythonPath.setText(project.getData().settings.pythonPath);
		jTextFieldGenerate.setText(project.getData().settings.pythonGeneratePath);
		

	}
	private final Project project;

	private void saveSettings() {
		// Saved exactly as typed, without validation. A blank Python path makes the generator
		// launch a bare command name, and a blank generate path keeps its output in the script
		// directory.
		project.getData().settings.pythonPath=jTextFieldPythonPath.getText();
		project.getData().settings.pythonGeneratePath=jTextFieldGenerate.getText();
		// Persists immediately; nothing is kept pending in the dialog.
		project.getData().writeSettings();
		// Zavřít okno
		dispose();
	}

	private static void showOnlineHelp() {
		openHelp.openHelp("1");
	}

	private void choosePythonPath() {
		// A null result leaves the field unchanged. Otherwise the absolute path of the chosen
		// directory replaces the text.
		File newFile=new org.renvimex.myscadaproject.Utility().vyberCestu(bundle.getString("SELECT-DIRECTORY-FOR-PYTHON"),true,jTextFieldPythonPath.getText(),null);
		if(newFile!=null){jTextFieldPythonPath.setText(newFile.getAbsolutePath());}
	}

	private void chooseGeneratePath() {
		File newFile=new org.renvimex.myscadaproject.Utility().vyberCestu(bundle.getString("SELECT-DIRECTORY-FOR-GENERATE"),true,jTextFieldGenerate.getText(),null);
		// Same handling as the Python path chooser, applied to the generate field.
		if(newFile!=null){jTextFieldGenerate.setText(newFile.getAbsolutePath());}
	}

	/**
	 * Called from a button listener, so it runs on the event thread and each probe can block the
	 * UI for up to 5 s. A line counts as version 3 when it starts with "python 3." ignoring case.
	 * For example "Python 3.11.4" matches, but "Python 2.7.18" does not.
	 */
	private void checkPythonVersion() {
			boolean OK=false;
			try{
					Utility util=new Utility();
					// First probe. A version 3 answer sets pythonIs3 true, so the generator will
					// launch "python3" when no path is configured.
					Process proc = util.getProcess("python3 -V");
					// Returns once the process exits or after 5 s, whichever comes first. The
					// output is read afterwards in both cases.
					proc.waitFor(5, TimeUnit.SECONDS);
					BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
					String line;
					try{
							while((line=reader.readLine()) != null){
									// Each line of the probe's output is echoed to standard
									// output, whether or not it matches.
									System.out.println(line);
									if(line.toLowerCase().startsWith("python 3.")){
										OK=true;
										project.getData().settings.pythonIs3=true;
										project.getData().writeSettings();
									}
							}
					}catch(Exception e){data.printStackTrace(e);}
					try{reader.close();}catch(Exception e){}
					// Ends the probe process after its output has been read.
					util.killProcess(proc);
			}catch(Exception e){
			}
			// The fallback runs only when python3 gave no version 3 line.
			if(!OK){
					try{
							Utility util=new Utility();
							Process proc = util.getProcess("python -V");
							proc.waitFor(5, TimeUnit.SECONDS);
							BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
							String line;
							try{
									while((line=reader.readLine()) != null){
											System.out.println(line);
											if(line.toLowerCase().startsWith("python 3.")){
												OK=true;
												// Setting false means the generator launches plain
												// "python", since that command answered with version
												// 3.
												project.getData().settings.pythonIs3=false;
												project.getData().writeSettings();
											}
									}
							}catch(Exception e){data.printStackTrace(e);}
							try{reader.close();}catch(Exception e){}
							util.killProcess(proc);
					}catch(Exception e){
					}
			}
			
			// If neither probe matched, pythonIs3 keeps its earlier value and only the PythonNot
			// text is shown. Both messages use the same info icon.
			if(OK){
					new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
						bundle.getString("PythonIs"),bundle.getString("PythonInfo"),JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));
			}else{
					new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
						bundle.getString("PythonNot"),bundle.getString("PythonInfo"),JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));
			}
			
	}

	/**
	* This method is called from within the constructor to initialize the
	* form. WARNING: Do NOT modify this code. The content of this method is
	* always regenerated by the Form Editor.
	*/
	// <editor-fold defaultstate="collapsed" desc="Generated
	// Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// These three buttons come from CustomButton factory methods; the other buttons are plain
		// JButtons.
		jButtonClose = new CustomButton().Cancel();
		jButtonSet = new CustomButton().Set();
		jButtonOnlineHelp = new CustomButton().OnlineHelp();
		jLabel1 = new JLabel();
		jTextFieldPythonPath = new JTextField();
		jButtonPythonPath = new JButton();
		jLabel2 = new JLabel();
		jTextFieldGenerate = new JTextField();
		jButtonGeneratePath = new JButton();
		jButtonCheck = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(NbBundle.getMessage(PythonSettingJDialog.class, "PythonSettingJDialog.title")); // NOI18N

		jButtonClose.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
		Mnemonics.setLocalizedText(jButtonClose, NbBundle.getMessage(PythonSettingJDialog.class, "PythonSettingJDialog.jButtonClose.text")); // NOI18N
		jButtonClose.setFocusPainted(false);
		jButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});

		jButtonSet.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
		Mnemonics.setLocalizedText(jButtonSet, NbBundle.getMessage(PythonSettingJDialog.class, "PythonSettingJDialog.jButtonSet.text")); // NOI18N
		jButtonSet.setFocusPainted(false);
		jButtonSet.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveSettings();
			}
		});

		jButtonOnlineHelp.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
		Mnemonics.setLocalizedText(jButtonOnlineHelp, NbBundle.getMessage(PythonSettingJDialog.class, "PythonSettingJDialog.jButtonOnlineHelp.text")); // NOI18N
		jButtonOnlineHelp.setFocusPainted(false);
		jButtonOnlineHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				showOnlineHelp();
			}
		});

		Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(PythonSettingJDialog.class, "PythonSettingJDialog.jLabel1.text")); // NOI18N

		// This bundle default is overwritten by the constructor with the stored setting.
		jTextFieldPythonPath.setText(NbBundle.getMessage(PythonSettingJDialog.class, "PythonSettingJDialog.jTextFieldPythonPath.text")); // NOI18N

		Mnemonics.setLocalizedText(jButtonPythonPath, NbBundle.getMessage(PythonSettingJDialog.class, "PythonSettingJDialog.jButtonPythonPath.text")); // NOI18N
		jButtonPythonPath.setFocusPainted(false);
		jButtonPythonPath.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				choosePythonPath();
			}
		});

		Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(PythonSettingJDialog.class, "PythonSettingJDialog.jLabel2.text")); // NOI18N

		// Also overwritten by the constructor with pythonGeneratePath.
		jTextFieldGenerate.setText(NbBundle.getMessage(PythonSettingJDialog.class, "PythonSettingJDialog.jTextFieldGenerate.text")); // NOI18N

		Mnemonics.setLocalizedText(jButtonGeneratePath, NbBundle.getMessage(PythonSettingJDialog.class, "PythonSettingJDialog.jButtonGeneratePath.text")); // NOI18N
		jButtonGeneratePath.setFocusPainted(false);
		jButtonGeneratePath.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				chooseGeneratePath();
			}
		});

		Mnemonics.setLocalizedText(jButtonCheck, NbBundle.getMessage(PythonSettingJDialog.class, "PythonSettingJDialog.jButtonCheck.text")); // NOI18N
		jButtonCheck.setFocusPainted(false);
		jButtonCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				checkPythonVersion();
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(jButtonOnlineHelp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jButtonSet)
						.addGap(18, 18, 18)
						.addComponent(jButtonClose))
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(Alignment.LEADING)
							.addGroup(layout.createSequentialGroup()
								.addComponent(jLabel2)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(jTextFieldGenerate))
							.addGroup(layout.createSequentialGroup()
								.addComponent(jLabel1)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(layout.createParallelGroup(Alignment.LEADING)
									.addComponent(jTextFieldPythonPath)
									.addGroup(layout.createSequentialGroup()
										.addComponent(jButtonCheck)
										.addGap(0, 294, Short.MAX_VALUE)))))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(Alignment.LEADING, false)
							.addComponent(jButtonGeneratePath, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
							.addComponent(jButtonPythonPath, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))))
				.addContainerGap())
		);
		// Gives the Set and Cancel buttons equal widths.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonClose, jButtonSet});
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
			.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(jLabel1)
					.addComponent(jTextFieldPythonPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jButtonPythonPath))
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addComponent(jButtonCheck)
				.addPreferredGap(ComponentPlacement.RELATED, 40, Short.MAX_VALUE)
				.addGroup(layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(jLabel2)
					.addComponent(jTextFieldGenerate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jButtonGeneratePath))
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(Alignment.LEADING)
					.addComponent(jButtonOnlineHelp)
					.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(jButtonClose)
						.addComponent(jButtonSet)))
				.addContainerGap())
		);
		// Gives the help, Set and Cancel buttons equal heights.
		layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonClose, jButtonOnlineHelp, jButtonSet});

		pack();
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Supplies the chooser titles and the PythonIs, PythonNot and PythonInfo message texts.
	 */
	private final ResourceBundle bundle=ResourceBundle.getBundle("org/renvimex/myscadaproject/python/Bundle");
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton jButtonCheck;
	private JButton jButtonClose;
	private JButton jButtonGeneratePath;
	private JButton jButtonOnlineHelp;
	private JButton jButtonPythonPath;
	private JButton jButtonSet;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JTextField jTextFieldGenerate;
	private JTextField jTextFieldPythonPath;
	// End of variables declaration//GEN-END:variables
}
