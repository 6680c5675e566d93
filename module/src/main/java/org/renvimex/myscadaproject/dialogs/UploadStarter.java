/*
 * Queued by UploadActionListener; each run starts a new UploadThread, so the upload runs off the
 * calling thread.
 */
package org.renvimex.myscadaproject.dialogs;

final class UploadStarter implements Runnable                       
{
    final UploadActionListener listener;


    UploadStarter(UploadActionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        new UploadThread(this).start();
    }
}
