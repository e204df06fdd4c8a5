/*
 * Renders a full-screen thank-you page on the theme background: a centered column with an image, a
 * bold message, a follow-up line and a button that opens the "graph_faq" route, with a second
 * image along the bottom edge. When the composable leaves composition it sends
 * SettingsEvent.ShowThanks(false) through the supplied handler, so the caller learns the page is
 * gone.
 */
package app.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.gpstrackingstore.trackhawkgps.R
import app.theme.AppThemeAccessor
import spacers.AppSpacerVertical

@Composable
fun Thanks(
    navController: NavController,
    handleUiEvent: (uiEvent: SettingsEvent) -> Unit
) {

    // Keyed on Unit, the effect is set up once when the page enters composition, and onDispose
    // runs only when it leaves, not on each recomposition.
    DisposableEffect(Unit) {
        onDispose {
            handleUiEvent.invoke(SettingsEvent.ShowThanks(false))
        }
    }

    Box(
        modifier = Modifier.fillMaxSize()
            .background(AppThemeAccessor.colors.background)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppSpacerVertical(height = 62.dp)

            Image(
                painter = painterResource(R.drawable.ic_astronaut),
                contentDescription = ""
            )

            AppSpacerVertical(height = 52.dp)

            Text(
                text = stringResource(R.string.faq_thanks),
                color = AppThemeAccessor.colors.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            AppSpacerVertical(height = 8.dp)

            Text(
                text = stringResource(R.string.faq_as_soon_as_possible),
                color = AppThemeAccessor.colors.onSurface,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )

            AppSpacerVertical(height = 24.dp)

            // The route string must match a destination registered in the navigation graph, or
            // navigate throws.
            Button(
                onClick = { navController.navigate("graph_faq") },
                colors = ButtonDefaults.buttonColors(backgroundColor = AppThemeAccessor.colors.primary)
            ) {
                Text(text = stringResource(R.string.faq_go_to_faq))
            }
        }

        // Declared after the Column inside the same Box, this image is drawn over the column where
        // they overlap; Crop fills the full width and cuts off whatever overflows.
        Image(
            painter = painterResource(R.drawable.ic_mars),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
            contentScale = ContentScale.Crop
        )
    }
}
