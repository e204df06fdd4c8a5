/*
 * Dagger Factory for SetActiveAccount whose get delegates to create, so each call returns a new,
 * separate instance.
 */
package app.auth.interactor;

import dagger.internal.Factory;

public final class StatementFactory implements Factory<SetActiveAccount> {
  public static SetActiveAccount create() {
    return new SetActiveAccount();
  }

  @Override
  public SetActiveAccount get() {
    return create();
  }
}
