/*
 * Connects the about screen's layout to typed fields. inflate builds the activity_about tree and
 * passes its root to bind, which finds the description text, version text and toolbar by id and
 * throws if one is absent. A binding therefore exists only with all three views found, held in
 * final fields next to the CoordinatorLayout root that getRoot returns.
 */
package com.cymetec.perfmonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymetec.perfmonitor.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * 关于页面视图绑定
 */
public final class ActivityAboutBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TextView textDescription;

    @NonNull
    public final TextView textVersion;

    @NonNull
    public final MaterialToolbar toolbar;

    private ActivityAboutBinding(@NonNull CoordinatorLayout rootView,
            @NonNull TextView textDescription,
            @NonNull TextView textVersion,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.textDescription = textDescription;
        this.textVersion = textVersion;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout's own root rather than the
        // parent, and that root is what bind must receive; the parent only lends layout params.
        // Attaching is a separate step and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutBinding bind(@NonNull View rootView) {
        int id;
        TextView textDescription;
        id = R.id.textDescription;
        textDescription = ViewBindings.findChildViewById(rootView, id);
        // A null here means the layout lacks this view. Lookups run in field order, so if only
        // textVersion is missing, textDescription passes and the exception at the second check
        // names textVersion's resource.
        if (textDescription == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        TextView textVersion;
        id = R.id.textVersion;
        textVersion = ViewBindings.findChildViewById(rootView, id);
        if (textVersion == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        MaterialToolbar toolbar;
        id = R.id.toolbar;
        toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        // Reached only when all three lookups succeed; the cast then requires the layout root to
        // be a CoordinatorLayout.
        return new ActivityAboutBinding((CoordinatorLayout) rootView,
                textDescription, textVersion, toolbar);
    }
}
