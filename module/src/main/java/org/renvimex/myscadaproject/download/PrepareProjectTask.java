/*
 * Background job that builds the non-mobile Download for the dialog, marks preparation as started
 * and runs prepareProject, reporting progress in the shared status label.
 */
package org.renvimex.myscadaproject.download;

import org.renvimex.datamodule.data;

final class PrepareProjectTask implements Runnable {

	private DownloadDialogPrepareTask owner;

	PrepareProjectTask(final DownloadDialogPrepareTask owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			owner.dialog.download = new Download(owner.dialog.context.project, false);
			owner.dialog.startPrepareRun = true;
			owner.dialog.download.setInfoLabel(owner.dialog.jLabelStatus);
			owner.dialog.download.prepareProject(owner.dialog.thisDlg, false);
		} catch (Exception ex) {
			data.printStackTrace(ex);
		}
		owner.dialog.jProgressBarPrj.setVisible(false);
		// The label is left alone while the mobile job is still running, so that job's status
		// stays visible.
		if (owner.dialog.downloadMobile == null || !owner.dialog.downloadMobile.isRun()) {
			owner.dialog.jLabelStatus.setText("");
		}
	}
}
