package androidx.cardview;

public final class R
{

    private R()
    {
    }

    public static final class attr
    {

        public static final int cardBackgroundColor;
        public static final int cardCornerRadius;
        public static final int cardElevation;
        public static final int cardMaxElevation;
        public static final int cardPreventCornerOverlap;
        public static final int cardUseCompatPadding;
        public static final int cardViewStyle;
        public static final int contentPadding;
        public static final int contentPaddingBottom;
        public static final int contentPaddingLeft;
        public static final int contentPaddingRight;
        public static final int contentPaddingTop;

        private attr()
        {
        }

        static 
        {
            cardBackgroundColor = 0x7f040064;
            cardCornerRadius = 0x7f040065;
            cardElevation = 0x7f040066;
            cardMaxElevation = 0x7f040067;
            cardPreventCornerOverlap = 0x7f040068;
            cardUseCompatPadding = 0x7f040069;
            cardViewStyle = 0x7f04006a;
            contentPadding = 0x7f0400b0;
            contentPaddingBottom = 0x7f0400b1;
            contentPaddingLeft = 0x7f0400b2;
            contentPaddingRight = 0x7f0400b3;
            contentPaddingTop = 0x7f0400b4;
        }
    }

    public static final class color
    {

        public static final int cardview_dark_background;
        public static final int cardview_light_background;
        public static final int cardview_shadow_end_color;
        public static final int cardview_shadow_start_color;

        private color()
        {
        }

        static 
        {
            cardview_dark_background = 0x7f06002e;
            cardview_light_background = 0x7f06002f;
            cardview_shadow_end_color = 0x7f060030;
            cardview_shadow_start_color = 0x7f060031;
        }
    }

    public static final class dimen
    {

        public static final int cardview_compat_inset_shadow;
        public static final int cardview_default_elevation = 0x7f070053;
        public static final int cardview_default_radius = 0x7f070054;

        private dimen()
        {
        }

        static 
        {
            cardview_compat_inset_shadow = 0x7f070052;
        }
    }

    public static final class style
    {

        public static final int Base_CardView = 0x7f10000e;
        public static final int CardView;
        public static final int CardView_Dark = 0x7f1000c7;
        public static final int CardView_Light = 0x7f1000c8;

        private style()
        {
        }

        static 
        {
            CardView = 0x7f1000c6;
        }
    }

    public static final class styleable
    {

        public static final int CardView[];
        public static final int CardView_android_minHeight;
        public static final int CardView_android_minWidth;
        public static final int CardView_cardBackgroundColor;
        public static final int CardView_cardCornerRadius;
        public static final int CardView_cardElevation;
        public static final int CardView_cardMaxElevation;
        public static final int CardView_cardPreventCornerOverlap;
        public static final int CardView_cardUseCompatPadding;
        public static final int CardView_contentPadding;
        public static final int CardView_contentPaddingBottom;
        public static final int CardView_contentPaddingLeft;
        public static final int CardView_contentPaddingRight;
        public static final int CardView_contentPaddingTop;

        static 
        {
            CardView_android_minHeight = 1;
            CardView_android_minWidth = 0;
            CardView_cardBackgroundColor = 2;
            CardView_cardCornerRadius = 3;
            CardView_cardElevation = 4;
            CardView_cardMaxElevation = 5;
            CardView_cardPreventCornerOverlap = 6;
            CardView_cardUseCompatPadding = 7;
            CardView_contentPadding = 8;
            CardView_contentPaddingBottom = 9;
            CardView_contentPaddingLeft = 10;
            CardView_contentPaddingRight = 11;
            CardView_contentPaddingTop = 12;
            CardView = (new int[] {
                0x101013f, 0x1010140, 0x7f040064, 0x7f040065, 0x7f040066, 0x7f040067, 0x7f040068, 0x7f040069, 0x7f0400b0, 0x7f0400b1, 
                0x7f0400b2, 0x7f0400b3, 0x7f0400b4
            });
        }

        private styleable()
        {
        }
    }
}
