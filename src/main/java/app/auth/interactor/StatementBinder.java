/*
 * Stores the given AccountRepository into the accountRepository field of a SetActiveAccount.
 */
package app.auth.interactor;

import app.api.AccountRepository;

public final class StatementBinder {
  public static void bind(SetActiveAccount target, AccountRepository accountRepository) {
    target.accountRepository = accountRepository;
  }
}
