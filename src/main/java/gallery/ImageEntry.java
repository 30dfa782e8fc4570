package gallery;

/**
 * One page of ItemActivity: the title is the message shown, the summary names the shared file and
 * the link is the background colour.
 */
public class ImageEntry {
  public int position;
  public String summary;
  public String title;
  public String link;

  public ImageEntry(int position, String summary, String title, String link) {
    this.position = position;
    this.summary = summary;
    this.title = title;
    this.link = link;
  }
}
