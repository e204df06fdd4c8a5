package app.auth.interactor;

import pq.a_2;

public final class StatementFactory implements a_2 {
  public static SetActiveAccount create() {
    return new SetActiveAccount();
  }
}
