// A stand-in for the Skeleton library (com.ethanhua:skeleton), because it is not served on Maven
// Central. While shown, the RecyclerView shows [count] placeholder rows of the given layout (tinted
// with the given colour) instead of its adapter; hide() puts the real adapter back.
package skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SkeletonBuilder {

    private final RecyclerView recyclerView;
    private RecyclerView.Adapter<?> actualAdapter;
    private int itemLayout;
    private int itemCount = 10;
    private int colorRes;

    private SkeletonBuilder(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static SkeletonBuilder bind(RecyclerView recyclerView) {
        return new SkeletonBuilder(recyclerView);
    }

    public SkeletonBuilder adapter(RecyclerView.Adapter<?> adapter) {
        actualAdapter = adapter;
        return this;
    }

    public SkeletonBuilder load(int layoutRes) {
        itemLayout = layoutRes;
        return this;
    }

    public SkeletonBuilder count(int count) {
        itemCount = count;
        return this;
    }

    public SkeletonBuilder color(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public SkeletonScreen show() {
        RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen();
        screen.show();
        return screen;
    }

    private class RecyclerViewSkeletonScreen implements SkeletonScreen {
        private final PlaceholderAdapter skeletonAdapter = new PlaceholderAdapter(itemLayout, itemCount, colorRes);

        @Override
        public void show() {
            // This only swaps the adapter; by default the library also freezes the list's layout
            // while the skeleton shows.
            recyclerView.setAdapter(skeletonAdapter);
        }

        @Override
        public void hide() {
            recyclerView.setAdapter(actualAdapter);
        }
    }

    private static class PlaceholderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int layout;
        private final int count;
        private final int colorRes;

        PlaceholderAdapter(int layout, int count, int colorRes) {
            this.layout = layout;
            this.count = count;
            this.colorRes = colorRes;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            if (colorRes != 0) {
                // Here the colour fills each row's background; in the library it tints a shimmer
                // animated over the row, which this stub does not run.
                view.setBackgroundColor(ContextCompat.getColor(parent.getContext(), colorRes));
            }
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
