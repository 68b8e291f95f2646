package expo.modules.haohao;

public final class R {
  private R() {
  }
}
