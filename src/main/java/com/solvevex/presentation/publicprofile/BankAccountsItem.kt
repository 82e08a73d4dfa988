/*
 * Renders the profile's bank accounts as one list row. Selecting an account goes through a handler
 * that writes into the shared selectedBankAccount state.
 */
package com.solvevex.presentation.publicprofile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.solvevex.data.models.BankAccountResponse

internal class BankAccountsItem(
    private val state: State<PublicProfileState>,
    private val selectedBankAccount: MutableState<BankAccountResponse?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        with(scope) {
            // Both !! assume this row is added only when bankAccounts is non-empty. remember keeps
            // one handler across recompositions.
            BankAccountsSection(
                bankAccounts = state.value.profile!!.bankAccounts!!,
                onSelect = remember { BankAccountSelectHandler(selectedBankAccount) }
            )
        }
    }
}
