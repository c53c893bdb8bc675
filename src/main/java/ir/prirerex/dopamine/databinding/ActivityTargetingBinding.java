/*
 * Binds the views of the activity_targeting layout to typed fields so callers can reach them
 * without repeated lookups. A caller gets an instance in one of two ways: either inflate overload
 * builds the tree and hands its root to bind, or the caller passes an existing root to bind
 * directly. bind resolves each required child by resource ID in a fixed order. It returns a fully
 * populated instance only when every lookup succeeds, and otherwise throws naming the first ID it
 * could not find. All fields are final and set once by the private constructor.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.helpers.WrapContentListView;

public final class ActivityTargetingBinding implements ViewBinding {
    /**
     * Private and returned by getRoot; its type is fixed by the cast in bind, so the layout's
     * top-level element must stay a CoordinatorLayout.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final CoordinatorLayout baseLayout;

    @NonNull
    public final WrapContentListView forthListView;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final WrapContentListView listView;

    @NonNull
    public final CardView messageLayout;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView messageTitle;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final WrapContentListView secondaryListView;

    @NonNull
    public final WrapContentListView thirdListView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Only bind calls this, after every lookup has returned a view, so each argument is non-null
     * when it is stored.
     */
    private ActivityTargetingBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
                                     @NonNull CoordinatorLayout baseLayout, @NonNull WrapContentListView forthListView,
                                     @NonNull LinearLayout layout, @NonNull WrapContentListView listView,
                                     @NonNull CardView messageLayout, @NonNull TextView messageText,
                                     @NonNull TextView messageTitle, @NonNull NestedScrollView nestedScrollView,
                                     @NonNull WrapContentListView secondaryListView,
                                     @NonNull WrapContentListView thirdListView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.baseLayout = baseLayout;
        this.forthListView = forthListView;
        this.layout = layout;
        this.listView = listView;
        this.messageLayout = messageLayout;
        this.messageText = messageText;
        this.messageTitle = messageTitle;
        this.nestedScrollView = nestedScrollView;
        this.secondaryListView = secondaryListView;
        this.thirdListView = thirdListView;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attachment, so the root is built detached and gets no
     * layout params from a container.
     */
    @NonNull
    public static ActivityTargetingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static ActivityTargetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Attach is fixed to false even when attachToParent is true. With true, the inflater would
        // return the parent instead of the layout root, and bind needs the layout root itself. The
        // parent is still passed so the inflater can build layout params for it.
        View root = inflater.inflate(R.layout.activity_targeting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Breaking out of the labeled block skips the return and lands on the error path, where id
     * still holds the ID whose lookup just returned null.
     */
    @NonNull
    public static ActivityTargetingBinding bind(@NonNull View rootView) {
        // Each lookup records its ID first so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            // baseLayout is not found by ID; it is the root view itself, so it can never be
            // missing. The cast throws ClassCastException if the root is another type, and no
            // later lookup then runs.
            CoordinatorLayout baseLayout = (CoordinatorLayout) rootView;

            // Lookup order decides which ID is reported. If this view and a later one are both
            // absent, only this ID appears in the message.
            id = R.id.forth_list_view;
            WrapContentListView forthListView = ViewBindings.findChildViewById(rootView, id);
            if (forthListView == null) {
                break missingId;
            }

            id = R.id.layout;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = R.id.list_view;
            WrapContentListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.message_layout;
            CardView messageLayout = ViewBindings.findChildViewById(rootView, id);
            if (messageLayout == null) {
                break missingId;
            }

            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.message_title;
            TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
            if (messageTitle == null) {
                break missingId;
            }

            id = R.id.nested_scroll_view;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.secondaryListView;
            WrapContentListView secondaryListView = ViewBindings.findChildViewById(rootView, id);
            if (secondaryListView == null) {
                break missingId;
            }

            id = R.id.third_list_view;
            WrapContentListView thirdListView = ViewBindings.findChildViewById(rootView, id);
            if (thirdListView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is passed twice after the same cast, as rootView and as baseLayout, so
            // getRoot and baseLayout return one object.
            return new ActivityTargetingBinding((CoordinatorLayout) rootView, appBarLayout, baseLayout,
                    forthListView, layout, listView, messageLayout, messageText, messageTitle, nestedScrollView,
                    secondaryListView, thirdListView, toolbar);
        }
        // getResourceName turns the integer ID into its package:type/entry form for the message.
        // The local shares its name with the label, which Java allows because labels and variables
        // live in separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
