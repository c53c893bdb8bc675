/*
 * Binds the food search screen. Its children are a barcode icon, a search field, two search icons,
 * a search text view and its layout, a result list, a progress bar, an empty-state layout, a
 * NestedScrollView category area, a grid, a history layout, a tag container and a toolbar. inflate
 * builds the tree from the layout and passes its root to bind, which looks up these fourteen
 * required children by ID in a fixed order. The first absent child stops the lookups, and bind
 * throws with its resource name. Otherwise the views land in the public final fields of one
 * holder, used alongside getRoot.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lujun.androidtagview.TagContainerLayout;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.helpers.WrapContentGridView;

/**
 * Holds the views of activity_food_search: search row, result list, categories and history.
 */
public final class ActivityFoodSearchBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout before it is stored here, so the layout's root must be of
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView barcodeIcon;

  @NonNull
  public final NestedScrollView categoryLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final WrapContentGridView gridView;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * search is this screen's EditText, while searchText is bound as a plain TextView.
   */
  @NonNull
  public final EditText search;

  @NonNull
  public final ImageView searchIcon;

  /**
   * searchIcon and searchIcon2 are two separate ImageViews with their own IDs, search_icon and
   * search_icon2.
   */
  @NonNull
  public final ImageView searchIcon2;

  @NonNull
  public final TextView searchText;

  @NonNull
  public final LinearLayout searchTextLayout;

  @NonNull
  public final TagContainerLayout tagContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityFoodSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView barcodeIcon,
      @NonNull NestedScrollView categoryLayout, @NonNull LinearLayout emptyLayout,
      @NonNull WrapContentGridView gridView, @NonNull LinearLayout historyLayout,
      @NonNull ListView listView, @NonNull ProgressBar progressbar, @NonNull EditText search,
      @NonNull ImageView searchIcon, @NonNull ImageView searchIcon2, @NonNull TextView searchText,
      @NonNull LinearLayout searchTextLayout, @NonNull TagContainerLayout tagContainer,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.barcodeIcon = barcodeIcon;
    this.categoryLayout = categoryLayout;
    this.emptyLayout = emptyLayout;
    this.gridView = gridView;
    this.historyLayout = historyLayout;
    this.listView = listView;
    this.progressbar = progressbar;
    this.search = search;
    this.searchIcon = searchIcon;
    this.searchIcon2 = searchIcon2;
    this.searchText = searchText;
    this.searchTextLayout = searchTextLayout;
    this.tagContainer = tagContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFoodSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params come from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFoodSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the inflater always returns the inflated
    // root rather than the parent, which it would return if it attached.
    View root = inflater.inflate(R.layout.activity_food_search, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFoodSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup so that, on a break, id names the view that
    // was not found.
    missingId: {
      id = R.id.barcode_icon;
      ImageView barcodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (barcodeIcon == null) {
        break missingId;
      }

      id = R.id.category_layout;
      NestedScrollView categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.grid_view;
      WrapContentGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.history_layout;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      // This lookup uses R.id.listView, spelled in camel case unlike the other IDs here.
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_icon2;
      ImageView searchIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon2 == null) {
        break missingId;
      }

      id = R.id.search_text;
      TextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.search_text_layout;
      LinearLayout searchTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchTextLayout == null) {
        break missingId;
      }

      id = R.id.tag_container;
      TagContainerLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned non-null, which backs the @NonNull on
      // every field.
      return new ActivityFoodSearchBinding((LinearLayout) rootView, barcodeIcon, categoryLayout,
          emptyLayout, gridView, historyLayout, listView, progressbar, search, searchIcon,
          searchIcon2, searchText, searchTextLayout, tagContainer, toolbar);
    }
    // Reports one view only. If, for instance, both tag_container and toolbar are missing, the
    // lookups stop at tag_container and only its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
