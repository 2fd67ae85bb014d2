/*
 * When invoked, starts a purchase by handing the held activity to the view model's purchase call.
 */
package unnamed

import android.app.Activity

/** The settings screen's purchase action. */
class ViewModelActivityAction(
    private val viewModel: MainActivityViewModel,
    private val activity: Activity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() = viewModel.purchase(activity)
}
