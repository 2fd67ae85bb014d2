package us.jalvonia.privateai;

import android.app.Application;

import unnamed.AppContainer;

public final class App extends Application {
    public AppContainer container;

    @Override
    public final void onCreate() {
        super.onCreate();

        // Built once per process, before any activity's onCreate runs.
        this.container = new AppContainer(this);
    }
}
