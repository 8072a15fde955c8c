package androidx.cardview;

public final class R {

  private R() {}

  public static final class attr {

      public static final int cardBackgroundColor = 0x7f0300a8;

      public static final int cardCornerRadius = 0x7f0300a9;

      public static final int cardElevation = 0x7f0300aa;

      public static final int cardMaxElevation = 0x7f0300ac;

      public static final int cardPreventCornerOverlap = 0x7f0300ad;

      public static final int cardUseCompatPadding = 0x7f0300ae;

      public static final int contentPadding = 0x7f030151;

      public static final int contentPaddingBottom = 0x7f030152;

      public static final int contentPaddingLeft = 0x7f030154;

      public static final int contentPaddingRight = 0x7f030155;

      public static final int contentPaddingTop = 0x7f030157;

      public static final int cardViewStyle = 0x7f0300af;

      private attr() {}
  }

  public static final class color {

      public static final int cardview_dark_background = 0x7f06002f;

      public static final int cardview_light_background = 0x7f060030;

      public static final int cardview_shadow_end_color = 0x7f060031;

      public static final int cardview_shadow_start_color = 0x7f060032;

      private color() {}
  }

  public static final class dimen {

      public static final int cardview_compat_inset_shadow = 0x7f070059;

      public static final int cardview_default_elevation = 0x7f07005a;

      public static final int cardview_default_radius = 0x7f07005b;

      private dimen() {}
  }

  public static final class style {

      public static final int CardView = 0x7f130127;

      public static final int Base_CardView = 0x7f130014;

      public static final int CardView_Dark = 0x7f130128;

      public static final int CardView_Light = 0x7f130129;

      private style() {}
  }

  public static final class styleable {

    public static final int[] CardView = {
      0x0101013f, 0x01010140, 0x7f0300a8, 0x7f0300a9,
      0x7f0300aa, 0x7f0300ac, 0x7f0300ad, 0x7f0300ae,
      0x7f030151, 0x7f030152, 0x7f030154, 0x7f030155,
      0x7f030157
    };

/**
   * <p>This symbol is the offset where the {@link android.R.attr#minWidth}
   * attribute's value can be found in the {@link #CardView} array.
   * @attr name android:minWidth
   */
    public static final int CardView_android_minWidth = 0;

/**
   * <p>This symbol is the offset where the {@link android.R.attr#minHeight}
   * attribute's value can be found in the {@link #CardView} array.
   * @attr name android:minHeight
   */
    public static final int CardView_android_minHeight = 1;

/**
   * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardBackgroundColor}
   * attribute's value can be found in the {@link #CardView} array.
   * @attr name androidx.cardview:cardBackgroundColor
   */
    public static final int CardView_cardBackgroundColor = 2;

/**
   * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardCornerRadius}
   * attribute's value can be found in the {@link #CardView} array.
   * @attr name androidx.cardview:cardCornerRadius
   */
    public static final int CardView_cardCornerRadius = 3;

/**
   * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardElevation}
   * attribute's value can be found in the {@link #CardView} array.
   * @attr name androidx.cardview:cardElevation
   */
    public static final int CardView_cardElevation = 4;

/**
   * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardMaxElevation}
   * attribute's value can be found in the {@link #CardView} array.
   * @attr name androidx.cardview:cardMaxElevation
   */
    public static final int CardView_cardMaxElevation = 5;

/**
   * <p>This symbol is the offset where the
   * {@link androidx.cardview.R.attr#cardPreventCornerOverlap}
   * attribute's value can be found in the {@link #CardView} array.
   * @attr name androidx.cardview:cardPreventCornerOverlap
   */
    public static final int CardView_cardPreventCornerOverlap = 6;

/**
   * <p>This symbol is the offset where the
   * {@link androidx.cardview.R.attr#cardUseCompatPadding}
   * attribute's value can be found in the {@link #CardView} array.
   * @attr name androidx.cardview:cardUseCompatPadding
   */
    public static final int CardView_cardUseCompatPadding = 7;

/**
   * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPadding}
   * attribute's value can be found in the {@link #CardView} array.
   * @attr name androidx.cardview:contentPadding
   */
    public static final int CardView_contentPadding = 8;

/**
   * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingBottom}
   * attribute's value can be found in the {@link #CardView} array.
   * @attr name androidx.cardview:contentPaddingBottom
   */
    public static final int CardView_contentPaddingBottom = 9;

/**
   * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingLeft}
   * attribute's value can be found in the {@link #CardView} array.
   * @attr name androidx.cardview:contentPaddingLeft
   */
    public static final int CardView_contentPaddingLeft = 10;

/**
   * <p>This symbol is the offset where the
   * {@link androidx.cardview.R.attr#contentPaddingRight}
   * attribute's value can be found in the {@link #CardView} array.
   * @attr name androidx.cardview:contentPaddingRight
   */
    public static final int CardView_contentPaddingRight = 11;

/**
   * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingTop}
   * attribute's value can be found in the {@link #CardView} array.
   * @attr name androidx.cardview:contentPaddingTop
   */
    public static final int CardView_contentPaddingTop = 12;

    private styleable() {}
  }
}
