package us.jalvonia.privateai;

import android.app.Application;

import java.io.File;

import unnamed.AppContainer;

public final class App extends Application {
    public AppContainer container;

    @Override
    public final void onCreate() {
        super.onCreate();

        // Built once per process, before any activity's onCreate runs.
        this.container = new AppContainer(this);
    }

    // A model file: the download cache's copy if there is one, else the one in filesDir, else null.
    public final File findCacheFile(String name) {
        File file = new File(getExternalCacheDir(), name);
        if (!file.exists()) {
            file = new File(getFilesDir(), name);
        }
        return file.exists() ? file : null;
    }
}
