/*
 * Wraps an AccountApi in a new UserRepositoryImpl on each call.
 */
package di

import saas.ott.smarttv.repo.UserRepository
import saas.ott.smarttv.repo.UserRepositoryImpl
import saas.ott.smarttv.ui.login.keyclock.AccountApi

object AccountRepositoryModule {

    fun provideAccountRepository(accountApi: AccountApi): UserRepository =
        UserRepositoryImpl(accountApi)

}
