/*
 * Holds a fixed list of attribute ids: three platform attributes first, then nine numeric ids.
 */
package app.ui.attrs;

public abstract class StyleableAttrs {

    public static final int[] ATTRS = {
            android.R.attr.orientation,
            android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability,
            2130903544,
            2130903545,
            2130903546,
            2130903547,
            2130903548,
            2130903722,
            2130904076,
            2130904143,
            2130904158
    };
}
