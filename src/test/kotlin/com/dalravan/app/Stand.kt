package com.dalravan.app

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import java.io.File
import java.nio.file.Files
import org.json.JSONObject
import org.junit.rules.ExternalResource
import stubs.ApiStub

/** Starts the API stand-in on a copy of stubs/data and points the app at it (dalravan.api). */
class Stand : ExternalResource() {
    lateinit var stub: ApiStub

    override fun before() {
        val dir = Files.createTempDirectory("stand").toFile()
        File("stubs/data").copyRecursively(dir)
        stub = ApiStub(dir).start()
        System.setProperty("dalravan.api", stub.base)
    }

    override fun after() = stub.stop()

    /** Rewrites one data file of the stand-in. */
    fun edit(name: String, change: (JSONObject) -> Unit) {
        val f = File(stub.dir, "$name.json")
        f.writeText(JSONObject(f.readText()).also(change).toString())
    }
}

fun ComposeTestRule.waitText(text: String, substring: Boolean = false) = waitUntil(15_000) {
    onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
}
