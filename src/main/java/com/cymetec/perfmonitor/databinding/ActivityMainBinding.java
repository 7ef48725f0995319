/*
 * Exposes the main screen's controls as typed fields: four buttons, a controls card, two status
 * texts and a toolbar, plus the ConstraintLayout root. inflate builds activity_main and hands its
 * root to bind, which resolves all eight views by id in a fixed order. The lookups share one id
 * variable and a labeled block, so any failure jumps to a single throw that reports the id being
 * looked up at that moment. A binding is returned only when all eight views are present.
 */
package com.cymetec.perfmonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymetec.perfmonitor.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * 主界面视图绑定
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton buttonOpenSettings;

    @NonNull
    public final MaterialButton buttonRequestOverlay;

    @NonNull
    public final MaterialButton buttonStartOverlay;

    @NonNull
    public final MaterialButton buttonStopOverlay;

    @NonNull
    public final MaterialCardView cardControls;

    @NonNull
    public final MaterialTextView textOverlayStatus;

    @NonNull
    public final MaterialTextView textRootStatus;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Arguments are positional and several share a type (four MaterialButtons, two
     * MaterialTextViews). Swapping two of them still compiles but binds each field to the wrong
     * view, so keep this order aligned with the call in bind.
     */
    private ActivityMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton buttonOpenSettings,
            @NonNull MaterialButton buttonRequestOverlay,
            @NonNull MaterialButton buttonStartOverlay,
            @NonNull MaterialButton buttonStopOverlay,
            @NonNull MaterialCardView cardControls,
            @NonNull MaterialTextView textOverlayStatus,
            @NonNull MaterialTextView textRootStatus,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.buttonOpenSettings = buttonOpenSettings;
        this.buttonRequestOverlay = buttonRequestOverlay;
        this.buttonStartOverlay = buttonStartOverlay;
        this.buttonStopOverlay = buttonStopOverlay;
        this.cardControls = cardControls;
        this.textOverlayStatus = textOverlayStatus;
        this.textRootStatus = textRootStatus;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach; the caller must place the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout root itself, which bind needs; attachment happens
        // below and requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Every break exits this block and skips the return, so control falls through to the one
        // throw below while id still holds the id that failed. Example: if buttonOpenSettings and
        // buttonRequestOverlay are found but buttonStartOverlay is not, id equals
        // R.id.buttonStartOverlay at the break and the message names that resource.
        missingId: {
            MaterialButton buttonOpenSettings;
            id = R.id.buttonOpenSettings;
            buttonOpenSettings = ViewBindings.findChildViewById(rootView, id);
            if (buttonOpenSettings == null) break missingId;

            MaterialButton buttonRequestOverlay;
            id = R.id.buttonRequestOverlay;
            buttonRequestOverlay = ViewBindings.findChildViewById(rootView, id);
            if (buttonRequestOverlay == null) break missingId;

            MaterialButton buttonStartOverlay;
            id = R.id.buttonStartOverlay;
            buttonStartOverlay = ViewBindings.findChildViewById(rootView, id);
            if (buttonStartOverlay == null) break missingId;

            MaterialButton buttonStopOverlay;
            id = R.id.buttonStopOverlay;
            buttonStopOverlay = ViewBindings.findChildViewById(rootView, id);
            if (buttonStopOverlay == null) break missingId;

            MaterialCardView cardControls;
            // The layout id is card_controls although the field is cardControls; renaming the id
            // in the layout means updating this lookup.
            id = R.id.card_controls;
            cardControls = ViewBindings.findChildViewById(rootView, id);
            if (cardControls == null) break missingId;

            MaterialTextView textOverlayStatus;
            id = R.id.textOverlayStatus;
            textOverlayStatus = ViewBindings.findChildViewById(rootView, id);
            if (textOverlayStatus == null) break missingId;

            MaterialTextView textRootStatus;
            id = R.id.textRootStatus;
            textRootStatus = ViewBindings.findChildViewById(rootView, id);
            if (textRootStatus == null) break missingId;

            MaterialToolbar toolbar;
            id = R.id.toolbar;
            toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;

            // Only reached once all eight views were found; the cast requires the layout root to
            // be a ConstraintLayout.
            return new ActivityMainBinding((ConstraintLayout) rootView, buttonOpenSettings,
                    buttonRequestOverlay, buttonStartOverlay, buttonStopOverlay, cardControls,
                    textOverlayStatus, textRootStatus, toolbar);
        }
        // getResourceName gives the id in package:type/entry form, so the message identifies the
        // exact view in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
