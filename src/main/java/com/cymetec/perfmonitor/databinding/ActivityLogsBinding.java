/*
 * Gives the log screen typed access to its views. inflate creates the activity_logs tree, and bind
 * pulls out the SwipeRefreshLayout, the log TextView and the toolbar by id. bind checks them in
 * that order and throws NullPointerException naming the first id it cannot find, so a returned
 * binding holds every view non-null alongside the CoordinatorLayout root.
 */
package com.cymetec.perfmonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymetec.perfmonitor.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * 日志查看页面视图绑定
 */
public final class ActivityLogsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView textLogs;

    @NonNull
    public final MaterialToolbar toolbar;

    private ActivityLogsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull TextView textLogs,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.swipeRefresh = swipeRefresh;
        this.textLogs = textLogs;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLogsBinding inflate(@NonNull LayoutInflater inflater) {
        // Standalone inflation: no parent, so there are no container-derived layout params and no
        // attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLogsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the call returns the layout root itself for bind. The
        // parent, when given, only shapes the root's layout params, and the addView below attaches
        // it, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_logs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLogsBinding bind(@NonNull View rootView) {
        int id;
        SwipeRefreshLayout swipeRefresh;
        id = R.id.swipeRefresh;
        // findChildViewById searches inside rootView but skips rootView itself, so the swipe
        // container must be a descendant of the root, not the root.
        swipeRefresh = ViewBindings.findChildViewById(rootView, id);
        if (swipeRefresh == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        TextView textLogs;
        id = R.id.textLogs;
        textLogs = ViewBindings.findChildViewById(rootView, id);
        if (textLogs == null) {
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

        // All three lookups have passed by here; the root is cast to CoordinatorLayout, the type
        // getRoot declares.
        return new ActivityLogsBinding((CoordinatorLayout) rootView,
                swipeRefresh, textLogs, toolbar);
    }
}
