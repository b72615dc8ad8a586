/*
 * Shared test plumbing. Stand is a JUnit rule that starts ApiStub servers and publishes their base
 * URLs in the dalravan.api system property. The helpers below wait for text, open drawer
 * destinations and check share intents. Every test class declares Stand with order 0, so the
 * servers and the property exist before the compose rule at order 1 launches MainActivity.
 */
package com.dalravan.app

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import java.io.File
import java.nio.file.Files
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import stubs.ApiStub

/** Starts the API stand-in on a copy of stubs/data and points the app at it (dalravan.api). */
class Stand(private val firstFails: Boolean = false) : ExternalResource() {
    lateinit var stub: ApiStub
    private var dead: ApiStub? = null

    override fun before() {
        // Each test serves its own copy of stubs/data, so edit never touches the files that other
        // tests read.
        val dir = Files.createTempDirectory("stand").toFile()
        File("stubs/data").copyRecursively(dir)
        stub = ApiStub(dir).start()
        // With firstFails, the first base is a stand-in without data: every request gets a 404.
        dead = if (firstFails) ApiStub(Files.createTempDirectory("empty").toFile()).start() else null
        // With firstFails the property lists the empty server's base before the real one, joined
        // by a comma; otherwise it holds only the real base.
        System.setProperty("dalravan.api", listOfNotNull(dead?.base, stub.base).joinToString(","))
        // FileProvider keeps the paths it resolved in a static cache, which would hold an earlier
        // test's data folder in this JVM.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * dead is null unless firstFails was set, hence the safe call.
     */
    override fun after() { stub.stop(); dead?.stop() }

    /** Rewrites one data file of the stand-in. */
    fun edit(name: String, change: (JSONObject) -> Unit) {
        val f = File(stub.dir, "$name.json")
        // The lambda changes the parsed object in place and the result is written back; ApiStub
        // rereads files on every request, so the next fetch sees the change.
        f.writeText(JSONObject(f.readText()).also(change).toString())
    }
}

/**
 * Polls for up to 15 seconds until a node with the text exists and fails the test on timeout; with
 * substring, part of a node's text is enough.
 */
fun ComposeTestRule.waitText(text: String, substring: Boolean = false) = waitUntil(15_000) {
    onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
}

/** Opens a destination through the drawer, as a person would. */
fun AndroidComposeTestRule<*, MainActivity>.open(label: String) {
    // Waiting for the last-update line first ensures the home data has loaded before the drawer is
    // used.
    waitText("آخر تحديث", substring = true)
    onNodeWithContentDescription("القائمة").performClick()
    onNode(drawerItem(label)).performClick()
    waitForIdle()
}

/** A drawer row: it stands beside the two action rows. */
fun drawerItem(label: String) = hasText(label) and isSelectable() and hasAnySibling(hasText("سياسة الخصوصية") or hasText("شارك التطبيق"))

/** The intent inside the last chooser the activity started. */
fun AndroidComposeTestRule<*, MainActivity>.chosen(): Intent {
    // nextStartedActivity consumes the recorded start, so each call looks at the next one.
    val chooser = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    @Suppress("DEPRECATION")
    return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
}

/** Clicks the share-image button and checks the chooser carries the written image. */
fun AndroidComposeTestRule<*, MainActivity>.shareImage() {
    onNodeWithText("مشاركة الأسعار كصورة").performScrollTo().performClick()
    val sent = chosen()
    assertEquals("image/png", sent.type)
    @Suppress("DEPRECATION")
    assertEquals("content://com.dalravan.app.files/share/rateboard-prices.png", sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
    // Besides the URI, the image file written under the cache folder must be non-empty.
    assertTrue(File(activity.cacheDir, "share/rateboard-prices.png").length() > 0)
}
