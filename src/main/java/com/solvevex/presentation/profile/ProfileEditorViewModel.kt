/*
 * Holds the state of a profile editing screen in one StateFlow and turns that state into
 * repository calls. loadProfile copies a fetched profile into editable fields, the update, add and
 * remove methods change those fields one at a time, and saveProfile sends them as a create request
 * when no profile is stored or as an update request otherwise. Image uploads go to the repository
 * first and store the returned URL in the state, so the next save sends that URL. Every change
 * replaces the whole state with a copy, and each coroutine callback reads the current value again
 * when it finishes.
 */
package com.solvevex.presentation.profile

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvevex.data.models.BankAccountRequest
import com.solvevex.data.models.PortfolioItemRequest
import com.solvevex.data.models.ProfileCreateRequest
import com.solvevex.data.models.ProfileUpdateRequest
import com.solvevex.data.models.SocialLinkRequest
import com.solvevex.domain.repository.ProfileRepository
import com.solvevex.utils.toMultipartBody
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Hilt creates this view model and injects the repository. Only the read-only state is public, so
 * all writes to the state go through the methods below.
 */
@HiltViewModel
class ProfileEditorViewModel @Inject constructor(
    private val profileRepository: ProfileRepository
) : ViewModel() {

    /**
     * StateFlow emits only when the new value differs from the old one, so a copy that changes
     * nothing is not seen by collectors.
     */
    private val _state = MutableStateFlow(ProfileEditorState())
    val state: StateFlow<ProfileEditorState> = _state.asStateFlow()

    /**
     * Fetches a profile by slug and copies it into the editable fields, keeping the fetched object
     * in profile. That non-null profile later makes saveProfile take the update path. A null
     * description becomes an empty string, and null lists become empty lists, so the editors never
     * receive nulls.
     */
    fun loadProfile(slug: String) {
        viewModelScope.launch {
            // Clears any earlier error so that a stale message is not shown while the profile
            // loads.
            _state.value = _state.value.copy(isLoading = true, error = null)
            
            profileRepository.getProfileBySlug(slug)
                .onSuccess { profile ->
                    _state.value = _state.value.copy(
                        isLoading = false,
                        profile = profile,
                        name = profile.name,
                        slug = profile.slug,
                        description = profile.description ?: "",
                        avatarUrl = profile.avatar,
                        visibility = profile.visibility,
                        socialLinks = profile.socialLinks?.map { SocialLinkItem(it.id, it.platform, it.url) } ?: emptyList(),
                        bankAccounts = profile.bankAccounts?.map { 
                            // A missing account name becomes an empty string. The save filter
                            // treats an empty name as incomplete, so this account is left out of
                            // the request until a name is entered.
                            BankAccountItem(it.id, it.bankId, it.accountNumber, it.accountName ?: "", it.isPrimary) 
                        } ?: emptyList(),
                        portfolioItems = profile.portfolioItems?.map {
                            // A missing description or link becomes an empty string. On save,
                            // blank values are sent as null again, so an unedited round trip keeps
                            // them absent.
                            PortfolioItem(it.id, it.title, it.description ?: "", it.imageUrl, it.link ?: "", it.isVisible)
                        } ?: emptyList()
                    )
                }
                .onFailure { error ->
                    _state.value = _state.value.copy(
                        isLoading = false,
                        error = error.message ?: "Không thể tải hồ sơ"
                    )
                }
        }
    }

    fun updateName(name: String) {
        _state.value = _state.value.copy(name = name)
    }

    fun updateSlug(slug: String) {
        _state.value = _state.value.copy(slug = slug)
    }

    fun updateDescription(description: String) {
        _state.value = _state.value.copy(description = description)
    }

    fun updateVisibility(visibility: String) {
        _state.value = _state.value.copy(visibility = visibility)
    }

    /**
     * Only stores the local URI. Nothing is uploaded, and avatarUrl, which is the value save
     * sends, stays unchanged.
     */
    fun updateAvatarUri(uri: Uri?) {
        _state.value = _state.value.copy(avatarUri = uri)
    }

    /**
     * Clearing avatarUri means a URL typed in replaces any picked local image in the state.
     */
    fun updateAvatarUrl(url: String) {
        _state.value = _state.value.copy(avatarUrl = url, avatarUri = null)
    }

    /**
     * Converts the URI to a multipart part named image and uploads it. On success it stores the
     * returned URL, which save sends, together with the local URI.
     */
    fun uploadAvatar(context: Context, uri: Uri) {
        viewModelScope.launch {
            // The flag is set before the conversion starts, and each of the three exits below
            // resets it.
            _state.value = _state.value.copy(isUploadingImage = true, error = null)
            
            try {
                // The conversion runs inside the try block, so an exception while reading the URI
                // ends up in the catch block, not in onFailure.
                val multipartBody = uri.toMultipartBody(context, "image")
                profileRepository.uploadImage(multipartBody)
                    .onSuccess { uploadedUrl ->
                        _state.value = _state.value.copy(
                            isUploadingImage = false,
                            avatarUrl = uploadedUrl,
                            avatarUri = uri
                        )
                    }
                    .onFailure { error ->
                        _state.value = _state.value.copy(
                            isUploadingImage = false,
                            error = error.message ?: "Không thể tải ảnh lên"
                        )
                    }
            } catch (e: Exception) {
                // Handles exceptions thrown outside the Result, such as those from the multipart
                // conversion. The fallback message is the same text used for a failed upload.
                _state.value = _state.value.copy(
                    isUploadingImage = false,
                    error = e.message ?: "Không thể tải ảnh lên"
                )
            }
        }
    }

    /**
     * Validates the name, then builds a ProfileCreateRequest from the state read on entry.
     */
    fun createProfile() {
        val currentState = _state.value
        // A blank name stops here, before any coroutine starts. Only error is set, and isSaving is
        // not touched.
        if (currentState.name.isBlank()) {
            _state.value = currentState.copy(error = "Vui lòng nhập tên hồ sơ")
            return
        }

        viewModelScope.launch {
            _state.value = currentState.copy(isSaving = true, error = null)
            
            // Blank optional text becomes null, and each list keeps only complete rows; a list
            // that ends up empty is sent as null instead. Example: two social links, one with a
            // blank URL, become a list of one, and if both are blank, socialLinks is null. A bank
            // account needs a bankId above zero and a non-blank number and name. The filter drops
            // null ids, so the later bankId!! cannot throw.
            val request = ProfileCreateRequest(
                name = currentState.name,
                slug = currentState.slug.takeIf { it.isNotBlank() },
                avatar = currentState.avatarUrl,
                description = currentState.description.takeIf { it.isNotBlank() },
                visibility = currentState.visibility,
                isPrimary = null,
                socialLinks = currentState.socialLinks
                    .filter { it.platform.isNotBlank() && it.url.isNotBlank() }
                    .map { SocialLinkRequest(it.platform, it.url) }
                    .takeIf { it.isNotEmpty() },
                bankAccounts = currentState.bankAccounts
                    .filter { it.bankId != null && it.bankId > 0 && it.accountNumber.isNotBlank() && it.accountName.isNotBlank() }
                    .map { BankAccountRequest(it.bankId!!, it.accountNumber, it.accountName, it.isPrimary) }
                    .takeIf { it.isNotEmpty() },
                portfolioItems = currentState.portfolioItems
                    .filter { it.title.isNotBlank() }
                    .map { 
                        // Item ids are not copied. Only the title, texts, image URL and visibility
                        // are sent, and the same holds for social links, which send only platform
                        // and URL.
                        PortfolioItemRequest(
                            title = it.title,
                            description = it.description.takeIf { d -> d.isNotBlank() },
                            imageUrl = it.imageUrl,
                            link = it.link.takeIf { l -> l.isNotBlank() },
                            isVisible = it.isVisible
                        )
                    }
                    .takeIf { it.isNotEmpty() },
                theme = currentState.theme
            )
            
            // On success, the returned profile replaces the stored one, so a later saveProfile
            // takes the update path. success is set to true, and nothing in this class resets it.
            profileRepository.createProfile(request)
                .onSuccess { profile ->
                    _state.value = _state.value.copy(
                        isSaving = false,
                        profile = profile,
                        success = true
                    )
                }
                .onFailure { error ->
                    _state.value = _state.value.copy(
                        isSaving = false,
                        error = error.message ?: "Không thể tạo hồ sơ"
                    )
                }
        }
    }

    /**
     * Needs the id of the loaded profile. With no profile or a null id, it returns at once without
     * changing the state or setting an error.
     */
    fun updateProfile() {
        val currentState = _state.value
        val profileId = currentState.profile?.id ?: return
        
        if (currentState.name.isBlank()) {
            _state.value = currentState.copy(error = "Vui lòng nhập tên hồ sơ")
            return
        }

        viewModelScope.launch {
            _state.value = currentState.copy(isSaving = true, error = null)
            
            // Built with the same filters and null rules as the create request above. Changing one
            // request without the other makes create and update send different data.
            val request = ProfileUpdateRequest(
                name = currentState.name,
                slug = currentState.slug.takeIf { it.isNotBlank() },
                avatar = currentState.avatarUrl,
                description = currentState.description.takeIf { it.isNotBlank() },
                visibility = currentState.visibility,
                isPrimary = null,
                socialLinks = currentState.socialLinks
                    .filter { it.platform.isNotBlank() && it.url.isNotBlank() }
                    .map { SocialLinkRequest(it.platform, it.url) }
                    .takeIf { it.isNotEmpty() },
                bankAccounts = currentState.bankAccounts
                    .filter { it.bankId != null && it.bankId > 0 && it.accountNumber.isNotBlank() && it.accountName.isNotBlank() }
                    .map { BankAccountRequest(it.bankId!!, it.accountNumber, it.accountName, it.isPrimary) }
                    .takeIf { it.isNotEmpty() },
                portfolioItems = currentState.portfolioItems
                    .filter { it.title.isNotBlank() }
                    .map { 
                        PortfolioItemRequest(
                            title = it.title,
                            description = it.description.takeIf { d -> d.isNotBlank() },
                            imageUrl = it.imageUrl,
                            link = it.link.takeIf { l -> l.isNotBlank() },
                            isVisible = it.isVisible
                        )
                    }
                    .takeIf { it.isNotEmpty() },
                theme = currentState.theme
            )
            
            // profileId was captured before the coroutine started, so the request targets the
            // profile that was stored at call time.
            profileRepository.updateProfile(profileId, request)
                .onSuccess { profile ->
                    _state.value = _state.value.copy(
                        isSaving = false,
                        profile = profile,
                        success = true
                    )
                }
                .onFailure { error ->
                    _state.value = _state.value.copy(
                        isSaving = false,
                        error = error.message ?: "Không thể cập nhật hồ sơ"
                    )
                }
        }
    }

    /**
     * Only the error is cleared. Flags such as success keep their values.
     */
    fun clearError() {
        _state.value = _state.value.copy(error = null)
    }

    // Social Links management
    fun addSocialLink() {
        // The list is copied into a new mutable list and set as a new value, because the state's
        // own list is never edited in place. The new empty row is sent on save only once its
        // platform and URL are both non-blank.
        val currentList = _state.value.socialLinks.toMutableList()
        currentList.add(SocialLinkItem())
        _state.value = _state.value.copy(socialLinks = currentList)
    }

    /**
     * An index outside the list is ignored without an error, so a stale index from the UI changes
     * nothing.
     */
    fun updateSocialLink(index: Int, item: SocialLinkItem) {
        val currentList = _state.value.socialLinks.toMutableList()
        if (index in currentList.indices) {
            currentList[index] = item
            _state.value = _state.value.copy(socialLinks = currentList)
        }
    }

    /**
     * Removing an item shifts later items down by one. For example, removing index 1 from three
     * items moves the old index 2 to index 1, so any index the UI holds must be read again.
     */
    fun removeSocialLink(index: Int) {
        val currentList = _state.value.socialLinks.toMutableList()
        if (index in currentList.indices) {
            currentList.removeAt(index)
            _state.value = _state.value.copy(socialLinks = currentList)
        }
    }

    // Bank Accounts management
    fun addBankAccount() {
        val currentList = _state.value.bankAccounts.toMutableList()
        // The new row is sent on save only once it has a bank id above zero and a non-blank
        // account number and name.
        currentList.add(BankAccountItem())
        _state.value = _state.value.copy(bankAccounts = currentList)
    }

    fun updateBankAccount(index: Int, item: BankAccountItem) {
        val currentList = _state.value.bankAccounts.toMutableList()
        if (index in currentList.indices) {
            currentList[index] = item
            _state.value = _state.value.copy(bankAccounts = currentList)
        }
    }

    fun removeBankAccount(index: Int) {
        val currentList = _state.value.bankAccounts.toMutableList()
        if (index in currentList.indices) {
            currentList.removeAt(index)
            _state.value = _state.value.copy(bankAccounts = currentList)
        }
    }

    // Portfolio Items management
    fun addPortfolioItem() {
        val currentList = _state.value.portfolioItems.toMutableList()
        // The new item is sent on save only once its title is non-blank.
        currentList.add(PortfolioItem())
        _state.value = _state.value.copy(portfolioItems = currentList)
    }

    fun updatePortfolioItem(index: Int, item: PortfolioItem) {
        val currentList = _state.value.portfolioItems.toMutableList()
        if (index in currentList.indices) {
            currentList[index] = item
            _state.value = _state.value.copy(portfolioItems = currentList)
        }
    }

    fun removePortfolioItem(index: Int) {
        val currentList = _state.value.portfolioItems.toMutableList()
        if (index in currentList.indices) {
            currentList.removeAt(index)
            _state.value = _state.value.copy(portfolioItems = currentList)
        }
    }

    /**
     * Uploads an image for the portfolio item at the given index, then writes the returned URL
     * into that item's imageUrl.
     */
    fun uploadPortfolioImage(context: Context, uri: Uri, index: Int) {
        viewModelScope.launch {
            // This shares the isUploadingImage flag with the avatar upload, so the UI cannot tell
            // which of the two uploads is running.
            _state.value = _state.value.copy(isUploadingImage = true, error = null)
            
            try {
                val multipartBody = uri.toMultipartBody(context, "image")
                profileRepository.uploadImage(multipartBody)
                    .onSuccess { uploadedUrl ->
                        val currentList = _state.value.portfolioItems.toMutableList()
                        // The index is checked again when the upload finishes, because the list
                        // may have been edited or shortened while the upload ran. If the index is
                        // out of range, only the upload flag is reset.
                        if (index in currentList.indices) {
                            // Only imageUrl is replaced. The rest of the item comes from the
                            // current state, so edits made during the upload are kept.
                            currentList[index] = currentList[index].copy(imageUrl = uploadedUrl)
                            _state.value = _state.value.copy(
                                isUploadingImage = false,
                                portfolioItems = currentList
                            )
                        } else {
                            _state.value = _state.value.copy(isUploadingImage = false)
                        }
                    }
                    .onFailure { error ->
                        _state.value = _state.value.copy(
                            isUploadingImage = false,
                            error = error.message ?: "Không thể tải ảnh lên"
                        )
                    }
            } catch (e: Exception) {
                _state.value = _state.value.copy(
                    isUploadingImage = false,
                    error = e.message ?: "Không thể tải ảnh lên"
                )
            }
        }
    }

    /**
     * Fills availableBanks for bank selection. It does not touch isLoading or isSaving, so a
     * failure shows only through error.
     */
    fun loadBanks() {
        viewModelScope.launch {
            try {
                profileRepository.getActiveBanks()
                    .onSuccess { banks ->
                        _state.value = _state.value.copy(availableBanks = banks)
                    }
                    .onFailure { error ->
                        _state.value = _state.value.copy(
                            error = error.message ?: "Không thể tải danh sách ngân hàng"
                        )
                    }
            } catch (e: Exception) {
                // This fallback text differs from the onFailure one, so the two failure paths show
                // different messages.
                _state.value = _state.value.copy(
                    error = e.message ?: "Có lỗi xảy ra khi tải ngân hàng"
                )
            }
        }
    }

    // Theme management
    fun updateTheme(theme: Map<String, Any>) {
        // Theme changes are saved right away through their own repository call, not through
        // saveProfile. With no stored profile or a null id, nothing happens.
        val currentProfile = _state.value.profile
        if (currentProfile == null || currentProfile.id == null) return

        viewModelScope.launch {
            _state.value = _state.value.copy(isSaving = true, error = null)
            
            // On success, theme keeps the map that was sent, while the profile's activeTheme takes
            // the value the server returned. The same theme map is also sent with the next create
            // or update request.
            profileRepository.updateTheme(currentProfile.id, theme)
                .onSuccess { updatedTheme ->
                    _state.value = _state.value.copy(
                        isSaving = false,
                        theme = theme,
                        profile = _state.value.profile?.copy(activeTheme = updatedTheme)
                    )
                }
                .onFailure { error ->
                    _state.value = _state.value.copy(
                        isSaving = false,
                        error = error.message ?: "Không thể cập nhật giao diện"
                    )
                }
        }
    }

    /**
     * The choice depends only on whether a profile is stored: if none is, a new profile is
     * created. A successful create stores the returned profile, so saving again updates it instead
     * of creating a second one. A stored profile with a null id goes to updateProfile, which then
     * returns without doing anything.
     */
    fun saveProfile() {
        val currentState = _state.value
        if (currentState.profile == null) {
            createProfile()
        } else {
            updateProfile()
        }
    }
}
