// Stand-in for the appcompat-v7 widget android.support.v7.widget.SwitchCompat: an on/off switch
// inflated from layouts; checking and enabling are those of the framework's Switch.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Framework Switch styling, unlike appcompat's.
 */
public class SwitchCompat extends Switch {

    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
