/*
 * A thread that reaches the dialog through the starter, listener and owner chain and calls its
 * upload method.
 */
package org.renvimex.myscadaproject.dialogs;

final class UploadThread extends Thread
{

    private UploadStarter task;

    UploadThread(UploadStarter task)
    {
        super();
        this.task = task;
    }

    @Override
    public final void run()
    {
        task.listener.owner.uploadDialog.upload();
    }
}
