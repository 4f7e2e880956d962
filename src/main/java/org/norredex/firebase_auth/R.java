package org.norredex.firebase_auth;

public final class R {
  private R() {}
}
