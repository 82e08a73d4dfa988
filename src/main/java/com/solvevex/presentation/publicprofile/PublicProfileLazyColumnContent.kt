/*
 * Builds the public profile list rows in a fixed order: the header, then the description, social
 * links, portfolio and bank accounts, each only when non-empty, then the footer.
 */
package com.solvevex.presentation.publicprofile

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.solvevex.data.models.BankAccountResponse

internal class PublicProfileLazyColumnContent(private val themeColor: Color, private val state: State<PublicProfileState>, private val context: Context, private val selectedBankAccount: MutableState<BankAccountResponse?>) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            item(content = ProfileHeaderItem(themeColor, state))
            // Every check reads profile!!, so this content must run only after the profile is
            // loaded; a null profile throws here.
            if (!state.value.profile!!.description.isNullOrEmpty()) {
                item(content = ProfileDescriptionItem(state))
            }
            if (!state.value.profile!!.socialLinks.isNullOrEmpty()) {
                item(content = SocialLinksItem(context, themeColor, state))
            }
            if (!state.value.profile!!.portfolioItems.isNullOrEmpty()) {
                item(content = PortfolioItem(context, state))
            }
            if (!state.value.profile!!.bankAccounts.isNullOrEmpty()) {
                // Unlike the other rows, this one creates a new BankAccountsItem inside the item
                // lambda and invokes it with that item's scope.
                item { BankAccountsItem(state, selectedBankAccount)(this) }
            }
            item(content = PublicProfileFooterItem)
        }
    }
}
