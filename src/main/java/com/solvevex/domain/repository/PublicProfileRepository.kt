/*
 * Fetches a single profile by slug or NFC code, answering with Resource rather than Result.
 */
package com.solvevex.domain.repository

import com.solvevex.data.models.ProfileResponse
import com.solvevex.data.models.Resource

interface PublicProfileRepository {
    suspend fun getPublicProfile(slug: String): Resource<ProfileResponse>
    suspend fun getNfcProfile(nfcCode: String): Resource<ProfileResponse>
}
