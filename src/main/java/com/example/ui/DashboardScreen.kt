/*
 * Renders a searchable list of apps, where each row's buttons hand its AppInfo back to the caller
 * through onExtract or onSettings. Top-level composable lambdas supply the app bar, search
 * decorations and button contents, and DashboardScreen plugs them into slots. The typed query
 * lives in remembered state, and each change recomposes the screen, which refilters the given list
 * by name or package name.
 */
package com.example.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.model.AppInfo

/**
 * Passed as the TopAppBar title slot, it reads MaterialTheme here, so its color follows whatever
 * theme wraps the screen.
 */
val titleText: @Composable () -> Unit = {
    Text(
        text = "APK Extractor",
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Monospace,
        letterSpacing = 1.sp
    )
}
val topAppBar: @Composable () -> Unit = {
    TopAppBar(
        title = titleText,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.background
        )
    )
}
val searchPlaceholder: @Composable () -> Unit = {
                                Text(
                                    text = "Search apps or package name...",
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
val searchIcon: @Composable () -> Unit = {
                                Icon(
                                    imageVector = Icons.Default.Search,
                                    contentDescription = "Search",
                                    tint = MaterialTheme.colorScheme.primary
                                )
                            }
val clearIcon: @Composable () -> Unit = {
                                        Icon(
                                            imageVector = Icons.Default.Close,
                                            contentDescription = "Clear search"
                                        )
                                    }
/**
 * The RowScope receiver matches Button's content slot, so the icon, spacer and label sit side by
 * side in the button's row.
 */
val extractButtonContent: @Composable RowScope.() -> Unit = {
                        Icon(
                            imageVector = Icons.Default.Share,
                            contentDescription = "Extract"
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = "Extract APK",
                            fontSize = 12.sp,
                            fontFamily = FontFamily.Monospace,
                            fontWeight = FontWeight.Bold
                        )
                    }
/**
 * Same layout as extractButtonContent, with the settings icon and label.
 */
val settingsButtonContent: @Composable RowScope.() -> Unit = {
                        Icon(
                            imageVector = Icons.Default.Settings,
                            contentDescription = "App Settings"
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = "App Settings",
                            fontSize = 12.sp,
                            fontFamily = FontFamily.Monospace,
                            fontWeight = FontWeight.Bold
                        )
                    }

/**
 * Holds no app data itself: apps comes from the caller, and each button only reports the tapped
 * AppInfo through the matching callback.
 */
@Composable
fun DashboardScreen(apps: List<AppInfo>, onExtract: (AppInfo) -> Unit, onSettings: (AppInfo) -> Unit) {
    // Destructures the MutableState into current text and setter; remember keeps it across
    // recompositions but, unlike rememberSaveable, not across configuration changes.
    val (query, setQuery) = remember { mutableStateOf("") }
    // Content is offset by the Scaffold's padding so the search field starts below the top bar.
    Scaffold(topBar = topAppBar) { padding ->
        Column(Modifier.padding(padding)) {
            // The clear button appears only while text is present; tapping it empties the query,
            // which hides the button again and shows every app.
            OutlinedTextField(
                query, setQuery, placeholder = searchPlaceholder, leadingIcon = searchIcon,
                trailingIcon = if (query.isEmpty()) null else { { IconButton({ setQuery("") }, content = clearIcon) } }
            )
            LazyColumn {
                // The filter reruns on every recomposition and ignores case; an empty query
                // matches everything, and "cam" keeps both "Camera" and "com.example.camera". No
                // key is given, so rows are tracked by position.
                items(apps.filter { it.name.contains(query, true) || it.packageName.contains(query, true) }) {
                    // Shows five lines of precomputed strings; the raw sizeBytes and installTime
                    // fields are not read here.
                    Text("${it.name}\n${it.packageName}\n${it.versionName}\n${it.formattedSize}\n${it.formattedInstallTime}")
                    Row {
                        // Both callbacks receive the row's AppInfo captured by this items lambda.
                        Button({ onExtract(it) }, content = extractButtonContent)
                        Button({ onSettings(it) }, content = settingsButtonContent)
                    }
                }
            }
        }
    }
}
