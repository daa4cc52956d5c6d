/*
 * Holds the views of a metrics detail screen as public final fields, plus a protected view model
 * reference, so that a subclass can do the actual binding. The subclass constructor looks up each
 * view and passes it here once, and the fields are never reassigned afterwards. The model is set
 * later and read whenever the bindings run.
 */
package app.metrics.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.mitanix.feature_metrics.ui.viewmodel.MetricsDetailViewModel;

public abstract class MetricsDetailBindingBase extends ViewDataBinding {
    public final MaterialButton actionButton;

    public final ConstraintLayout headerLayout;

    public final ImageView galleryImage;

    public final ConstraintLayout detailContainer;

    public final CoordinatorLayout coordinatorLayout;

    public final NestedScrollView scrollView;

    public final TextView valueText;

    public final TextView nameText;

    public final TextView descriptionText;

    /**
     * Stays null until the subclass's setModel stores one; executeBindings then treats a null
     * model as having no LiveData to show.
     */
    protected MetricsDetailViewModel model;

    /**
     * _localFieldCount is how many observable slots the superclass keeps; the subclass passes 5,
     * one for each LiveData it watches.
     */
    protected MetricsDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton actionButton, ConstraintLayout headerLayout, ImageView galleryImage, ConstraintLayout detailContainer, CoordinatorLayout coordinatorLayout, NestedScrollView scrollView, TextView valueText, TextView nameText, TextView descriptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.headerLayout = headerLayout;
        this.galleryImage = galleryImage;
        this.detailContainer = detailContainer;
        this.coordinatorLayout = coordinatorLayout;
        this.scrollView = scrollView;
        this.valueText = valueText;
        this.nameText = nameText;
        this.descriptionText = descriptionText;
    }
}
