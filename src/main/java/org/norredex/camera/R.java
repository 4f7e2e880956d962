package org.norredex.camera;

public final class R {
  private R() {}

  public static final class xml {
    public static final int provider_paths=0x7f150003;

    private xml() {}
  }
}
