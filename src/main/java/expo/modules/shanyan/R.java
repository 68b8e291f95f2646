package expo.modules.shanyan;

public final class R {
  private R() {
  }
}
