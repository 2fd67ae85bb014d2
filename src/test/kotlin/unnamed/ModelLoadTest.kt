/*
 * Robolectric tests of model loading through the view model's modelState. They show that a
 * selected model loads, that emitting equal load parameters keeps the current session while a
 * changed setting replaces it, and that a missing file publishes the failure instead of a session.
 */
package unnamed

import androidx.room.util.performSuspending
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.jalvonia.privateai.models.db.Model
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ModelLoadTest {
    private val model = Model("https://host/m.gguf", "m.gguf", "M", 0.1f, "{prompt}", origin = 2)

    private fun insert(vm: MainActivityViewModel) = runBlocking {
        // Runs WriteBlock in a write transaction on the DAO's database, so the test model exists
        // before it is selected.
        performSuspending(vm.modelDao.db, false, true, WriteBlock(3, vm.modelDao, listOf(model)))
    }

    @Test
    fun selectedModelLoadsOnceAndReloadsOnASettingChange() {
        File(app().filesDir, "m.gguf").writeText("weights")
        val vm = newViewModel()
        insert(vm)
        vm.selectModel(model)
        val manager = vm.modelState
        idleUntil { manager.loadedModelName.value == "m.gguf" }
        val session = manager.session!!
        assertNotEquals(0L, session.ptr)

        // Rebuilt from the live session's own values with a null second argument; emitting them
        // must leave the same session object in place.
        val same = ModelLoadParams(File(app().filesDir, "m.gguf"), null, session.contextSize, session.temperature, session.flashAttention)
        runBlocking { MainViewModelActions(vm, 0).emit(same) }
        assertSame(session, manager.session)

        // A different context size does reload, giving a new session object with 2048.
        vm.setContextSize(2048)
        idleUntil { manager.session?.contextSize == 2048 }
        assertNotSame(session, manager.session)
    }

    @Test
    fun missingModelFilePublishesTheFailure() {
        val vm = newViewModel()
        insert(vm)
        vm.selectModel(model)
        idleUntil { vm.modelState.failedModelName.value == "m.gguf" }
        assertNull(vm.modelState.session)
        assertEquals(null, vm.modelState.loadedModelName.value)
    }
}
