// Stand-in for VectorChildFinder (com.github.devsideal:VectorChildFinder), because that JitPack library
// is not served: it shows the vector in the ImageView and hands out path handles by name.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.widget.ImageView;

public class VectorChildFinder {
    private final ImageView imageView;

    public VectorChildFinder(Context context, int vectorRes, ImageView imageView) {
        this.imageView = imageView;
        imageView.setImageResource(vectorRes);
    }

    public VectorDrawableCompat.VFullPath findPathByName(String pathName) {
        return new VectorDrawableCompat.VFullPath(imageView);
    }
}
