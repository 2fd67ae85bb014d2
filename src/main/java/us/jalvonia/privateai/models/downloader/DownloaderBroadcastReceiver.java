package us.jalvonia.privateai.models.downloader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppContainer;
import unnamed.DownloadCompleteAction;
import unnamed.ModelDownloader;
import unnamed.gn0;
import unnamed.hr0;
import unnamed.j00;
import unnamed.j95;
import unnamed.sv;
import unnamed.wm0;

import us.jalvonia.privateai.App;

public final class DownloaderBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only download-complete broadcasts that carry an id are handled. A null intent or any
        // other action is ignored.
        if (j00.h(intent != null ? intent.getAction() : null, DownloadManager.ACTION_DOWNLOAD_COMPLETE) && intent.hasExtra("extra_download_id")) {
            // The -1 default is never used, because hasExtra above guarantees the id is present.
            long id = intent.getLongExtra("extra_download_id", -1L);
            App app = null;
            Context applicationContext = context != null ? context.getApplicationContext() : null;
            if (applicationContext instanceof App) {
                app = (App) applicationContext;
            }
            if (app != null) {
                AppContainer container = app.appContainer;
                if (container == null) {
                    // If X returns, throw null still ends with a NullPointerException.
                    j00.X("appContainer");
                    throw null;
                }
                ModelDownloader downloader = (ModelDownloader) container.modelDownloader.getValue();
                // With no downloader, the broadcast is dropped without error.
                if (downloader != null) {
                    gn0 dispatcher = hr0.a;
                    sv.B(j95.a(wm0.p), null, null, new DownloadCompleteAction(downloader, id, null, 1), 3);
                    return;
                }
            }
        }
    }
}
