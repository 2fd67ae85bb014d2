/*
 * Handles the system download-complete broadcast by passing the finished download's id to the
 * app's ModelDownloader on a background coroutine. The intent must carry ACTION_DOWNLOAD_COMPLETE
 * and a download id, and the application context must be the App class; otherwise the broadcast is
 * ignored. A null ModelDownloader also leaves it ignored, while an unset container throws.
 */
package us.jalvonia.privateai.models.downloader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppContainer;
import unnamed.DownloadCompleteAction;
import unnamed.ModelDownloader;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import us.jalvonia.privateai.App;

public final class DownloaderBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The null check on intent comes before hasExtra, so a null intent stops at the equality
        // test.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, DownloadManager.ACTION_DOWNLOAD_COMPLETE) && intent.hasExtra(DownloadManager.EXTRA_DOWNLOAD_ID)) {
            // The -1 default is used only when the extra is missing, which the hasExtra check
            // rules out.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            App app = null;
            Context applicationContext = context != null ? context.getApplicationContext() : null;
            if (applicationContext instanceof App) {
                app = (App) applicationContext;
            }
            if (app != null) {
                AppContainer container = app.container;
                if (container == null) {
                    // If throwUninitializedPropertyAccessException returns, throw null still ends with a NullPointerException.
                    Intrinsics.throwUninitializedPropertyAccessException("container");
                    throw null;
                }
                ModelDownloader downloader = container.modelDownloader.getValue();
                if (downloader != null) {
                    // A new IO-dispatcher scope is created for each broadcast, so onReceive
                    // returns at once without waiting for DownloadCompleteAction to finish.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DownloadCompleteAction(downloader, id));
                    return;
                }
            }
        }
    }
}
