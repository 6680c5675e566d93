package org.renvimex.myscadaproject.download;

import org.renvimex.datamodule.data;

final class DownloadDialog$12 implements Runnable {

	private DownloadDialogClosure11 owner;

	DownloadDialog$12(final DownloadDialogClosure11 owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			owner.dialog.download = new Download(owner.dialog.context.project, false);
			owner.dialog.startPrepareRun = true;
			owner.dialog.download.setInfoLabel(owner.dialog.jLabelStatus);
			// The busy flag is set before preparation starts.
			owner.dialog.download.prepareProject(owner.dialog.thisDlg, false);
		} catch (Exception ex) {
			data.printStackTrace(ex);
		}
		owner.dialog.jProgressBarPrj.setVisible(false);
		// The status is cleared only if the mobile preparation is not still using the shared
		// label.
		if (owner.dialog.downloadMobile == null || !owner.dialog.downloadMobile.isRun()) {
			owner.dialog.jLabelStatus.setText("");
		}
	}
}
