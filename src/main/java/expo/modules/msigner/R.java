package expo.modules.msigner;

public final class R {
  private R() {
  }
}
