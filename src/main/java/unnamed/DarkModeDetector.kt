package unnamed

import android.content.res.Configuration
import android.content.res.Resources

/** SystemBarStyle.auto's default detectDarkMode (private there): whether the resources are in night mode. */
class DarkModeDetector(kind: Int) : (Resources) -> Boolean {
    override fun invoke(resources: Resources) =
        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
