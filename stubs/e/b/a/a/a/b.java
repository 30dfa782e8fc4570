package e.b.a.a.a;

/**
 * Stand-in for a holder of a small library that is not identified, written from its one caller
 * (ItemActivity.ItemFragment.updateText): d holds a value and c hands it to a function.
 */
public class b {
  private final String value;

  private b(String value) {
    this.value = value;
  }

  public static b d(String value) {
    return new b(value);
  }

  public CharSequence c(a function) {
    return function.a(value);
  }
}
