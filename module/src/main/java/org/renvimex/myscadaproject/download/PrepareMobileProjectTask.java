/*
 * Background job that creates the mobile Download (second argument true) and stores it in the
 * dialog. It marks preparation as started and runs prepareProject, showing its status in the
 * shared label.
 */
package org.renvimex.myscadaproject.download;

final class PrepareMobileProjectTask implements Runnable {

	private DownloadDialogPrepareTask owner;

	PrepareMobileProjectTask(final DownloadDialogPrepareTask owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			owner.dialog.downloadMobile = new Download(owner.dialog.context.project, true);
			owner.dialog.startPrepareRun = true;
			owner.dialog.downloadMobile.setInfoLabel(owner.dialog.jLabelStatus);
			owner.dialog.downloadMobile.prepareProject(owner.dialog.thisDlg, false);
		} catch (Exception ex) {
		}
		// This runs whether or not preparation threw an exception.
		owner.dialog.jProgressBarPrjMobile.setVisible(false);
		if (owner.dialog.download == null || !owner.dialog.download.isRun()) {
			owner.dialog.jLabelStatus.setText("");
		}
	}
}
