package com.norredex.material.coretabs;

public final class R {
  private R() {}
}
