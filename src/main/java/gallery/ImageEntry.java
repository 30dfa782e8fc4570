package gallery;

/**
 * One page of ItemActivity: the title is the message shown, the summary names the shared file and
 * the color is the background, as a colour string such as "#000000".
 */
public class ImageEntry {
  public int position;
  public String summary;
  public String title;
  /**
   * A string such as "#000000", not a parsed colour int.
   */
  public String color;

  public ImageEntry(int position, String summary, String title, String color) {
    this.position = position;
    this.summary = summary;
    this.title = title;
    this.color = color;
  }
}
