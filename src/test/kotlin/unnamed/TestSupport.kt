package unnamed

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import us.jalvonia.privateai.App

/**
 * The App Robolectric started for this test, with the manifest's FirebaseInitProvider started as Android does it
 * (Robolectric starts no providers).
 */
fun app(): App = ApplicationProvider.getApplicationContext<App>().also {
    if (FirebaseApp.getApps(it).isEmpty()) Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
}

/** The view model as MainActivity's provider creates it, through its factory. */
fun newViewModel(): MainActivityViewModel = MainActivityViewModel.FACTORY.create(
    MainActivityViewModel::class.java,
    MutableCreationExtras().apply { set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, app()) },
)

/** Runs the main looper's tasks until [condition] holds (work on other threads posts back to it). */
fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        assertTrue("timed out waiting", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
