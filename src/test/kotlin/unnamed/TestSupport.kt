package unnamed

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import us.jalvonia.privateai.App

/** The App Robolectric started for this test. */
fun app(): App = ApplicationProvider.getApplicationContext()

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
