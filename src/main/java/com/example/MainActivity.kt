/*
 * Builds a dashboard of every installed package and hands Compose the list plus two per-app
 * actions. onCreate reads each package's label, version, icon, system flag, APK size and install
 * date into AppInfo values, sorted by name. Extracting copies the APK into the cache directory and
 * offers it through a share chooser. The other action opens the system details page for that
 * package.
 */
package com.example

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.format.DateFormat
import android.text.format.Formatter
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.content.FileProvider
import com.example.model.AppInfo
import com.example.ui.DashboardScreen
import java.io.File

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dateFormat = DateFormat.getDateFormat(this)
        val apps = packageManager.getInstalledPackages(0).map {
            val info = it.applicationInfo!!
            // File.length() gives 0 for a missing file, so an unreadable path shows as zero bytes
            // rather than failing.
            val size = File(info.sourceDir).length()
            AppInfo(
                info.loadLabel(packageManager).toString(), it.packageName, it.versionName ?: "",
                it.longVersionCode, info.sourceDir, info.loadIcon(packageManager),
                info.flags and ApplicationInfo.FLAG_SYSTEM != 0, size, Formatter.formatFileSize(this, size),
                it.firstInstallTime, dateFormat.format(it.firstInstallTime)
            )
        }.sortedBy { it.name.lowercase() }
        setContent { DashboardScreen(apps, ::extract, ::openSettings) }
    }

    private fun extract(app: AppInfo) {
        // The copy is named by package, so extracting the same app again overwrites the earlier
        // copy.
        val copy = File(cacheDir, app.packageName + ".apk")
        File(app.sourceDir).copyTo(copy, true)
        // The authority must match a FileProvider declared for this app, or this call throws.
        val uri = FileProvider.getUriForFile(this, "com.example.provider", copy)
        // The read grant lets whichever app the user picks open the content URI without file
        // permissions.
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("application/vnd.android.package-archive")
            .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null))
    }

    private fun openSettings(app: AppInfo) = startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.packageName))
    )
}
