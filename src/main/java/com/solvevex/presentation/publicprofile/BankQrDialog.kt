/*
 * Shows a dialog for paying into one bank account, with a QR image, the account number and name,
 * and fields for an amount and a transfer description. Both values live in state remembered inside
 * the dialog, so they start at zero and empty each time it opens. Every change recomposes the
 * dialog, rebuilds the QR URL and so reloads the image. The bank app link, built when its button
 * is pressed, uses the same amount and description.
 */
package com.solvevex.presentation.publicprofile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solvevex.data.models.BankAccountResponse
import com.solvevex.utils.VietQRParams
import com.solvevex.utils.generateBankAppDeepLink
import com.solvevex.utils.generateVietQRUrl

/**
 * QR for a transfer to [account]; the typed amount and description go into the QR and into the
 * bank app link. Without a bank code no QR can be made.
 */
@Composable
internal fun BankQrDialog(account: BankAccountResponse, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Zero means no amount, and the field then shows empty text rather than 0.
    val qrAmount = remember { mutableStateOf(0L) }
    val qrDescription = remember { mutableStateOf("") }
    val bankCode = account.bankCode.orEmpty()
    // The URL is rebuilt on every recomposition, so the QR model always matches the current amount
    // and description. With a blank bank code, no URL is built and the image is left out.
    val qrUrl = if (bankCode.isBlank()) null else generateVietQRUrl(
        VietQRParams(
            bankCode = bankCode,
            accountNumber = account.accountNumber,
            amount = qrAmount.value,
            description = qrDescription.value,
            accountName = account.accountName.orEmpty()
        )
    )

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(account.bankName ?: bankCode) },
        text = {
            Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (qrUrl != null) {
                    AsyncImage(model = qrUrl, contentDescription = "Mã QR", modifier = Modifier.size(220.dp))
                }
                // A null accountName shows as empty text after the separator.
                Text("${account.accountNumber} - ${account.accountName.orEmpty()}")
                // The handler is remembered, so one instance tied to qrAmount serves every
                // recomposition. The field shows the amount's digits when it is above 0 and empty
                // text otherwise.
                OutlinedTextField(
                    value = if (qrAmount.value > 0) qrAmount.value.toString() else "",
                    onValueChange = remember { QrAmountChangeHandler(qrAmount) },
                    label = { Text("Số tiền") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = qrDescription.value,
                    onValueChange = remember { QrDescriptionChangeHandler(qrDescription) },
                    label = { Text("Nội dung chuyển khoản") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        },
        confirmButton = {
            account.bankDeepLinkSchema?.let { appId ->
                TextButton(onClick = {
                    openUrl(
                        context,
                        generateBankAppDeepLink(
                            appId = appId,
                            bankCode = bankCode,
                            accountNumber = account.accountNumber,
                            accountName = account.accountName,
                            amount = qrAmount.value,
                            description = qrDescription.value
                        )
                    )
                }) { Text("Mở ứng dụng ngân hàng") }
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Đóng") } }
    )
}
