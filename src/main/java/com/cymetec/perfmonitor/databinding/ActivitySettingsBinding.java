/*
 * Holds typed references to every control of the settings screen: three buttons, a LinearLayout
 * container, a theme dropdown and a text input layout, two sliders, seven switches, three labels
 * and a toolbar, all under a CoordinatorLayout root. inflate builds activity_settings and passes
 * the root to bind, which looks up all nineteen views by id in the order of the field names. The
 * first id not found stops the lookups and is reported by a NullPointerException carrying its
 * resource name, so a returned binding has every field set. Fields are final and set only by the
 * private constructor, so binding another root produces a new binding.
 */
package com.cymetec.perfmonitor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cymetec.perfmonitor.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * 设置页面视图绑定
 */
public final class ActivitySettingsBinding implements ViewBinding {
    /**
     * The view given to bind, narrowed to CoordinatorLayout; getRoot returns it unchanged.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final MaterialButton buttonAbout;

    @NonNull
    public final MaterialButton buttonClearLogs;

    @NonNull
    public final MaterialButton buttonViewLogs;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final MaterialAutoCompleteTextView dropdownTheme;

    @NonNull
    public final TextInputLayout inputTheme;

    /**
     * sliderInterval and sliderScale share the Slider type, so only the ids used in bind tell them
     * apart.
     */
    @NonNull
    public final Slider sliderInterval;

    @NonNull
    public final Slider sliderScale;

    /**
     * Seven MaterialSwitch fields follow; like the sliders, they differ only by the id each was
     * looked up with.
     */
    @NonNull
    public final MaterialSwitch switchBattery;

    @NonNull
    public final MaterialSwitch switchGpu;

    @NonNull
    public final MaterialSwitch switchLogging;

    @NonNull
    public final MaterialSwitch switchLowPower;

    @NonNull
    public final MaterialSwitch switchNetwork;

    @NonNull
    public final MaterialSwitch switchTemperature;

    @NonNull
    public final MaterialSwitch switchUptime;

    /**
     * The three TextView fields are likewise told apart only by id.
     */
    @NonNull
    public final TextView textIntervalLabel;

    @NonNull
    public final TextView textLowPowerHint;

    @NonNull
    public final TextView textScaleLabel;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Nineteen positional view arguments, many of a shared type. Swapping two switches or the two
     * sliders compiles but binds each field to the other's view, so keep the order identical to
     * the call in bind.
     */
    private ActivitySettingsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull MaterialButton buttonAbout,
            @NonNull MaterialButton buttonClearLogs,
            @NonNull MaterialButton buttonViewLogs,
            @NonNull LinearLayout container,
            @NonNull MaterialAutoCompleteTextView dropdownTheme,
            @NonNull TextInputLayout inputTheme,
            @NonNull Slider sliderInterval,
            @NonNull Slider sliderScale,
            @NonNull MaterialSwitch switchBattery,
            @NonNull MaterialSwitch switchGpu,
            @NonNull MaterialSwitch switchLogging,
            @NonNull MaterialSwitch switchLowPower,
            @NonNull MaterialSwitch switchNetwork,
            @NonNull MaterialSwitch switchTemperature,
            @NonNull MaterialSwitch switchUptime,
            @NonNull TextView textIntervalLabel,
            @NonNull TextView textLowPowerHint,
            @NonNull TextView textScaleLabel,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.buttonAbout = buttonAbout;
        this.buttonClearLogs = buttonClearLogs;
        this.buttonViewLogs = buttonViewLogs;
        this.container = container;
        this.dropdownTheme = dropdownTheme;
        this.inputTheme = inputTheme;
        this.sliderInterval = sliderInterval;
        this.sliderScale = sliderScale;
        this.switchBattery = switchBattery;
        this.switchGpu = switchGpu;
        this.switchLogging = switchLogging;
        this.switchLowPower = switchLowPower;
        this.switchNetwork = switchNetwork;
        this.switchTemperature = switchTemperature;
        this.switchUptime = switchUptime;
        this.textIntervalLabel = textIntervalLabel;
        this.textLowPowerHint = textLowPowerHint;
        this.textScaleLabel = textScaleLabel;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, leaving placement of the root to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout's own root, the view bind expects; a
        // given parent only supplies layout params. addView below runs only when attachToParent is
        // true, which therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each failed check breaks out of this block and bypasses the return. The only way past
        // the block's end is a missing view, and id then holds that view's id.
        missingId: {
            MaterialButton buttonAbout;
            id = R.id.buttonAbout;
            // findChildViewById searches within rootView but skips rootView itself, so none of
            // these ids may belong to the root.
            buttonAbout = ViewBindings.findChildViewById(rootView, id);
            if (buttonAbout == null) break missingId;

            MaterialButton buttonClearLogs;
            id = R.id.buttonClearLogs;
            buttonClearLogs = ViewBindings.findChildViewById(rootView, id);
            if (buttonClearLogs == null) break missingId;

            MaterialButton buttonViewLogs;
            id = R.id.buttonViewLogs;
            buttonViewLogs = ViewBindings.findChildViewById(rootView, id);
            if (buttonViewLogs == null) break missingId;

            LinearLayout container;
            id = R.id.container;
            container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) break missingId;

