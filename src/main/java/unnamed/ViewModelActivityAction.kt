package unnamed

import android.app.Activity

/** The settings screen's purchase action. */
class ViewModelActivityAction(
    private val viewModel: MainActivityViewModel,
    private val activity: Activity,
    private val kind: Int,
) : Action {
    override fun invoke() = viewModel.purchase(activity)
}
