package ir.prirerex.dopamine.ui.theme

import androidx.compose.material3.Typography

// Material's default text styles.
val typography = Typography()
