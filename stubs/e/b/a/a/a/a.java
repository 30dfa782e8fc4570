package e.b.a.a.a;

/**
 * Stand-in for a function type of a small library that is not identified, written from its one
 * caller (ItemActivity.ItemFragment.updateText).
 */
public interface a {
  CharSequence a(String s);
}
