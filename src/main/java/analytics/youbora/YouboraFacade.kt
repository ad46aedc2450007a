/*
 * Routes plugin access, session start and end, and screen logging through the YouboraController
 * singleton. stopPlugin and sendEvent do nothing until the controller reports it is initialized.
 * shutdown ends the session and then resets the controller. restartContent runs shutdown before
 * beginning a new session, so the previous session is closed first.
 */
package analytics.youbora

import com.npaw.NpawPlugin

object YouboraFacade {
    @JvmStatic
    fun getPlugin(): NpawPlugin {
        return YouboraController.getInstance().plugin
    }


    @JvmStatic
    fun shutdown() {
        stopPlugin()
        YouboraController.reset()
    }

    @JvmStatic
    fun setContentId(contentId: String?) {
        val controller = YouboraController.getInstance()
        controller.beginSession(contentId)
    }


    @JvmStatic
    fun stopPlugin() {
        if (!YouboraController.isInitialized()) {
            return
        }
        YouboraController.getInstance().endSession()
    }

    @JvmStatic
    fun restartContent(contentId: String?) {
        shutdown()
        YouboraController.getInstance().beginSession(contentId)
    }

    fun sendEvent(event: String?) {
        if (!YouboraController.isInitialized()) {
            return
        }
        val controller = YouboraController.getInstance()
        controller.logScreen(event!!)
    }

}
