/*
 * Gives typed access to the views of the overlay_performance layout so callers need no id lookups
 * of their own. The inflate methods build the view tree from that layout, attach it to a parent
 * when asked, and pass the root to bind. bind looks up every required child by id in a fixed order
 * and returns a binding only when all of them are found; otherwise it throws, naming the first id
 * it could not find. The private constructor only stores the references, and getRoot hands back
 * the root FrameLayout.
 */
package com.cymetec.perfmonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymetec.perfmonitor.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Instances come only from bind, which calls the constructor after every lookup succeeded, so
 * every public field is non-null and refers to a view inside the tree returned by getRoot.
 */
public final class OverlayPerformanceBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout backgroundContainer;

  @NonNull
  public final ImageButton buttonCollapse;

  @NonNull
  public final ImageButton buttonSettings;

  @NonNull
  public final MaterialCardView cardOverlay;

  @NonNull
  public final LinearLayout layoutCollapsed;

  @NonNull
  public final LinearLayout layoutExpanded;

  @NonNull
  public final LinearLayout rowPrimary;

  @NonNull
  public final LinearLayout rowSecondary;

  @NonNull
  public final LinearLayout rowTertiary;

  @NonNull
  public final MaterialTextView textBattery;

  @NonNull
  public final MaterialTextView textCollapsed;

  @NonNull
  public final MaterialTextView textCpu;

  @NonNull
  public final MaterialTextView textFps;

  @NonNull
  public final MaterialTextView textGpu;

  @NonNull
  public final MaterialTextView textMemory;

  @NonNull
  public final MaterialTextView textNetwork;

  @NonNull
  public final MaterialTextView textTemperature;

  @NonNull
  public final MaterialTextView textTitle;

  @NonNull
  public final MaterialTextView textUptime;

  private OverlayPerformanceBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout backgroundContainer, @NonNull ImageButton buttonCollapse,
      @NonNull ImageButton buttonSettings, @NonNull MaterialCardView cardOverlay,
      @NonNull LinearLayout layoutCollapsed, @NonNull LinearLayout layoutExpanded,
      @NonNull LinearLayout rowPrimary, @NonNull LinearLayout rowSecondary,
      @NonNull LinearLayout rowTertiary, @NonNull MaterialTextView textBattery,
      @NonNull MaterialTextView textCollapsed, @NonNull MaterialTextView textCpu,
      @NonNull MaterialTextView textFps, @NonNull MaterialTextView textGpu,
      @NonNull MaterialTextView textMemory, @NonNull MaterialTextView textNetwork,
      @NonNull MaterialTextView textTemperature, @NonNull MaterialTextView textTitle,
      @NonNull MaterialTextView textUptime) {
    this.rootView = rootView;
    this.backgroundContainer = backgroundContainer;
    this.buttonCollapse = buttonCollapse;
    this.buttonSettings = buttonSettings;
    this.cardOverlay = cardOverlay;
    this.layoutCollapsed = layoutCollapsed;
    this.layoutExpanded = layoutExpanded;
    this.rowPrimary = rowPrimary;
    this.rowSecondary = rowSecondary;
    this.rowTertiary = rowTertiary;
    this.textBattery = textBattery;
    this.textCollapsed = textCollapsed;
    this.textCpu = textCpu;
    this.textFps = textFps;
    this.textGpu = textGpu;
    this.textMemory = textMemory;
    this.textNetwork = textNetwork;
    this.textTemperature = textTemperature;
    this.textTitle = textTitle;
    this.textUptime = textUptime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout passed to bind, which is the root of the inflated layout.
    return rootView;
  }

  @NonNull
  public static OverlayPerformanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the caller must add the returned root to a container
    // or window itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false because LayoutInflater would otherwise return the
    // parent rather than the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.overlay_performance, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds after attaching, so the returned binding refers to views that are already in the
    // parent when one was requested.
    return bind(root);
  }

  @NonNull
  public static OverlayPerformanceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this labelled block, skipping the return at its end, so the
    // code after the block runs only when a view is missing.
    missingId: {
      // id is updated before each lookup, so after a break it still holds the id that failed.
      id = R.id.backgroundContainer;
      // findChildViewById searches the descendants of rootView and gives null when no view has the
      // id. For example, if only textCpu is absent, the eleven lookups before it succeed, id is
      // R.id.textCpu when the break happens, and the exception message names that id.
      FrameLayout backgroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundContainer == null) {
        break missingId;
      }

      id = R.id.buttonCollapse;
      ImageButton buttonCollapse = ViewBindings.findChildViewById(rootView, id);
      if (buttonCollapse == null) {
        break missingId;
      }

      id = R.id.buttonSettings;
      ImageButton buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.cardOverlay;
      MaterialCardView cardOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cardOverlay == null) {
        break missingId;
      }

      id = R.id.layoutCollapsed;
      LinearLayout layoutCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (layoutCollapsed == null) {
        break missingId;
      }

      id = R.id.layoutExpanded;
      LinearLayout layoutExpanded = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpanded == null) {
        break missingId;
      }

      id = R.id.rowPrimary;
      LinearLayout rowPrimary = ViewBindings.findChildViewById(rootView, id);
      if (rowPrimary == null) {
        break missingId;
      }

      id = R.id.rowSecondary;
      LinearLayout rowSecondary = ViewBindings.findChildViewById(rootView, id);
      if (rowSecondary == null) {
        break missingId;
      }

      id = R.id.rowTertiary;
      LinearLayout rowTertiary = ViewBindings.findChildViewById(rootView, id);
      if (rowTertiary == null) {
        break missingId;
      }

      id = R.id.textBattery;
      MaterialTextView textBattery = ViewBindings.findChildViewById(rootView, id);
      if (textBattery == null) {
        break missingId;
      }

      id = R.id.textCollapsed;
      MaterialTextView textCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (textCollapsed == null) {
        break missingId;
      }

      id = R.id.textCpu;
      MaterialTextView textCpu = ViewBindings.findChildViewById(rootView, id);
      if (textCpu == null) {
        break missingId;
      }

      id = R.id.textFps;
      MaterialTextView textFps = ViewBindings.findChildViewById(rootView, id);
      if (textFps == null) {
        break missingId;
      }

      id = R.id.textGpu;
      MaterialTextView textGpu = ViewBindings.findChildViewById(rootView, id);
      if (textGpu == null) {
        break missingId;
      }

      id = R.id.textMemory;
      MaterialTextView textMemory = ViewBindings.findChildViewById(rootView, id);
      if (textMemory == null) {
        break missingId;
      }

      id = R.id.textNetwork;
      MaterialTextView textNetwork = ViewBindings.findChildViewById(rootView, id);
      if (textNetwork == null) {
        break missingId;
      }

      id = R.id.textTemperature;
      MaterialTextView textTemperature = ViewBindings.findChildViewById(rootView, id);
      if (textTemperature == null) {
        break missingId;
      }

      id = R.id.textTitle;
      MaterialTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textUptime;
      MaterialTextView textUptime = ViewBindings.findChildViewById(rootView, id);
      if (textUptime == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type ends in a
      // ClassCastException here rather than the missing-id exception.
      return new OverlayPerformanceBinding((FrameLayout) rootView, backgroundContainer,
          buttonCollapse, buttonSettings, cardOverlay, layoutCollapsed, layoutExpanded, rowPrimary,
          rowSecondary, rowTertiary, textBattery, textCollapsed, textCpu, textFps, textGpu,
          textMemory, textNetwork, textTemperature, textTitle, textUptime);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never hold a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
