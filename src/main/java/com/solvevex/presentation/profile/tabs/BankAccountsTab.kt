/*
 * Edits the bank accounts held in ProfileEditorState. Each card reports a change as a whole new
 * BankAccountItem copy, which the view model stores at that card's list index. The add and remove
 * buttons edit the same list through the view model. Bank names come from availableBanks, which
 * loadBanks fills each time the tab enters composition. Rows are addressed by index, not keyed, so
 * removing an account shifts every later row up by one. Each recomposition rebuilds the callbacks
 * with the new positions.
 */
package com.solvevex.presentation.profile.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.solvevex.data.models.BankResponse
import com.solvevex.presentation.profile.BankAccountItem
import com.solvevex.presentation.profile.ProfileEditorState
import com.solvevex.presentation.profile.ProfileEditorViewModel

/**
 * Accounts without a bank, number or holder name are kept here but left out when the profile is
 * saved. Several accounts may be ticked as primary; the server decides what that means.
 */
@Composable
fun BankAccountsTab(uiState: ProfileEditorState, viewModel: ProfileEditorViewModel) {
    // Fetched each time the tab is opened; a failure surfaces as the editor's error snackbar.
    LaunchedEffect(Unit) { viewModel.loadBanks() }

    // The tab scrolls as one plain column rather than a lazy list, so every account card is
    // composed at once.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Example: removing index 1 of three makes the old index 2 the new index 1, and the
        // rebuilt lambdas then pass 1 for that card.
        uiState.bankAccounts.forEachIndexed { index, item ->
            BankAccountCard(
                item = item,
                banks = uiState.availableBanks,
                onChange = { viewModel.updateBankAccount(index, it) },
                onRemove = { viewModel.removeBankAccount(index) }
            )
        }
        // A new account appears here only through uiState, on the recomposition after the view
        // model updates the list.
        OutlinedButton(onClick = viewModel::addBankAccount, modifier = Modifier.fillMaxWidth()) {
            Text("Thêm tài khoản")
        }
    }
}

@Composable
private fun BankAccountCard(
    item: BankAccountItem,
    banks: List<BankResponse>,
    onChange: (BankAccountItem) -> Unit,
    onRemove: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A selection replaces only bankId in a copy of the item, and onChange stores that
                // whole copy.
                BankPicker(
                    selectedId = item.bankId,
                    banks = banks,
                    onSelect = { onChange(item.copy(bankId = it)) },
                    modifier = Modifier.weight(1f)
                )
                // onRemove carries the index captured for this card in the current composition.
                IconButton(onClick = onRemove) {
                    Icon(Icons.Default.Delete, contentDescription = "Xóa tài khoản")
                }
            }
            // The number keyboard is only an input hint, and whatever text is entered is stored as
            // typed.
            OutlinedTextField(
                value = item.accountNumber,
                onValueChange = { onChange(item.copy(accountNumber = it)) },
                label = { Text("Số tài khoản") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = item.accountName,
                onValueChange = { onChange(item.copy(accountName = it)) },
                label = { Text("Chủ tài khoản") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // The whole row toggles, so the label is a click target too.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .toggleable(
                        value = item.isPrimary,
                        role = Role.Checkbox,
                        onValueChange = { onChange(item.copy(isPrimary = it)) }
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // onCheckedChange is null, so the box only displays the value. The row's
                // toggleable takes the click and reports the checkbox role.
                Checkbox(checked = item.isPrimary, onCheckedChange = null)
                Text("Tài khoản chính")
            }
        }
    }
}

/**
 * Read-only field opening a menu of the active banks. A bankId not in the list (banks still
 * loading, or a bank since deactivated) shows an empty field.
 */
@Composable
private fun BankPicker(
    selectedId: Int?,
    banks: List<BankResponse>,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Each picker keeps its own open flag, so only the tapped account's menu opens.
    var expanded by remember { mutableStateOf(false) }

    // onExpandedChange fires when the anchor field is tapped, which the PrimaryNotEditable anchor
    // type makes clickable.
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }, modifier = modifier) {
        // Shows the name of the bank whose id equals selectedId. A null selectedId matches no bank
        // and leaves the field empty.
        OutlinedTextField(
            value = banks.firstOrNull { it.id == selectedId }?.name.orEmpty(),
            onValueChange = {},
            readOnly = true,
            label = { Text("Ngân hàng") },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            modifier = Modifier
                .menuAnchor(MenuAnchorType.PrimaryNotEditable)
                .fillMaxWidth()
        )
        // Closes on a tap outside, and picking a bank also closes it after reporting the id.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // With no banks loaded, the menu opens with no items.
            banks.forEach { bank ->
                DropdownMenuItem(
                    text = { Text(bank.name) },
                    onClick = {
                        onSelect(bank.id)
                        expanded = false
                    }
                )
            }
        }
    }
}
