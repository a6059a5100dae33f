package jp.cynetia.plugins.worldsubmissions

import java.io.File
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import standin.spiget.Spiget

class UpdateCheckTest {
    /** Starts the server with the update check pointed at a Spiget stand-in serving [versions]; the warnings logged by tick 60. */
    private fun warningsWith(versions: Map<String, String>): List<String> {
        val spiget = Spiget.start(0, versions)
        StandIn.dir.deleteRecursively()
        File(StandIn.dir, "plugins/WorldSubmissions").mkdirs()
        File("target/classes/config.yml").readText()
            .replace("update-check: false", "update-check: true")
            .replace("https://api.spiget.org", "http://localhost:${spiget.address.port}")
            .let { File(StandIn.dir, "plugins/WorldSubmissions/config.yml").writeText(it) }
        // start(false) keeps the config written above, where a fresh start would delete the folder
        // first.
        val server = StandIn.start(false)
        val warnings = mutableListOf<String>()
        Logger.getLogger("WorldSubmissions").addHandler(object : Handler() {
            override fun publish(record: LogRecord) { warnings += record.message }
            override fun flush() {}
            override fun close() {}
        })
        // No outdated warning may appear in the first 59 ticks, so the warning is pinned to the
        // 60th tick.
        server.tick(59)
        assertEquals(emptyList<String>(), warnings.filter { it.startsWith("Outdated") })
        server.tick(1)
        server.stop()
        spiget.stop(0)
        return warnings.filter { it.startsWith("Outdated") || it.startsWith("Couldn't") }
    }

    @Test
    fun `a newer version on Spiget is logged after the delay, the same one is not`() {
        assertEquals(listOf("Outdated plugin? Latest retrievable: v9.9.9, your version: v1.0.0"), warningsWith(mapOf("92493" to "9.9.9")))
        assertEquals(emptyList<String>(), warningsWith(mapOf("92493" to "1.0.0")))
    }

    @Test
    fun `an id Spiget does not serve logs that the check failed`() {
        assertEquals(listOf("Couldn't check for updates."), warningsWith(emptyMap()))
    }
}
