/*
 * Wraps AuthApiService and UserApiService calls into Resource values. Each method sends one
 * request, judges it by status code, success flag and body, and turns any thrown exception into an
 * Error carrying its message. Only login and logout touch AuthPreferences: login saves the
 * signed-in user after a good reply, and logout clears it after a confirmed one, so the stored
 * login state follows the server's answers.
 */
package com.solvevex.data.repository

import com.solvevex.data.local.AuthPreferences
import com.solvevex.data.models.ForgotPasswordRequest
import com.solvevex.data.models.LoginRequest
import com.solvevex.data.models.RegisterRequest
import com.solvevex.data.models.Resource
import com.solvevex.data.models.UserResponse
import com.solvevex.data.remote.AuthApiService
import com.solvevex.data.remote.UserApiService
import com.solvevex.domain.repository.AuthRepository
import com.solvevex.stubs.FirebaseSignIn
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Success needs an HTTP 2xx and a body whose success flag is true; otherwise the server's message
 * is returned, or a fixed one naming the operation.
 */
@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val authApiService: AuthApiService,
    private val userApiService: UserApiService,
    private val authPreferences: AuthPreferences,
    private val firebaseSignIn: FirebaseSignIn
) : AuthRepository {

    override suspend fun login(email: String, password: String): Resource<UserResponse> {
        return try {
            // The token from firebaseSignIn.idToken is fetched first and sent with the
            // credentials; if fetching it throws, no login request is made and the exception's
            // message becomes the Error.
            val token = firebaseSignIn.idToken(email)
            val response = authApiService.login(token, LoginRequest(email, password))
            val user = response.body()?.data?.user
            // A 2xx reply with success true but no data.user still counts as a failure, so Success
            // here always carries a non-null user. For a non-2xx reply Retrofit leaves body()
            // null, so a 401, for example, yields the fixed login text rather than the server's
            // message.
            if (response.isSuccessful && response.body()?.success == true && user != null) {
                // Saved before returning, so MainActivity finds the session on the next start.
                authPreferences.saveLoginState(true, userId = user.id, email = user.email, name = user.name)
                Resource.Success(user)
            } else {
                Resource.Error(response.body()?.message ?: "Đăng nhập thất bại")
            }
        } catch (e: Exception) {
            // An exception without a message falls back to the generic text.
            Resource.Error(e.message ?: "Có lỗi xảy ra")
        }
    }

    override suspend fun register(name: String, email: String, password: String): Resource<UserResponse> {
        return try {
            val response = authApiService.register(RegisterRequest(name, email, password))
            if (response.isSuccessful && response.body()?.success == true) {
                // Unlike login, data is not checked: a successful reply without data yields
                // Success(null), and nothing is saved, so the user must still log in.
                Resource.Success(response.body()?.data)
            } else {
                Resource.Error(response.body()?.message ?: "Đăng ký thất bại")
            }
        } catch (e: Exception) {
            Resource.Error(e.message ?: "Có lỗi xảy ra")
        }
    }

    override suspend fun forgotPassword(email: String): Resource<Unit> {
        return try {
            val response = authApiService.forgotPassword(ForgotPasswordRequest(email))
            if (response.isSuccessful && response.body()?.success == true) {
                Resource.Success(Unit)
            } else {
                Resource.Error(response.body()?.message ?: "Không thể gửi email đặt lại mật khẩu")
            }
        } catch (e: Exception) {
            Resource.Error(e.message ?: "Có lỗi xảy ra")
        }
    }

    override suspend fun getCurrentUser(): Resource<UserResponse> {
        return try {
            // Sends no credentials of its own; it depends on the session cookie that the shared
            // client's cookie jar attaches.
            val response = userApiService.getCurrentUser()
            if (response.isSuccessful && response.body()?.success == true) {
                Resource.Success(response.body()?.data)
            } else {
                Resource.Error(response.body()?.message ?: "Không thể tải thông tin tài khoản")
            }
        } catch (e: Exception) {
            Resource.Error(e.message ?: "Có lỗi xảy ra")
        }
    }

    override suspend fun logout(): Resource<Unit> {
        return try {
            val response = authApiService.logout()
            if (response.isSuccessful && response.body()?.success == true) {
                // Cleared only once the server confirms; on an error reply or an exception, the
                // saved login state is left as it was.
                authPreferences.clearLoginState()
                Resource.Success(Unit)
            } else {
                Resource.Error(response.body()?.message ?: "Đăng xuất thất bại")
            }
        } catch (e: Exception) {
            Resource.Error(e.message ?: "Có lỗi xảy ra")
        }
    }
}
