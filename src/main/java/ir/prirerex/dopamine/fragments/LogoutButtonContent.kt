package ir.prirerex.dopamine.fragments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ir.prirerex.dopamine.R

// Content of the logout button
val logoutButtonContent: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.logout), style = MaterialTheme.typography.bodySmall) }
