package com.dradetor.framework.utils;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewParent;

import com.dradetor.framework.R;

/**
 * Marks the passed steps of an order's progress column: a passed step gets the "done" icon and
 * the line leading to it turns red. The line above step view "order_status_N" is the view
 * "order_status_(N-1)_line" beside it.
 */
public final class StepViewHelper {

    private StepViewHelper() {
    }

    /**
     * Marks steps[0] to steps[current - 1] as passed; steps[current] is the step the order waits
     * at and stays as it is. A negative current marks every step.
     */
    public static void markSteps(View[] steps, int current) {
        markStepsIn(null, steps, current);
    }

    /**
     * As markSteps, looking the lines up in root (or, without a root, beside each step).
     */
    public static void markStepsIn(View root, View[] steps, int current) {
        // A current past the end is capped, so every step is marked, and 0 marks none; with 5
        // steps, current 2 marks steps[0] and steps[1].
        int end = current < 0 ? steps.length : Math.min(current, steps.length);
        for (int i = 0; i < end; i++) {
            View step = steps[i];
            if (step == null) {
                continue;
            }
            step.setBackgroundResource(R.drawable.ic_order_detail_status_ok);
            View line = lineAbove(root, step);
            if (line != null) {
                line.setBackgroundColor(step.getResources().getColor(R.color.red_f75b47));
            }
        }
    }

    public static void highlightSteps(View root, View[] steps, int current) {
        markStepsIn(root, steps, current);
    }

    private static View lineAbove(View root, View step) {
        // A view with no id has no resource name to follow, so its line is left as it is.
        if (step.getId() == View.NO_ID) {
            return null;
        }
        Resources resources = step.getResources();
        String name;
        try {
            name = resources.getResourceEntryName(step.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
        String prefix = "order_status_";
        if (!name.startsWith(prefix)) {
            return null;
        }
        int number;
        try {
            // Only an integer may follow the prefix: "order_status_3" leads to
            // "order_status_2_line". For step 1 the lookup is "order_status_0_line", which gives
            // no line when that id does not exist.
            number = Integer.parseInt(name.substring(prefix.length()));
        } catch (NumberFormatException e) {
            return null;
        }
        // The line id is looked up in the same package as the step's id; 0 means there is no such
        // id.
        int lineId = resources.getIdentifier(prefix + (number - 1) + "_line", "id",
                resources.getResourcePackageName(step.getId()));
        if (lineId == 0) {
            return null;
        }
        View container = root;
        // Without a root only the step's direct parent is searched, so the line must sit in the
        // same container.
        if (container == null) {
            ViewParent parent = step.getParent();
            container = parent instanceof View ? (View) parent : null;
        }
        return container == null ? null : container.findViewById(lineId);
    }
}
