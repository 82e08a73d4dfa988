/*
 * Builds the pieces of the public profile page: a coloured header, the description, social links,
 * portfolio, a footer, the bank account list and a shared titled section layout. Most pieces are
 * plain functions that return LazyColumn item lambdas. They take the State object rather than its
 * value, so a lambda built once still reads the latest profile each time it composes. Taps on
 * links and cards end in openUrl. A bank account tap goes through onSelect, which
 * BankAccountSelectHandler turns into a write to the MutableState the screen watches.
 */
package com.solvevex.presentation.publicprofile

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solvevex.R
import com.solvevex.data.models.BankAccountResponse

/*
 * Items of the public profile's LazyColumn (see PublicProfileLazyColumnContent). Each is built
 * once per pass and reads the profile from the state when composed.
 */

fun ProfileHeaderItem(themeColor: Color, state: State<PublicProfileState>): @Composable LazyItemScope.() -> Unit = {
    val profile = state.value.profile!!
    val contentColor = if (themeColor.luminance() > 0.5f) Color.Black else Color.White
    Column(
        modifier = Modifier.fillMaxWidth().background(themeColor).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // With no avatar URL, a tinted circle with a person icon stands in. Its fill and icon use
        // contentColor, which is black over theme colours with luminance above 0.5, such as white
        // at 1.0, and white otherwise.
        if (profile.avatar != null) {
            AsyncImage(
                model = profile.avatar,
                contentDescription = "Avatar",
                modifier = Modifier.size(96.dp).clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        } else {
            Surface(modifier = Modifier.size(96.dp), shape = CircleShape, color = contentColor.copy(alpha = 0.3f)) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(Icons.Default.Person, contentDescription = null, tint = contentColor, modifier = Modifier.size(48.dp))
                }
            }
        }
        Text(profile.name, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = contentColor)
        Text("@${profile.slug}", color = contentColor.copy(alpha = 0.85f))
    }
}

/**
 * Like the other items, this is composed only while a profile is loaded, since the screen builds
 * the list only then. A null description gives an empty text line under the title.
 */
fun ProfileDescriptionItem(state: State<PublicProfileState>): @Composable LazyItemScope.() -> Unit = {
    Section("Giới thiệu") {
        Text(state.value.profile!!.description.orEmpty())
    }
}

/**
 * Links are shown in ascending order value. sortedBy is stable, so links with equal order keep
 * their list order. A tap opens the link's URL through openUrl.
 */
fun SocialLinksItem(context: Context, themeColor: Color, state: State<PublicProfileState>): @Composable LazyItemScope.() -> Unit = {
    Section("Mạng xã hội") {
        state.value.profile!!.socialLinks.orEmpty().sortedBy { it.order }.forEach { link ->
            Card(modifier = Modifier.fillMaxWidth().clickable { openUrl(context, link.url) }) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Text(link.platform, fontWeight = FontWeight.SemiBold, color = themeColor)
                    Text(link.url, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/** Hidden portfolio items are left out. */
fun PortfolioItem(context: Context, state: State<PublicProfileState>): @Composable LazyItemScope.() -> Unit = {
    Section("Dự án") {
        // Only items with isVisible set are listed. A card is clickable only when it has a link,
        // so the !! inside the click handler is reached only in that case.
        state.value.profile!!.portfolioItems.orEmpty().filter { it.isVisible }.forEach { item ->
            Card(modifier = Modifier.fillMaxWidth().clickable(enabled = item.link != null) { openUrl(context, item.link!!) }) {
                Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    if (item.imageUrl != null) {
                        AsyncImage(
                            model = item.imageUrl,
                            contentDescription = item.title,
                            modifier = Modifier.fillMaxWidth().height(160.dp),
                            contentScale = ContentScale.Crop
                        )
                    }
                    Text(item.title, fontWeight = FontWeight.SemiBold)
                    item.description?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                }
            }
        }
    }
}

/**
 * This is a value rather than a function because it needs no arguments; stringResource resolves
 * the app name when the item composes.
 */
val PublicProfileFooterItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        "Tạo bởi ${stringResource(R.string.app_name)}",
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/**
 * Unlike the items above, this is a plain composable, so the caller passes the account list
 * itself. The card title falls back to the bank code, and then to empty text, when there is no
 * bank name.
 */
@Composable
fun BankAccountsSection(bankAccounts: List<BankAccountResponse>, onSelect: (BankAccountResponse) -> Unit) {
    Section("Tài khoản ngân hàng") {
        bankAccounts.forEach { account ->
            Card(modifier = Modifier.fillMaxWidth().clickable { onSelect(account) }) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Text(account.bankName ?: account.bankCode.orEmpty(), fontWeight = FontWeight.SemiBold)
                    Text(account.accountNumber)
                    account.accountName?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                }
            }
        }
    }
}

/** Selecting an account opens its QR dialog. */
class BankAccountSelectHandler(
    private val selectedBankAccount: MutableState<BankAccountResponse?>
) : (BankAccountResponse) -> Unit {
    /**
     * Writing the account into the shared MutableState is all a selection does.
     * PublicProfileScreen composes BankQrDialog while the value is non-null and clears it on
     * dismiss.
     */
    override fun invoke(account: BankAccountResponse) {
        selectedBankAccount.value = account
    }
}

/**
 * Shared layout for every titled block: 16 dp padding, a bold title, then the content, with 8 dp
 * between children.
 */
@Composable
private fun Section(title: String, content: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        content()
    }
}

/** Opens [url] in whatever app handles it; nothing happens when none does. */
internal fun openUrl(context: Context, url: String) {
    try {
        // FLAG_ACTIVITY_NEW_TASK lets this start an activity from a context that is not an
        // Activity. Uri.parse does not validate, so a malformed URL fails here only when no app
        // claims it. Only ActivityNotFoundException is caught.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        // No app can open it.
    }
}
