package gallery;

import java.util.List;

/**
 * The gallery's images, one item per page. GalleryUtils.loadImageList fills the list.
 */
public class GalleryData {
  /**
   * Null until GalleryUtils.loadImageList runs, so it must be loaded before GalleryPagerAdapter
   * counts pages.
   */
  public static List<Item> items;

  public static class Item {
    public String imageUrl;
    public String thumbnailUrl;

    public Item(String imageUrl, String thumbnailUrl) {
      this.imageUrl = imageUrl;
      this.thumbnailUrl = thumbnailUrl;
    }
  }
}
