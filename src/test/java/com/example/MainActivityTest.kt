/*
 * Runs MainActivity under Robolectric with a Compose rule and checks the dashboard against the
 * app's own package. Each test finds the app's row by its label and package text, or clicks a
 * button and inspects the intent the activity started. Search, sharing the extracted APK and
 * opening app settings are each covered.
 */
package com.example

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The positional true makes this a substring match, so any node containing the label, a
     * newline, then the package name counts as the row.
     */
    private fun row() = rule.onNodeWithText(rule.activity.getString(R.string.app_name) + "\ncom.example", true)

    /**
     * Robolectric records started activities instead of launching them, so this returns the intent
     * from the click, or null if none started.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performClick().let { shadowOf(rule.activity).nextStartedActivity }

    @Test fun dashboardShowsInstalledAppUnderTitle() {
        rule.onNodeWithText("APK Extractor").assertIsDisplayed()
        row().assertIsDisplayed()
    }

    @Test fun searchIgnoresCaseAndClearRestoresList() {
        // The upper-case query still finds the lower-case package name.
        rule.onNode(hasSetTextAction()).performTextInput("COM.EXAMPLE")
        row().assertExists()
        rule.onNode(hasSetTextAction()).performTextReplacement("no such app")
        row().assertDoesNotExist()
        rule.onNodeWithContentDescription("Clear search").performClick()
        row().assertExists()
    }

    @Test fun extractSharesCopyOfApk() {
        // The chooser wraps the real send intent in EXTRA_INTENT, so it is unwrapped before
        // checking type and stream.
        val send = click("Extract APK").getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/vnd.android.package-archive", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        val bytes = rule.activity.contentResolver.openInputStream(uri)!!.readBytes()
        // The shared bytes must equal the installed APK of the app under test, which proves a full
        // copy.
        assertArrayEquals(File(rule.activity.applicationInfo.sourceDir).readBytes(), bytes)
    }

    @Test fun settingsOpensAppDetails() {
        val intent = click("App Settings")
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:com.example", intent.dataString)
    }
}
