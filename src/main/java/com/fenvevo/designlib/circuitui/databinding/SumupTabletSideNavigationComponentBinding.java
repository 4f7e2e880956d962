/*
 * Inflates the tablet side-navigation layout and bundles its views into one holder with final
 * fields, so callers reach each view through a field and never call findViewById. Both inflate
 * overloads finish in bind. bind treats the root view itself as the side-nav container and looks
 * up the five child views by id. If any child is missing, bind builds no holder and throws, naming
 * the first missing view's resource.
 */
package com.fenvevo.designlib.circuitui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvevo.designlib.circuitui.R;
import com.fenvevo.designlib.circuitui.components.SumUpContextualNavigation;

/**
 * The instance can only be obtained through inflate or bind, so every field is non-null once
 * construction finishes.
 */
public final class SumupTabletSideNavigationComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout sideNav;

  @NonNull
  public final ImageView sideNavBottomIcon;

  @NonNull
  public final ImageView sideNavChevron;

  @NonNull
  public final SumUpContextualNavigation sideNavContextualNavigation;

  @NonNull
  public final ImageView sideNavTopIcon;

  @NonNull
  public final LinearLayout sideNavTopView;

  private SumupTabletSideNavigationComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout sideNav, @NonNull ImageView sideNavBottomIcon,
      @NonNull ImageView sideNavChevron,
      @NonNull SumUpContextualNavigation sideNavContextualNavigation,
      @NonNull ImageView sideNavTopIcon, @NonNull LinearLayout sideNavTopView) {
    this.rootView = rootView;
    this.sideNav = sideNav;
    this.sideNavBottomIcon = sideNavBottomIcon;
    this.sideNavChevron = sideNavChevron;
    this.sideNavContextualNavigation = sideNavContextualNavigation;
    this.sideNavTopIcon = sideNavTopIcon;
    this.sideNavTopView = sideNavTopView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupTabletSideNavigationComponentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the caller attaches the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupTabletSideNavigationComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached. When attachToParent is true, the root is added by
    // hand afterwards, because inflate with attach set returns the parent, and bind needs the
    // layout's own root. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sumup_tablet_side_navigation_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupTabletSideNavigationComponentBinding bind(@NonNull View rootView) {
    // id holds the resource id of the first required view that could not be found.
    int id;
    // Each failed lookup leaves this labeled block with id still set to the view that was not
    // found, which the code after the block uses for its message.
    missingId: {
      // The root is also the sideNav field, so a root that is not a ConstraintLayout fails here
      // with ClassCastException before any lookup.
      ConstraintLayout sideNav = (ConstraintLayout) rootView;

      // The lookups run in this order. If the chevron and the top icon are both absent, only the
      // chevron's id is reported.
      id = R.id.side_nav_bottom_icon;
      ImageView sideNavBottomIcon = rootView.findViewById(id);
      if (sideNavBottomIcon == null) {
        break missingId;
      }

      id = R.id.side_nav_chevron;
      ImageView sideNavChevron = rootView.findViewById(id);
      if (sideNavChevron == null) {
        break missingId;
      }

      id = R.id.side_nav_contextual_navigation;
      SumUpContextualNavigation sideNavContextualNavigation = rootView.findViewById(id);
      if (sideNavContextualNavigation == null) {
        break missingId;
      }

      id = R.id.side_nav_top_icon;
      ImageView sideNavTopIcon = rootView.findViewById(id);
      if (sideNavTopIcon == null) {
        break missingId;
      }

      id = R.id.side_nav_top_view;
      LinearLayout sideNavTopView = rootView.findViewById(id);
      if (sideNavTopView == null) {
        break missingId;
      }

      return new SumupTabletSideNavigationComponentBinding((ConstraintLayout) rootView, sideNav,
          sideNavBottomIcon, sideNavChevron, sideNavContextualNavigation, sideNavTopIcon,
          sideNavTopView);
    }
    // getResourceName turns the numeric id into its readable package:type/name form, so the
    // message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
