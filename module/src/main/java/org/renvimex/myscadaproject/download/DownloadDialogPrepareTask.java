/*
 * Runs the checks before a download and then starts project preparation. It adds up each datalog's
 * maxSize and the alarm, user-action and user-data limits; above 101 it offers an auto-fix through
 * MaxSizeDialog, or else aborts. Any text returned by checkJsReservedWords also blocks the
 * download. When both checks pass it builds the fonts and starts PrepareProjectTask. Unless
 * ProjectDataVersion.IsAMIT is set, it also starts PrepareMobileProjectTask when a screen has a
 * mobile layout.
 */
package org.renvimex.myscadaproject.download;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataVersion;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.node.MaxSizeDialog;
import org.openide.util.ImageUtilities;

final class DownloadDialogPrepareTask implements Runnable {

	final DownloadDialog dialog;

	DownloadDialogPrepareTask(final DownloadDialog dialog) {
		this.dialog = dialog;
	}

	public final void run() {
		try {
			boolean dbSizeOK = true;
			Double size = 0.0;
			for (ProjectData.datalog dl : dialog.context.project.getData().datalogs.datalogs) {
				size += dl.maxSize;
			}

			Double dl_alarm_size = size + dialog.context.project.getData().settings.maxSizeAlarms;
			Double dl_userinfo_size = dl_alarm_size + dialog.context.project.getData().settings.maxSizeUserAction;
			Double dl_userdata_size = dl_userinfo_size + dialog.context.project.getData().settings.maxSizeUserData;

			// Example: datalogs of 40 and 30 plus limits of 10, 10 and 12 give 102, which is over
			// 101, so the dialog appears; a total of exactly 101 passes.
			if (dl_userdata_size > 101.0) {
				dbSizeOK = false;
				Object val[] = new Object[2];
				val[0] = dialog.bundle.getString("AUTOFIX");
				val[1] = dialog.bundle.getString("CancelDownload");

				Icon icons[] = new Icon[2];
				icons[0] = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/OK.svg"));
				icons[1] = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/cls.svg"));

				OptionPaneDialogs od = new OptionPaneDialogs();
				int ano = od.OptionDialog(dialog.thisDlg,
					dialog.bundle.getString("DATALOGS-SIZE-OVER-100"),
					dialog.bundle.getString("DOWNLOAD-ERROR"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					val,
					val[0],
					icons);
				// Any answer other than NO_OPTION is taken as the auto-fix choice; the size is
				// saved and counted as OK only if MaxSizeDialog.checkSize passes.
				if (ano != JOptionPane.NO_OPTION) {
					MaxSizeDialog msd = new MaxSizeDialog(null, true, dialog.context.project, "");
					if (msd.checkSize()) {
						msd.saveSize();
						dbSizeOK = true;
					} else {
						dialog.abortDownload();
					}
				} else {
					dialog.abortDownload();
				}
			}

			//kontrola zakázaných slov
			String test = dialog.checkJsReservedWords();
			if (!test.isEmpty()) {
				dbSizeOK = false;
				OptionPaneDialogs od = new OptionPaneDialogs();
				od.MessageDialog(dialog.thisDlg, 
                                        test,
                                        dialog.bundle.getString("DOWNLOAD-ERROR"),
                                        JOptionPane.INFORMATION_MESSAGE,
                                        new OptionPaneDialogs().getIcon("bad100"));
				dialog.abortDownload();
			}

			if (dbSizeOK) {
				dialog.makeProjectFonts2();
				if (ProjectData.DEBUG) {
					dialog.jProgressBarPrj.setVisible(true);
				}
				// The two preparation threads run at the same time; each one clears the shared
				// status label only if the other's Download is missing or not running.
				Thread updateStatusPrj = new Thread(new PrepareProjectTask(this));
				updateStatusPrj.start();

				if (!ProjectDataVersion.IsAMIT) {
					DownloadCheck.LayoutEnable layout = new DownloadCheck().checkMobile(dialog.context.project);

					if (layout.isLayoutMobile()) {
						if (ProjectData.DEBUG) {
							dialog.jProgressBarPrjMobile.setVisible(true);
						}
						Thread updateStatusPrjMobile = new Thread(new PrepareMobileProjectTask(this));
						updateStatusPrjMobile.start();
					}
				}
			}
		} catch (Exception ex) {
		}
	}
}
