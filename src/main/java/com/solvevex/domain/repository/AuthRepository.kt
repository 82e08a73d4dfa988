/*
 * Account operations; each reports its outcome as a Resource, whose Error carries text meant for
 * display.
 */
package com.solvevex.domain.repository

import com.solvevex.data.models.Resource
import com.solvevex.data.models.UserResponse

interface AuthRepository {
    suspend fun login(email: String, password: String): Resource<UserResponse>
    suspend fun register(name: String, email: String, password: String): Resource<UserResponse>
    suspend fun forgotPassword(email: String): Resource<Unit>
    suspend fun getCurrentUser(): Resource<UserResponse>
    suspend fun logout(): Resource<Unit>
}
