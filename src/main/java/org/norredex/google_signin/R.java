package org.norredex.google_signin;

public final class R {
  private R() {}
}
