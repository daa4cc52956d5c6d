// A stand-in for the Skeleton library's view skeleton (com.ethanhua:skeleton, Skeleton.bind(View)),
// because it is not served on Maven Central: while shown, the bound view is replaced in its parent
// by the given placeholder layout (tinted with the given colour); hide() puts the view back.
package skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

public class ViewSkeletonBuilder {

    private final View view;
    private int layout;
    private int colorRes;

    private ViewSkeletonBuilder(View view) {
        this.view = view;
    }

    public static ViewSkeletonBuilder bind(View view) {
        return new ViewSkeletonBuilder(view);
    }

    public ViewSkeletonBuilder load(int layoutRes) {
        layout = layoutRes;
        return this;
    }

    public ViewSkeletonBuilder color(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public SkeletonScreen show() {
        SkeletonScreen screen = new SkeletonScreen() {
            private View skeleton;

            @Override
            public void show() {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (skeleton != null || parent == null) return;
                skeleton = LayoutInflater.from(view.getContext()).inflate(layout, parent, false);
                if (colorRes != 0) skeleton.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorRes));
                int index = parent.indexOfChild(view);
                parent.removeView(view);
                parent.addView(skeleton, index, view.getLayoutParams());
            }

            @Override
            public void hide() {
                if (skeleton == null) return;
                ViewGroup parent = (ViewGroup) skeleton.getParent();
                int index = parent.indexOfChild(skeleton);
                parent.removeView(skeleton);
                parent.addView(view, index, view.getLayoutParams());
                skeleton = null;
            }
        };
        screen.show();
        return screen;
    }
}
