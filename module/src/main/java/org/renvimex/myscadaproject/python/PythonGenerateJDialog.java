/*
 * Shows an undecorated progress dialog while a background thread builds a Python connector. The
 * thread prepares the project through Download, copies the datalogs file, the variables-tables
 * file and the project's cas.json into the Python script directory, and runs mybuilder.py there.
 * It then reports the outcome in a message box on the event thread. A second thread polls the
 * shared run flag, which the generator clears at the end, and disposes the dialog once it is
 * cleared or after about 10 seconds. The project settings pythonPath, pythonIs3 and
 * pythonGeneratePath choose the interpreter command and where the generated renvimex folder ends
 * up.
 */
package org.renvimex.myscadaproject.python;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.download.Download;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class PythonGenerateJDialog extends JDialog {

	/**
	* Creates new form PythonGenerateJDialog
	*/
	public PythonGenerateJDialog(Frame parent,boolean modal,Project project) {
		super(parent,modal);
		initComponents();
		
		this.project=project;
		
		Utility.setEditorIcon(this);
		
		// Generation runs off the event thread so the dialog can paint while the script runs. It
		// always ends by clearing run, even after an exception.
		new Thread(new Runnable(){

			@Override
			public void run() {
				generatePythonConnector();
			}
			
		}).start();
		
		// The watcher polls run every 10 ms for at most 1000 ticks, roughly 10 s, then disposes
		// the dialog either way. Generation is not stopped by this, and its result message still
		// appears later if it finishes after the timeout.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Počkat na dokončení generování (max. cca 10 s), pak zavřít okno
				try{
						int sys=1000;
						while(run && --sys>=0){
								try{
									Thread.sleep(10);
								}catch(Exception e){}
						}
				}catch(Exception e){}
				
				dispose();
				
			}
		}).start();
		
	}
	
	/**
	 * Assigned in the constructor before either thread is started, so both threads see it set.
	 */
	private final Project project;
	/**
	 * Steps run in a fixed order: prepare, copy inputs, run the script, place the output, report,
	 * then delete the WWW data directory and clear run. An exception anywhere in the first part is
	 * only logged, and the cleanup and flag steps still run.
	 */
	private void generatePythonConnector(){
		try{
			// Vytvoření dočasného souboru
			Download download=new Download(project,false,"pythonScript","");
			download.prepareProject(null,false);
			File dtl=new File(download.getDatalogsLocation());
			File vbs=new File(download.getVariablesTablesLocation());
			Utility util=new Utility();
			util.dirCopy(dtl, new File(data.getPythonScriptDir(),"datalogs.json"));
			util.dirCopy(vbs, new File(data.getPythonScriptDir(),"variablesTables.json"));
			// Soubor s cas.json
			util.dirCopy(new File(project.getPathProj(),"cas.json"), new File(data.getPythonScriptDir(),"cas.json"));
			
			
			// spuštění Python skriptu
			String pythonPath=project.getData().settings.pythonPath;
			boolean is3=false;
			// The python3 flag is read from settings only when no Python path is set; with a path,
			// plain "python" is launched from that directory.
			if(pythonPath.isBlank()){
					is3=project.getData().settings.pythonIs3;
			}else{
					// Cesta ukončená na /
					if(!pythonPath.endsWith(File.separator)){pythonPath=pythonPath+File.separator;}
			}
			
			// The command is built from the settings. With a blank path and pythonIs3 true it is
			// "python3", resolved through PATH. With the path "/opt/py" on Unix it becomes
			// "/opt/py/python", and pythonIs3 is not consulted.
			ProcessBuilder pb = new ProcessBuilder(
				(pythonPath.isBlank()?"":pythonPath)+"python"+(is3?"3":""), 
				"mybuilder.py",
				"datalogs.json",
				"cas.json",
				"variablesTables.json"
				);
			// Merging stderr into stdout lets the single read below capture the script's error
			// text, which is shown to the user on failure.
			pb.redirectErrorStream(true);
			pb.directory(new File(data.getPythonScriptDir()));
			Process process = pb.start();
			// Reads until end of stream, so this blocks until the script closes its output. That
			// normally happens when it exits, so destroy afterwards only cleans up.
			final String output=IOUtils.toString(process.getInputStream(),"UTF-8");
			process.destroy();
			process.getInputStream().close();
			
			// Declared final because the Runnable below captures it.
			final String connectorDir;
			// With a blank generate path the connector stays in the script directory; otherwise
			// the renvimex folder is copied into that path.
			if(project.getData().settings.pythonGeneratePath.isBlank()){
					connectorDir=data.getPythonScriptDir()+File.separator+"renvimex";
			}else{
					File gOut=new File(data.getPythonScriptDir(),"renvimex");
					File gIn=new File(project.getData().settings.pythonGeneratePath,"renvimex");
					// A failure to create the folder is ignored here; dirCopy then meets whatever
					// state the target is in.
					try{gIn.mkdirs();}catch(Exception e){}
					util.dirCopy(gOut, gIn);
					connectorDir=gIn.getAbsolutePath();
			}
			
			// Zobrazení výsledku
			SwingUtilities.invokeLater(new Runnable(){
				
				@Override
				public void run() {
					// Success is recognised only by this exact substring in the combined output.
					// Any other output, including empty output, is inserted into the
					// PythonGeneratedBad message.
					if(output.contains("Connector build sucessful")){
							new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
									String.format(bundle.getString("PythonGenerated"),connectorDir),bundle.getString("PythonInfo"),JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));
					}else{
							new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
									String.format(bundle.getString("PythonGeneratedBad"),output),bundle.getString("PythonInfo"),JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
							
					}
				}
				
			});			
		}catch(Exception e){
			// In this path no message box is shown; only the log receives the error.
			data.printStackTrace(e);
		}
		try{
			// Runs after every attempt, successful or not, and any error is ignored.
			FileUtils.deleteDirectory(new File(data.getWWWDataDir()));
		}catch(Exception e){}
		
		// Releases the watcher thread, which then disposes the dialog.
		run=false;
		
	}
	/**
	 * Flag shared between the generator and watcher threads. It starts true and is set false only
	 * once, at the end of generatePythonConnector.
	 */
	private boolean run=true;
	    
	/**
	* This method is called from within the constructor to initialize the
	* form. WARNING: Do NOT modify this code. The content of this method is
	* always regenerated by the Form Editor.
	*/
	// <editor-fold defaultstate="collapsed" desc="Generated
	// Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jPanelMain = new JPanel();
		jProgressBar1 = new JProgressBar();
		jLabelInfo = new JLabel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(NbBundle.getMessage(PythonGenerateJDialog.class, "PythonGenerateJDialog.title")); // NOI18N
		// Without decorations there is no close button, so the dialog closes only through the
		// watcher's dispose.
		setUndecorated(true);

		jPanelMain.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

		jProgressBar1.setForeground(new Color(75, 173, 221));
		// Indeterminate, because the script reports no progress while it runs.
		jProgressBar1.setIndeterminate(true);

		jLabelInfo.setFont(new Font("Tahoma", 0, 12)); // NOI18N
		jLabelInfo.setHorizontalAlignment(SwingConstants.CENTER);
		Mnemonics.setLocalizedText(jLabelInfo, NbBundle.getMessage(PythonGenerateJDialog.class, "PythonGenerateJDialog.jLabelInfo.text")); // NOI18N

		GroupLayout jPanelMainLayout = new GroupLayout(jPanelMain);
		jPanelMain.setLayout(jPanelMainLayout);
		jPanelMainLayout.setHorizontalGroup(
			jPanelMainLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanelMainLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(jPanelMainLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanelMainLayout.createSequentialGroup()
							.addComponent(jLabelInfo, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
							.addContainerGap())
						.addGroup(jPanelMainLayout.createSequentialGroup()
							.addComponent(jProgressBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addGap(12, 12, 12))))
		);
		jPanelMainLayout.setVerticalGroup(
			jPanelMainLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, jPanelMainLayout.createSequentialGroup()
					.addGap(10, 10, 10)
					.addComponent(jLabelInfo, GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addGap(0, 0, 0)
					.addComponent(jPanelMain, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(0, 0, 0))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addComponent(jPanelMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);

		pack();
	}// </editor-fold>//GEN-END:initComponents
	
	/**
	 * PythonGenerated and PythonGeneratedBad are used as String.format patterns, each filled with
	 * one argument: the connector directory or the script output.
	 */
	private final ResourceBundle bundle=ResourceBundle.getBundle("org/renvimex/myscadaproject/python/Bundle");
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JLabel jLabelInfo;
	private JPanel jPanelMain;
	private JProgressBar jProgressBar1;
	// End of variables declaration//GEN-END:variables
	
}