            MaterialAutoCompleteTextView dropdownTheme;
            id = R.id.dropdownTheme;
            // dropdownTheme and inputTheme are separate lookups, so each needs its own id in the
            // layout however they are nested.
            dropdownTheme = ViewBindings.findChildViewById(rootView, id);
            if (dropdownTheme == null) break missingId;

            TextInputLayout inputTheme;
            id = R.id.inputTheme;
            inputTheme = ViewBindings.findChildViewById(rootView, id);
            if (inputTheme == null) break missingId;

            Slider sliderInterval;
            id = R.id.sliderInterval;
            sliderInterval = ViewBindings.findChildViewById(rootView, id);
            if (sliderInterval == null) break missingId;

            Slider sliderScale;
            id = R.id.sliderScale;
            sliderScale = ViewBindings.findChildViewById(rootView, id);
            if (sliderScale == null) break missingId;

            MaterialSwitch switchBattery;
            id = R.id.switchBattery;
            switchBattery = ViewBindings.findChildViewById(rootView, id);
            if (switchBattery == null) break missingId;

            MaterialSwitch switchGpu;
            id = R.id.switchGpu;
            switchGpu = ViewBindings.findChildViewById(rootView, id);
            if (switchGpu == null) break missingId;

            MaterialSwitch switchLogging;
            id = R.id.switchLogging;
            switchLogging = ViewBindings.findChildViewById(rootView, id);
            if (switchLogging == null) break missingId;

            MaterialSwitch switchLowPower;
            id = R.id.switchLowPower;
            switchLowPower = ViewBindings.findChildViewById(rootView, id);
            // Worked case: if the layout drops switchLowPower, the eleven lookups before it
            // succeed, id is set to R.id.switchLowPower and this break fires, so the exception
            // names that resource. Later views such as switchNetwork are never searched.
            if (switchLowPower == null) break missingId;

            MaterialSwitch switchNetwork;
            id = R.id.switchNetwork;
            switchNetwork = ViewBindings.findChildViewById(rootView, id);
            if (switchNetwork == null) break missingId;

            MaterialSwitch switchTemperature;
            id = R.id.switchTemperature;
            switchTemperature = ViewBindings.findChildViewById(rootView, id);
            if (switchTemperature == null) break missingId;

            MaterialSwitch switchUptime;
            id = R.id.switchUptime;
            switchUptime = ViewBindings.findChildViewById(rootView, id);
            if (switchUptime == null) break missingId;

            TextView textIntervalLabel;
            id = R.id.textIntervalLabel;
            textIntervalLabel = ViewBindings.findChildViewById(rootView, id);
            if (textIntervalLabel == null) break missingId;

            TextView textLowPowerHint;
            id = R.id.textLowPowerHint;
            textLowPowerHint = ViewBindings.findChildViewById(rootView, id);
            if (textLowPowerHint == null) break missingId;

            TextView textScaleLabel;
            id = R.id.textScaleLabel;
            textScaleLabel = ViewBindings.findChildViewById(rootView, id);
            if (textScaleLabel == null) break missingId;

            MaterialToolbar toolbar;
            id = R.id.toolbar;
            toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;

            // Reached only after all nineteen lookups found a view. The cast then requires the
            // layout root to be a CoordinatorLayout; otherwise a ClassCastException escapes
            // instead of the missing-view error.
            return new ActivitySettingsBinding((CoordinatorLayout) rootView, buttonAbout,
                    buttonClearLogs, buttonViewLogs, container, dropdownTheme, inputTheme,
                    sliderInterval, sliderScale, switchBattery, switchGpu, switchLogging,
                    switchLowPower, switchNetwork, switchTemperature, switchUptime,
                    textIntervalLabel, textLowPowerHint, textScaleLabel, toolbar);
        }
        // getResourceName returns the id in package:type/entry form, so the message points at the
        // exact layout id; it is built only on this failure path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
