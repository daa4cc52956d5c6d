/*
 * Declares the eight views of the content block detail layout as final fields. The protected
 * constructor sets them once from the references the subclass passes, after the base
 * ViewDataBinding has been built with the root and the local field count. The view model field is
 * left for the subclass to fill and to read when it binds.
 */
package dashboard.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.mitanix.feature_dashboard.ui.viewmodel.ContentBlockDetailViewModel;

/**
 * Base for the content block detail binding. It holds the view references and the view model, and
 * the subclass fills them from its bindings array.
 */
public abstract class ContentBlockDetailBinding extends ViewDataBinding {

    /**
     * Each view is matched by position only, so the parameter order must follow the subclass's
     * casts from its bindings array.
     */
    protected ContentBlockDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView attachmentList, MaterialCardView callCard, MaterialCardView emailCard, MaterialCardView facebookCard, TextView firstSharedText, TextView secondSharedText, TextView thirdSharedText, MaterialCardView webCard
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.attachmentList = attachmentList;
        this.callCard = callCard;
        this.emailCard = emailCard;
        this.facebookCard = facebookCard;
        this.firstSharedText = firstSharedText;
        this.secondSharedText = secondSharedText;
        this.thirdSharedText = thirdSharedText;
        this.webCard = webCard;
    }

    /**
     * Null until the subclass's setViewModel stores one.
     */
    protected ContentBlockDetailViewModel viewModel;

    /**
     * The impl's executeBindings never writes to this list, so whatever fills it works outside the
     * binding.
     */
    public final RecyclerView attachmentList;

    public final MaterialCardView callCard;

    public final MaterialCardView emailCard;

    /**
     * Shown only when the view model's hasLink flag is true.
     */
    public final MaterialCardView facebookCard;

    public final TextView firstSharedText;

    public final TextView secondSharedText;

    public final TextView thirdSharedText;

    public final MaterialCardView webCard;

}
