// Stand-in for part of VectorChildFinder (com.github.devsideal:VectorChildFinder), because that JitPack
// library is not served. Only the path handle the app colours is here.
package com.devs.vectorchildfinder;

import android.widget.ImageView;

public class VectorDrawableCompat {

    /** One named path of the vector shown in an ImageView; its fill colour is applied to that view. */
    public static class VFullPath {
        private final ImageView imageView;
        private int fillColor;

        VFullPath(ImageView imageView) {
            this.imageView = imageView;
        }

        public int getFillColor() {
            return fillColor;
        }

        /** Without the library's own vector renderer the colour tints the whole image. */
        public void setFillColor(int fillColor) {
            this.fillColor = fillColor;
            imageView.setColorFilter(fillColor);
        }
    }
}
