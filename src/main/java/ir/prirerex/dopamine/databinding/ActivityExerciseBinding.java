/*
 * Binds the fourteen required children of the activity_exercise layout, under a CoordinatorLayout
 * root, to typed final fields. The no-parent inflate delegates to the three-argument inflate,
 * which inflates the layout and hands the root to bind. bind can also take a root inflated
 * elsewhere. It looks the children up one by one in a fixed order and either returns a fully
 * populated binding or throws and names the first id it could not find, so a binding it returns
 * has no null field.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.helpers.WrapContentListView;

public final class ActivityExerciseBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the return type to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * WrapContentListView is the app's own list class. The view under alternative_list, and likewise
   * under tip_list, must be that class or a subclass, or the typed assignment in bind fails.
   */
  @NonNull
  public final WrapContentListView alternativeList;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final CardView descriptionLayout;

  @NonNull
  public final ImageView photo1;

  @NonNull
  public final CardView photo1Layout;

  @NonNull
  public final ImageView photo2;

  @NonNull
  public final CardView photo2Layout;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final WrapContentListView tipList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView videoIcon;

  @NonNull
  public final ImageView videoImage;

  @NonNull
  public final CardView videoLayout;

  private ActivityExerciseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull WrapContentListView alternativeList, @NonNull AppBarLayout appBarLayout,
      @NonNull TextView description, @NonNull CardView descriptionLayout, @NonNull ImageView photo1,
      @NonNull CardView photo1Layout, @NonNull ImageView photo2, @NonNull CardView photo2Layout,
      @NonNull HorizontalScrollView scrollView, @NonNull WrapContentListView tipList,
      @NonNull Toolbar toolbar, @NonNull ImageView videoIcon, @NonNull ImageView videoImage,
      @NonNull CardView videoLayout) {
    this.rootView = rootView;
    this.alternativeList = alternativeList;
    this.appBarLayout = appBarLayout;
    this.description = description;
    this.descriptionLayout = descriptionLayout;
    this.photo1 = photo1;
    this.photo1Layout = photo1Layout;
    this.photo2 = photo2;
    this.photo2Layout = photo2Layout;
    this.scrollView = scrollView;
    this.tipList = tipList;
    this.toolbar = toolbar;
    this.videoIcon = videoIcon;
    this.videoImage = videoImage;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced false, so the inflater only borrows parent for layout params. The
    // view is added explicitly below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExerciseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each generic lookup is assigned to a typed local. A view that exists with the right id but a
    // different class therefore fails with ClassCastException rather than taking the break path.
    missingId: {
      id = R.id.alternative_list;
      WrapContentListView alternativeList = ViewBindings.findChildViewById(rootView, id);
      if (alternativeList == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_layout;
      CardView descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      // The ids mix naming styles (photo_1 here, photo1_layout next, appBarLayout above). Each
      // must match the layout's android:id exactly, since the field names alone don't show them.
      id = R.id.photo_1;
      ImageView photo1 = ViewBindings.findChildViewById(rootView, id);
      if (photo1 == null) {
        break missingId;
      }

      id = R.id.photo1_layout;
      CardView photo1Layout = ViewBindings.findChildViewById(rootView, id);
      if (photo1Layout == null) {
        break missingId;
      }

      id = R.id.photo_2;
      ImageView photo2 = ViewBindings.findChildViewById(rootView, id);
      if (photo2 == null) {
        break missingId;
      }

      id = R.id.photo2_layout;
      CardView photo2Layout = ViewBindings.findChildViewById(rootView, id);
      if (photo2Layout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tip_list;
      WrapContentListView tipList = ViewBindings.findChildViewById(rootView, id);
      if (tipList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_icon;
      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      id = R.id.video_image;
      ImageView videoImage = ViewBindings.findChildViewById(rootView, id);
      if (videoImage == null) {
        break missingId;
      }

      id = R.id.video_layout;
      CardView videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the cast requires the layout root to be a
      // CoordinatorLayout.
      return new ActivityExerciseBinding((CoordinatorLayout) rootView, alternativeList, appBarLayout,
          description, descriptionLayout, photo1, photo1Layout, photo2, photo2Layout, scrollView,
          tipList, toolbar, videoIcon, videoImage, videoLayout);
    }
    // Example: if video_image is missing, id still holds R.id.video_image when the block is left.
    // The message names that entry, and video_layout is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
